<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<#import "/cms/lib.ftl" as cms>
<#assign n = cmsMenuTree c = cmsDataContent!{}>
<@layout.page title="数据节点">
<p>上级: ${(parent.mtName)!'根节点'}</p>
<@cms.form action="${adminPath}/cms/data/submit">
<input type="hidden" name="mtId" value="${n.mtId}">
<input type="hidden" name="mtMain" value="${n.mtMain}">
<input type="hidden" name="mtModel" value="${n.mtModel}">
<input type="hidden" name="mtOwner" value="1">
<input type="hidden" name="mcId" value="${(c.mcId)!0}">
<label>类型 <@layout.select name="mtType" value=((n.mtType == 0)?then(2, n.mtType))?c options={"2": "数据", "1": "目录"}/></label>
<label>名称 <input name="mtName" value="${n.mtName!}"></label>
<label>标签(页面中的数据名) <input name="mtLabel" value="${n.mtLabel!}" pattern="[A-Za-z0-9_-]+"></label>
<label>内容类型 <@layout.select name="mcType" value=((c.mcType)!1)?c options={"1": "查询SQL", "2": "更新SQL", "3": "映射XML"}/></label>
<label>内容 (FreeMarker SQL模板或表映射XML)<br><textarea name="mcContent" rows="14" cols="100">${(c.mcContent)!}</textarea></label>
</@cms.form>
</@layout.page>
