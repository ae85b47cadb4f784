<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<#assign isAdd = ((role.srId)!0) lte 0>
<@layout.page title=isAdd?then('添加角色', '编辑角色')>
<h2>${isAdd?then('添加角色', '编辑角色')}</h2>
<form method="post" action="${adminPath!}/role/content/${action!'submit'}">
<input type="hidden" name="srId" value="${(role.srId)!0}">
<#if isAdd>
<label>上级角色ID <input type="number" name="srMain" value="${(role.srMain)!0}"></label>
<#else>
<input type="hidden" name="srMain" value="${(role.srMain)!0}"><p>上级角色ID: ${(role.srMain)!0}</p>
</#if>
<label>编码 <input name="srCode" value="${(role.srCode)!}" required></label>
<label>名称 <input name="srName" value="${(role.srName)!}" required></label>
<label>类型 <@layout.select name="srType" value=(role.srType)!0 options={"0":"普通角色", "1":"公共角色"}/></label>
<label>排序 <input type="number" name="srOrder" value="${(role.srOrder)!0}"></label>
<label>所有者 <input type="number" name="srOwner" value="${(role.srOwner)!1}"></label>
<label>备注 <textarea name="srRemark">${(role.srRemark)!}</textarea></label>
<button type="submit">保存</button> <a href="${adminPath!}/role/list">返回</a>
</form>
</@layout.page>
