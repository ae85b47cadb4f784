<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<@layout.page title="权限信息">
<h2>权限信息</h2>
<#if power??>
<table>
<tr><th>ID</th><td>${power.peId!}</td></tr>
<tr><th>编码</th><td>${power.peCode!}</td></tr>
<tr><th>名称</th><td>${power.peName!}</td></tr>
<tr><th>上级权限ID</th><td>${power.peOwner!}</td></tr>
<tr><th>类型</th><td>${power.peType!}</td></tr>
<tr><th>状态</th><td><#if (power.peStatus!1) == 0>停用<#else>启用</#if></td></tr>
<tr><th>排序</th><td>${power.peOrder!}</td></tr>
<tr><th>创建时间</th><td>${power.peDate!}</td></tr>
</table>
<h3>下级权限</h3>
<table>
<tr><th>ID</th><th>编码</th><th>名称</th><th>操作</th></tr>
<#list child![] as c><tr><td>${c.peId}</td><td>${c.peCode!}</td><td>${c.peName!}</td>
<td><a href="${adminPath!}/power/content/view?peId=${c.peId}">查看</a></td></tr>
<#else><tr><td colspan="4">没有下级权限</td></tr></#list>
</table>
<#else>
<p>权限不存在.</p>
</#if>
<p><a href="${adminPath!}/power/index">返回</a></p>
</@layout.page>
