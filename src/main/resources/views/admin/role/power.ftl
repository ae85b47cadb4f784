<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<@layout.page title="权限授权">
<h2>权限授权<#if (role.srName)?has_content>: ${role.srName}</#if></h2>
<div id="tree"></div>
<button type="button" onclick="save()">保存</button> <a href="${adminPath!}/role/list">返回</a>
<script>
var srId = ${(role.srId)!0};
var data = ${layout.json(data!)};
document.getElementById('tree').appendChild(renderTree(toTree(data, 'peId', 'peOwner'), function (p) {
  return '<label><input type="checkbox" name="peIds" value="' + p.peId + '"' + (p.srId > 0 ? ' checked' : '') + '> '
    + esc(p.peName) + ' (' + esc(p.peCode) + ')</label>';
}));
function save() {
  post(adminPath + '/role/power/submit', {srId: srId, 'peIds[]': checkedValues('peIds')})
    .then(function (j) { if (ok(j)) alert('保存成功'); });
}
</script>
</@layout.page>
