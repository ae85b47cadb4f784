<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<@layout.page title="栏目内容">
<#if cmsMenuTree??>
<#assign n = cmsMenuTree>
<p>${n.mtName!} (${n.mtLabel!}) 路径: ${n.mtPath!} <a href="${adminPath}/cms/menu/edit?mtId=${n.mtId}">编辑</a></p>
<#if cmsDataContent??>
<p>数据内容 (mcId ${cmsDataContent.mcId}, 类型 ${cmsDataContent.mcType}):</p>
<pre>${cmsDataContent.mcContent!}</pre>
</#if>
<#if cmsPageModel??>
<p>模板: ${cmsPageModel.pmPath!} 绑定数据: ${cmsPageModel.pmDatas!}
<a href="${adminPath}/cms/menu/model/binding?pmId=${cmsPageModel.pmId}&mtModel=${n.mtModel}">绑定数据</a></p>
<#if dynamicPath??><p><a href="${dynamicPath}" target="_blank">动态页面</a> <a href="${staticPath}" target="_blank">静态文件</a></p></#if>
<pre>${pageContent!}</pre>
</#if>
<#else>
<p>节点不存在</p>
</#if>
</@layout.page>
