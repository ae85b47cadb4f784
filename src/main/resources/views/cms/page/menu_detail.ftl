<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<#import "/cms/lib.ftl" as cms>
<@layout.page title="页面源码">
<#if pageModel??>
<p>${(cmsMenuTree.mtName)!} ${pageModel.pmPath!}: <a href="${pageModel.dynamicPath!}" target="_blank">动态页面</a>
<a href="${pageModel.staticPath!}" target="_blank">静态文件</a></p>
<@cms.form action="${adminPath}/cms/page/submit">
<input type="hidden" name="pmId" value="${pageModel.pmId}">
<textarea name="fileContent" rows="30" cols="110">${pageModel.fileContent!}</textarea>
</@cms.form>
<#else>
<p>该节点没有模板文件</p>
</#if>
</@layout.page>
