<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<@layout.page title="负责部门">
<h2>负责部门<#if (user.usName)?has_content>: ${user.usName}</#if></h2>
<div id="organs"></div>
<button type="button" onclick="save()">保存</button> <a href="${adminPath!}/user/list">返回</a>
<script>
var userId = ${(user.usId)!0};
var data = ${layout.json(data!)};
document.getElementById('organs').appendChild(renderTree(toTree(data, 'ogId', 'ogOwner'), function (o) {
  return '<label><input type="checkbox" name="oIds" value="' + o.ogId + '"' + (o.usId > 0 ? ' checked' : '') + '> '
    + esc(o.ogName) + '</label>';
}));
function save() {
  var ids = checkedValues('oIds');
  if (!ids.length) { alert('请至少选择一个部门'); return; }
  post(adminPath + '/user/leader/organ/submit', {userId: userId, 'oIds[]': ids})
    .then(function (j) { if (ok(j)) alert('保存成功'); });
}
</script>
</@layout.page>
