<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<@layout.page title="角色管理">
<h2>角色管理</h2>
<p><a href="${adminPath!}/role/content/add">添加角色</a> <a href="${adminPath!}/role/list">列表</a></p>
<table>
<tr><th>ID</th><th>编码</th><th>名称</th><th>类型</th><th>状态</th><th>排序</th><th>操作</th></tr>
<#list (roles.list)![] as r>
<tr><td>${r.srId}</td><td>${r.srCode!}</td><td>${r.srName!}</td><td><#if (r.srType!0) == 1>公共角色<#else>普通角色</#if></td>
<td><#if (r.srStatus!1) == 0>停用<#else>启用</#if></td><td>${r.srOrder!}</td>
<td><a href="${adminPath!}/role/info?srId=${r.srId}">查看</a> <a href="${adminPath!}/role/content/edit?srId=${r.srId}">编辑</a>
<a href="${adminPath!}/role/content/delete?srId=${r.srId}" onclick="return confirm('确定删除该角色?')">删除</a></td></tr>
<#else>
<tr><td colspan="7">没有数据</td></tr>
</#list>
</table>
<@layout.pager page=roles!{} href="${adminPath!}/role/page?"/>
</@layout.page>
