<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<#assign pid = (menu.meId)!0>
<@layout.page title="菜单管理">
<h2>菜单管理<#if menu??>: ${menu.meName!}</#if></h2>
<p><#if menu??><a href="${adminPath!}/menu/list?meMain=${menu.meMain!0}&meId=${menu.meMain!0}">返回上级</a> </#if>
<a href="${adminPath!}/menu/content/add?meMain=${pid}">添加菜单</a></p>
<table>
<tr><th>ID</th><th>名称</th><th>类型</th><th>链接</th><th>图标</th><th>状态</th><th>排序</th><th>操作</th></tr>
<#list menus![] as m>
<tr><td>${m.meId}</td><td>${m.meName!}</td><td><#if (m.meType!0) == 1>顶部菜单<#else>左侧菜单</#if></td><td>${m.meHref!}</td>
<td>${m.meIcon!}</td><td><#if (m.meStatus!1) == -1>隐藏<#else>显示</#if></td><td>${m.meOrder!}</td>
<td><a href="${adminPath!}/menu/list?meMain=${m.meId}&meId=${m.meId}">子菜单</a>
<a href="${adminPath!}/menu/content/edit?meId=${m.meId}">编辑</a>
<a href="${adminPath!}/menu/content/delete?meId=${m.meId}&meMain=${m.meMain!pid}" onclick="return confirm('确定删除该菜单?')">删除</a></td></tr>
<#else>
<tr><td colspan="8">没有菜单</td></tr>
</#list>
</table>
</@layout.page>
