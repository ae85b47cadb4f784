<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<#assign cur = cmsNav!{} owner = (cur.meOwner)!owner!0 base = adminPath + "/cms/navigation/content/">
<@layout.page title="导航">
<p><#if cur.meId??>当前: ${cur.meName!} 上级: ${(parent.meName)!} | <a href="${base}edit?meId=${cur.meId}">编辑</a> |<#else>顶级菜单 |</#if>
<a href="${base}add?meMain=${(cur.meId)!0}&meOwner=${owner}">新增下级</a></p>
<table>
<tr><th>名称</th><th>链接</th><th>排序</th><th>状态</th><th>操作</th></tr>
<#list child![] as c>
<tr><td>${c.meName!}</td><td>${c.meHref!}</td><td>${c.meOrder}</td><td>${c.meStatus}</td>
<td><a href="${base}view?meId=${c.meId}&meOwner=${owner}">下级</a> <a href="${base}edit?meId=${c.meId}">编辑</a>
<a href="${base}delete?meId=${c.meId}&meMain=${c.meMain}" onclick="return confirm('删除?')">删除</a></td></tr>
</#list>
</table>
</@layout.page>
