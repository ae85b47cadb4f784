<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<@layout.page title="部门信息">
<h2>部门信息</h2>
<#if orgn??>
<table>
<tr><th>ID</th><td>${orgn.ogId!}</td></tr>
<tr><th>名称</th><td>${orgn.ogName!}</td></tr>
<tr><th>编码</th><td>${orgn.ogCode!}</td></tr>
<tr><th>上级部门</th><td>${(orgn.parent.ogName)!'无'}</td></tr>
<tr><th>状态</th><td><#if (orgn.ogStatus!1) == 0>停用<#else>启用</#if></td></tr>
<tr><th>排序</th><td>${orgn.ogOrder!}</td></tr>
<tr><th>创建时间</th><td>${orgn.ogDate!}</td></tr>
<tr><th>备注</th><td>${orgn.ogRemark!}</td></tr>
</table>
<h3>部门成员</h3>
<table>
<tr><th>ID</th><th>账号</th><th>姓名</th><th>手机</th></tr>
<#list orgnUsers![] as u><tr><td>${u.usId}</td><td>${u.usCode!}</td><td>${u.usName!}</td><td>${u.usMobile!}</td></tr>
<#else><tr><td colspan="4">没有成员</td></tr></#list>
</table>
<p><a href="${adminPath!}/orgn/user/content/edit?ogId=${orgn.ogId!}">编辑成员</a></p>
<#else>
<p>部门不存在.</p>
</#if>
<p><a href="${adminPath!}/orgn/index">返回</a></p>
</@layout.page>
