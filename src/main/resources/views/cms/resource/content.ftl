<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<#import "/cms/lib.ftl" as cms>
<@layout.page title="改名">
<@cms.form action="${adminPath}/cms/resource/content/submit">
<input type="hidden" name="rtId" value="${cmsResourceTree.rtId}">
<label>新名称(不含扩展名) <input name="rtName" value="${cmsResourceTree.rtName!}"></label>
</@cms.form>
</@layout.page>
