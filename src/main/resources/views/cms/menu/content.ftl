<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<#import "/cms/lib.ftl" as cms>
<#assign n = cmsMenuTree base = adminPath + "/cms/menu/">
<@layout.page title="栏目">
<p>上级: ${(parent.mtName)!'根节点'}</p>
<@cms.form action="${base}content/submit">
<input type="hidden" name="mtId" value="${n.mtId}">
<input type="hidden" name="mtMain" value="${n.mtMain}">
<input type="hidden" name="mtModel" value="${n.mtModel}">
<input type="hidden" name="mtOwner" value="${n.mtOwner}">
<label>类型 <@layout.select name="mtType" value=n.mtType?c options={"1": "目录", "2": (n.mtOwner == 2)?then("页面", "数据")}/></label>
<label>名称 <input name="mtName" value="${n.mtName!}"></label>
<label>标签 <input name="mtLabel" value="${n.mtLabel!}" pattern="[A-Za-z0-9_-]+"></label>
</@cms.form>
<#if n.mtOwner == 1 && n.mtType == 2>
<h3>数据内容</h3>
<@cms.form action="${base}model/submitData">
<input type="hidden" name="mcId" value="${(cmsDataContent.mcId)!0}">
<input type="hidden" name="mcMenu" value="${n.mtId}">
<label>类型 <@layout.select name="mcType" value=((cmsDataContent.mcType)!1)?c options={"1": "查询", "2": "更新", "3": "映射XML"}/></label>
<textarea name="mcContent" rows="12" cols="90">${(cmsDataContent.mcContent)!}</textarea>
</@cms.form>
</#if>
<#if n.mtOwner == 2 && n.mtType == 2 && cmsPageModel??>
<p><a href="${base}model/binding?pmId=${cmsPageModel.pmId}&mtModel=${n.mtModel}">绑定数据</a></p>
</#if>
</@layout.page>
