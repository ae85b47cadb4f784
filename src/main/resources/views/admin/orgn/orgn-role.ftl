<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<@layout.page title="部门角色">
<h2>部门角色<#if (orgn.ogName)?has_content>: ${orgn.ogName}</#if></h2>
<div id="roles"></div>
<button type="button" onclick="save()">保存</button> <a href="${adminPath!}/orgn/index">返回</a>
<script>
var ogId = ${(orgn.ogId)!0};
var data = ${layout.json(data!)};
document.getElementById('roles').innerHTML = data.map(function (r) {
  return '<label><input type="checkbox" name="srIds" value="' + r.srId + '"' + (r.ogId > 0 ? ' checked' : '') + '> '
    + esc(r.srName) + ' (' + esc(r.srCode) + ')</label><br>';
}).join('') || '没有角色';
function save() {
  post(adminPath + '/orgn/role/submit', {ogId: ogId, 'srIds[]': checkedValues('srIds')})
    .then(function (j) { if (ok(j)) alert('保存成功'); });
}
</script>
</@layout.page>
