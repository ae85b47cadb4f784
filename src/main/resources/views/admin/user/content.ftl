<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<#assign isAdd = ((user.usId)!0) lte 0>
<@layout.page title=isAdd?then('添加用户', '编辑用户')>
<h2>${isAdd?then('添加用户', '编辑用户')}</h2>
<form method="post" action="${adminPath!}/user/content/${action!'submit'}">
<input type="hidden" name="usId" value="${(user.usId)!0}">
<input type="hidden" name="pageNo" value="${(RequestParameters.pageNo)!1}">
<label>账号 <input name="usCode" value="${(user.usCode)!}" required></label>
<label>姓名 <input name="usName" value="${(user.usName)!}"></label>
<#if isAdd><label>密码 <input type="password" name="usPwd" required></label></#if>
<label>类型 <input type="number" name="usType" value="${(user.usType)!1}"></label>
<label>状态 <@layout.select name="usStatus" value=(user.usStatus)!1 options={"1":"正常", "0":"禁用"}/></label>
<label>性别 <@layout.select name="usGender" value=(user.usGender)!0 options={"0":"未知", "1":"男", "2":"女"}/></label>
<label>手机 <input name="usMobile" value="${(user.usMobile)!}"></label>
<label>邮箱 <input type="email" name="usEmail" value="${(user.usEmail)!}"></label>
<label>排序 <input type="number" name="usOrder" value="${(user.usOrder)!0}"></label>
<label>头像 <input name="usAvatar" value="${(user.usAvatar)!}"></label>
<label>备注 <textarea name="usRemark">${(user.usRemark)!}</textarea></label>
<button type="submit">保存</button> <a href="${adminPath!}/user/list">返回</a>
</form>
</@layout.page>
