<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<@layout.page title="用户信息">
<h2>用户信息</h2>
<#if user??>
<table>
<tr><th>ID</th><td>${user.usId!}</td></tr>
<tr><th>账号</th><td>${user.usCode!}</td></tr>
<tr><th>姓名</th><td>${user.usName!}</td></tr>
<tr><th>类型</th><td>${user.usType!}</td></tr>
<tr><th>状态</th><td><#if (user.usStatus!1) == 0>禁用<#else>正常</#if></td></tr>
<tr><th>性别</th><td><#if (user.usGender!0) == 1>男<#elseif (user.usGender!0) == 2>女<#else>未知</#if></td></tr>
<tr><th>手机</th><td>${user.usMobile!}</td></tr>
<tr><th>邮箱</th><td>${user.usEmail!}</td></tr>
<tr><th>头像</th><td>${user.usAvatar!}</td></tr>
<tr><th>排序</th><td>${user.usOrder!}</td></tr>
<tr><th>票据</th><td>${user.usToken!}</td></tr>
<tr><th>注册时间</th><td>${user.usDate!}</td></tr>
<tr><th>最后登录</th><td>${user.usLoginTime!} ${user.usLoginIp!} ${user.usDevice!}</td></tr>
<tr><th>所属部门</th><td><#list user.organs![] as o>${o.ogName!}<#sep>, </#list></td></tr>
<tr><th>备注</th><td>${user.usRemark!}</td></tr>
</table>
<#else>
<p>用户不存在.</p>
</#if>
<p><a href="${adminPath!}/user/list">返回</a></p>
</@layout.page>
