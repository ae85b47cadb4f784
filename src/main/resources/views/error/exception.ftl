<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<@layout.page title="系统错误">
<h2>出错了<#if status??> (${status})</#if></h2>
<p>${message!((exception.message)!'系统内部错误, 请稍后重试.')}</p>
<#if exception??><details><summary>详情</summary><pre>${exception}</pre></details></#if>
<p><a href="javascript:history.back()">返回</a></p>
</@layout.page>
