<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<#assign isAdd = ((menu.meId)!0) lte 0>
<@layout.page title=isAdd?then('添加菜单', '编辑菜单')>
<h2>${isAdd?then('添加菜单', '编辑菜单')}</h2>
<form method="post" action="${adminPath!}/menu/content/${action!'submit'}">
<input type="hidden" name="meId" value="${(menu.meId)!0}">
<input type="hidden" name="meMain" value="${(menu.meMain)!0}">
<p>上级菜单ID: ${(menu.meMain)!0}</p>
<label>名称 <input name="meName" value="${(menu.meName)!}" required></label>
<label>类型 <@layout.select name="meType" value=(((menu.meType)!0) gt 0)?then((menu.meType)!0, (((menu.meMain)!0) == 0)?then(1, 2)) options={"1":"顶部菜单", "2":"左侧菜单"}/></label>
<label>链接 <input name="meHref" value="${(menu.meHref)!}" size="50"></label>
<label>图标 <input name="meIcon" id="meIcon" value="${(menu.meIcon)!}">
<a href="${adminPath!}/menu/icon" target="_blank" onclick="window.open(this.href, 'icon', 'width=400,height=400'); return false">选择</a></label>
<label>状态 <@layout.select name="meStatus" value=isAdd?then(1, (menu.meStatus)!1) options={"1":"显示", "-1":"隐藏"}/></label>
<label>展开 <@layout.select name="meIsopen" value=(menu.meIsopen)!0 options={"0":"否", "1":"是"}/></label>
<label>排序 <input type="number" name="meOrder" value="${(menu.meOrder)!0}"></label>
<label>所有者 <input type="number" name="meOwner" value="${(menu.meOwner)!0}"></label>
<label>备注 <textarea name="meRemark">${(menu.meRemark)!}</textarea></label>
<button type="submit">保存</button> <a href="${adminPath!}/menu/list?meMain=${(menu.meMain)!0}&meId=${(menu.meMain)!0}">返回</a>
</form>
</@layout.page>
