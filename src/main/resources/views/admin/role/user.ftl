<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<@layout.page title="用户授权">
<h2>用户授权<#if (role.srName)?has_content>: ${role.srName}</#if></h2>
<form method="post" action="${adminPath!}/role/user/edit" onsubmit="return check(this)">
<input type="hidden" name="srId" value="${(role.srId)!0}">
<div id="tree"></div>
<button type="submit">保存</button> <a href="${adminPath!}/role/list">返回</a>
</form>
<script>
var srId = ${(role.srId)!0};
var tree = document.getElementById('tree');
post(adminPath + '/role/user/info.json', {srId: srId}).then(function (j) {
  var d = (j && j.userTree ? j : j && j.data) || {};
  var nodes = toTree(d.userTree || [], function (n) { return (n.type == 2 ? 'u' : 'o') + n.id; },
    function (n) { return 'o' + n.pid; });
  tree.appendChild(renderTree(nodes, function (n) {
    return n.type == 2 ? '<label><input type="checkbox" name="usIds[]" value="' + n.id + '"'
      + (n.checked == 1 ? ' checked' : '') + '> ' + esc(n.name) + '</label>' : esc(n.name);
  }));
});
// 用户可属多个部门: 其各处勾选框保持一致
tree.addEventListener('change', function (e) {
  document.querySelectorAll('input[name="usIds[]"][value="' + e.target.value + '"]').forEach(function (c) {
    c.checked = e.target.checked;
  });
});
function check(form) {
  if (!checkedValues('usIds[]').length) { alert('请至少选择一个用户'); return false; }
  var seen = {};
  form.querySelectorAll('input[name="usIds[]"]:checked').forEach(function (c) {
    if (seen[c.value]) c.disabled = true;
    seen[c.value] = true;
  });
  return true;
}
</script>
</@layout.page>
