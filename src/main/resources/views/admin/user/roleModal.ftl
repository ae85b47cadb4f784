<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<@layout.page title="分配角色">
<h2>分配角色<#if (user.usName)?has_content>: ${user.usName}</#if></h2>
<div id="roles"></div>
<button type="button" onclick="save()">保存</button> <a href="${adminPath!}/user/list">返回</a>
<script>
var usId = ${(user.usId)!0};
var data = ${layout.json(data!)};
document.getElementById('roles').innerHTML = data.map(function (r) {
  return '<label><input type="checkbox" name="srIds" value="' + r.srId + '"' + (r.usId > 0 ? ' checked' : '') + '> '
    + esc(r.srName) + ' (' + esc(r.srCode) + ')</label><br>';
}).join('') || '没有角色';
function save() {
  post(adminPath + '/user/role/submit', {usId: usId, 'srIds[]': checkedValues('srIds')})
    .then(function (j) { if (ok(j)) alert('保存成功'); });
}
</script>
</@layout.page>
