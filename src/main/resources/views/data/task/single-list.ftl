<#ftl output_format="HTML">
<#assign single = true>
<#include "list.ftl">
