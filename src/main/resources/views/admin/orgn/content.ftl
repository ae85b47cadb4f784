<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<#assign isAdd = ((orgn.ogId)!0) lte 0>
<@layout.page title=isAdd?then('添加部门', '编辑部门')>
<h2>${isAdd?then('添加部门', '编辑部门')}</h2>
<form method="post" action="${adminPath!}/orgn/content/${action!'submit'}" onsubmit="return save(this)">
<input type="hidden" name="ogId" value="${(orgn.ogId)!0}">
<input type="hidden" name="ogOwner" value="${(orgn.ogOwner)!0}">
<p>上级部门: <#if (orgn.parent.ogName)??>${orgn.parent.ogName}<#elseif ((orgn.ogOwner)!0) == 0>无 (顶级部门)<#else>${orgn.ogOwner}</#if></p>
<label>名称 <input name="ogName" value="${(orgn.ogName)!}" required></label>
<label>状态 <@layout.select name="ogStatus" value=isAdd?then(1, (orgn.ogStatus)!1) options={"1":"启用", "0":"停用"}/></label>
<label>排序 <input type="number" name="ogOrder" value="${(orgn.ogOrder)!0}"></label>
<label>备注 <textarea name="ogRemark">${(orgn.ogRemark)!}</textarea></label>
<button type="submit">保存</button> <a href="${adminPath!}/orgn/index">返回</a>
</form>
<script>
function save(form) {
  post(form.action, form).then(function (j) {
    if (ok(j) && j.data) location.href = adminPath + '/orgn/index';
    else if (ok(j)) alert('保存失败');
  });
  return false;
}
</script>
</@layout.page>
