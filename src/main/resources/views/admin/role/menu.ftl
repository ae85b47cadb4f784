<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<@layout.page title="菜单授权">
<h2>菜单授权<#if (role.srName)?has_content>: ${role.srName}</#if></h2>
<div id="tree"></div>
<button type="button" onclick="save()">保存</button> <a href="${adminPath!}/role/list">返回</a>
<script>
var srId = ${(role.srId)!0};
var data = ${layout.json(data!)};
document.getElementById('tree').appendChild(renderTree(toTree(data, 'meId', 'meMain'), function (m) {
  return '<label><input type="checkbox" name="meIds" value="' + m.meId + '"' + (m.srId > 0 ? ' checked' : '') + '> '
    + esc(m.meName) + '</label>';
}));
function save() {
  post(adminPath + '/role/menu/submit', {srId: srId, 'meIds[]': checkedValues('meIds')})
    .then(function (j) { if (ok(j)) alert('保存成功'); });
}
</script>
</@layout.page>
