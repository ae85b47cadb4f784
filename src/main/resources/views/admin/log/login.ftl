<#ftl output_format="HTML">
<#assign logTitle = "登录日志" logPath = "login" showException = false>
<#include "list.ftl">
