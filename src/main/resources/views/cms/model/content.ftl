<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<#import "/cms/lib.ftl" as cms>
<@layout.page title="模型">
<@cms.form action="${adminPath}/cms/model/content/submit" back="${adminPath}/cms/model/index">
<input type="hidden" name="moId" value="${(cmsModel.moId)!0}">
<label>名称 <input name="moName" value="${(cmsModel.moName)!}"></label>
<label>标签(目录名) <input name="moLabel" value="${(cmsModel.moLabel)!}" pattern="[A-Za-z0-9_-]+"></label>
</@cms.form>
</@layout.page>
