<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<@layout.page title="数据内容">
<#if cmsMenuTree??>
<p>${cmsMenuTree.mtName!} (${cmsMenuTree.mtLabel!}) <a href="${adminPath}/cms/data/edit?mtId=${cmsMenuTree.mtId}">编辑</a></p>
<#if (cmsDataContent.mcId)??>
<p>mcId: ${cmsDataContent.mcId} (回写地址 /c/data/${cmsDataContent.mcId}), 类型: ${cmsDataContent.mcType}</p>
<pre>${cmsDataContent.mcContent!}</pre>
</#if>
</#if>
</@layout.page>
