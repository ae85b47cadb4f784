<#ftl output_format="HTML">
<#assign logTitle = "错误日志" logPath = "error" showException = true>
<#include "list.ftl">
