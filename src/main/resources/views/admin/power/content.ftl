<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<#assign isAdd = ((power.peId)!0) lte 0>
<@layout.page title=isAdd?then('添加权限', '编辑权限')>
<h2>${isAdd?then('添加权限', '编辑权限')}</h2>
<form method="post" action="${adminPath!}/power/content/${action!'submit'}">
<input type="hidden" name="peId" value="${(power.peId)!0}">
<input type="hidden" name="peOwner" value="${(power.peOwner)!0}">
<p>上级权限ID: ${(power.peOwner)!0}</p>
<label>权限编码 <input name="peCode" value="${(power.peCode)!}" required placeholder="如 user:login"></label>
<label>名称 <input name="peName" value="${(power.peName)!}"></label>
<label>类型 <input type="number" name="peType" value="${(power.peType)!0}"></label>
<label>状态 <@layout.select name="peStatus" value=isAdd?then(1, (power.peStatus)!1) options={"1":"启用", "0":"停用"}/></label>
<label>排序 <input type="number" name="peOrder" value="${(power.peOrder)!0}"></label>
<button type="submit">保存</button> <a href="${adminPath!}/power/index">返回</a>
</form>
</@layout.page>
