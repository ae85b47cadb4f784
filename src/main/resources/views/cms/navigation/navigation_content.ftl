<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<#import "/cms/lib.ftl" as cms>
<#assign n = cmsNav>
<@layout.page title="导航">
<p>上级: ${(parent.meName)!'顶级菜单'}</p>
<@cms.form action="${adminPath}/cms/navigation/content/submit" back="${adminPath}/cms/navigation/content/view?meId=${n.meMain}&meOwner=${n.meOwner}">
<input type="hidden" name="meId" value="${n.meId}">
<input type="hidden" name="meMain" value="${n.meMain}">
<input type="hidden" name="meOwner" value="${n.meOwner}">
<label>名称 <input name="meName" value="${n.meName!}"></label>
<label>类型 <input name="meType" value="${n.meType}"></label>
<label>链接 <input name="meHref" value="${n.meHref!}"></label>
<label>图标 <input name="meIcon" value="${n.meIcon!}"></label>
<label>排序 <input name="meOrder" value="${n.meOrder}"></label>
<label>状态 <@layout.select name="meStatus" value=n.meStatus?c options={"1": "启用", "0": "停用"}/></label>
<label>备注 <input name="meRemark" value="${n.meRemark!}"></label>
</@cms.form>
</@layout.page>
