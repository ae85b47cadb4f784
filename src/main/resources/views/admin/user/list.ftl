<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<@layout.page title="用户管理">
<h2>用户管理</h2>
<form method="get" action="${adminPath!}/user/list">
<input name="search" value="${(user.search)!}" placeholder="账号/姓名">
<input type="hidden" name="pageNo" value="1">
<input type="hidden" name="pageSize" value="${(users.pageSize)!10}">
<button type="submit">查询</button>
<a href="${adminPath!}/user/content/add">添加用户</a>
</form>
<table>
<tr><th>ID</th><th>账号</th><th>姓名</th><th>手机</th><th>邮箱</th><th>状态</th><th>注册时间</th><th>操作</th></tr>
<#list (users.list)![] as u>
<#assign q = "usId=" + u.usId>
<tr><td>${u.usId}</td><td>${u.usCode!}</td><td>${u.usName!}</td><td>${u.usMobile!}</td><td>${u.usEmail!}</td>
<td><#if (u.usStatus!1) == 0>禁用<#else>正常</#if></td><td>${u.usDate!}</td>
<td><a href="${adminPath!}/user/info?${q}">查看</a>
<a href="${adminPath!}/user/content/edit?${q}&pageNo=${(users.pageNo)!1}">编辑</a>
<a href="${adminPath!}/user/content/delete?${q}" onclick="return confirm('确定删除该用户?')">删除</a>
<a href="${adminPath!}/user/pwd/rest?${q}" onclick="return confirm('确定重置为默认密码?')">重置密码</a>
<a href="#" onclick="return resetToken(${u.usId})">重置票据</a>
<a href="${adminPath!}/user/role/view?${q}">分配角色</a>
<a href="${adminPath!}/user/leader/organ/edit?${q}">负责部门</a></td></tr>
<#else>
<tr><td colspan="8">没有数据</td></tr>
</#list>
</table>
<@layout.pager page=users!{} href="${adminPath!}/user/list?search=${((user.search)!'')?url('UTF-8')}&"/>
<script>
function resetToken(usId) {
  if (confirm('确定重置该用户的票据?')) {
    post(adminPath + '/user/reset/token', {usId: usId}).then(function (j) { if (ok(j)) alert('新票据: ' + j.data); });
  }
  return false;
}
</script>
</@layout.page>
