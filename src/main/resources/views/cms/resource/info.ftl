<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<#import "/cms/lib.ftl" as cms>
<@layout.page title="资源内容">
<#assign r = cmsResourceTree>
<p>${r.rtPath!}</p>
<#if imageUrl??>
<img src="/${imageUrl}" alt="${r.rtName!}">
<#elseif r.rtType??>
<@cms.form action="${adminPath}/cms/resource/submitResource">
<input type="hidden" name="rtId" value="${r.rtId}">
<textarea name="pageContent" rows="30" cols="110">${pageContent!}</textarea>
</@cms.form>
</#if>
</@layout.page>
