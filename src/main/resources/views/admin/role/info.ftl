<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<@layout.page title="角色信息">
<h2>角色信息</h2>
<#if sysRole??>
<table>
<tr><th>ID</th><td>${sysRole.srId!}</td></tr>
<tr><th>编码</th><td>${sysRole.srCode!}</td></tr>
<tr><th>名称</th><td>${sysRole.srName!}</td></tr>
<tr><th>类型</th><td><#if (sysRole.srType!0) == 1>公共角色<#else>${sysRole.srType!}</#if></td></tr>
<tr><th>状态</th><td><#if (sysRole.srStatus!1) == 0>停用<#else>启用</#if></td></tr>
<tr><th>上级角色</th><td>${sysRole.srMain!}</td></tr>
<tr><th>排序</th><td>${sysRole.srOrder!}</td></tr>
<tr><th>创建时间</th><td>${sysRole.srDate!}</td></tr>
<tr><th>备注</th><td>${sysRole.srRemark!}</td></tr>
</table>
<h3>角色用户</h3>
<#if (sysRole.srType!0) == 1><p>公共角色, 所有用户均拥有.</p>
<#else>
<table>
<tr><th>ID</th><th>账号</th><th>姓名</th></tr>
<#list userList![] as u><tr><td>${u.usId}</td><td>${u.usCode!}</td><td>${u.usName!}</td></tr>
<#else><tr><td colspan="3">没有用户</td></tr></#list>
</table>
</#if>
<#else>
<p>角色不存在.</p>
</#if>
<p><a href="${adminPath!}/role/list">返回</a></p>
</@layout.page>
