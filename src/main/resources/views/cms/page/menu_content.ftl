<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<#import "/cms/lib.ftl" as cms>
<#assign n = cmsMenuTree p = cmsPageModel!{} engines = {"0": "无数据"}>
<#list viewType![] as e><#assign engines = engines + {e.type?c: e.name}></#list>
<@layout.page title="页面">
<p>上级: ${(parent.mtName)!'根节点'}</p>
<@cms.form action="${adminPath}/cms/page/menu/submit" back="${adminPath}/cms/page/content/view?mtId=${n.mtMain}&mtModel=${n.mtModel}&isAll=1">
<input type="hidden" name="mtId" value="${n.mtId}">
<input type="hidden" name="mtMain" value="${n.mtMain}">
<input type="hidden" name="mtModel" value="${n.mtModel}">
<input type="hidden" name="mtOwner" value="2">
<input type="hidden" name="pmId" value="${(p.pmId)!0}">
<label>类型 <@layout.select name="mtType" value=((n.mtType == 0)?then(2, n.mtType))?c options={"2": "页面", "1": "目录"}/></label>
<label>名称 <input name="mtName" value="${n.mtName!}"></label>
<label>标签 <input name="mtLabel" value="${n.mtLabel!}" pattern="[A-Za-z0-9_-]+"></label>
<label>数据引擎 <@layout.select name="pmViewtype" value=((p.pmViewtype)!0)?c options=engines/></label>
<label>数据类型 <@layout.select name="pmDatatype" value=((p.pmDatatype)!1)?c options={"1": "查询", "2": "更新"}/></label>
<label>需要登录 <@layout.select name="pmHasUser" value=((p.pmHasUser)!0)?c options={"0": "否", "1": "是"}/></label>
</@cms.form>
</@layout.page>
