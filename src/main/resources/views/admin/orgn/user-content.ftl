<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<@layout.page title="部门成员">
<h2>部门成员<#if (orgn.ogName)?has_content>: ${orgn.ogName}</#if></h2>
<div id="tree"></div>
<button type="button" onclick="save()">保存</button> <a href="${adminPath!}/orgn/index">返回</a>
<script>
var ogId = ${(orgn.ogId)!0};
var tree = document.getElementById('tree');
Promise.all([post(adminPath + '/orgn/user/tree'), post(adminPath + '/orgn/user/list', {ogId: ogId})]).then(function (r) {
  var members = ((r[1] && r[1].data) || []).map(function (u) { return String(u.usId); });
  var nodes = toTree((r[0] && r[0].data) || [], function (n) { return (n.type == 2 ? 'u' : 'o') + n.id; },
    function (n) { return 'o' + n.pid; });
  tree.appendChild(renderTree(nodes, function (n) {
    return n.type == 2 ? '<label><input type="checkbox" name="usIds" value="' + n.id + '"'
      + (members.indexOf(String(n.id)) >= 0 ? ' checked' : '') + '> ' + esc(n.name) + '</label>' : esc(n.name);
  }));
});
// 用户可属多个部门: 其各处勾选框保持一致
tree.addEventListener('change', function (e) {
  document.querySelectorAll('input[name="usIds"][value="' + e.target.value + '"]').forEach(function (c) {
    c.checked = e.target.checked;
  });
});
function save() {
  var p = {ogId: ogId};
  checkedValues('usIds').forEach(function (id, i) { p['users[' + i + '].usId'] = id; });
  post(adminPath + '/orgn/user/content/submit', p).then(function (j) { if (ok(j)) alert('保存成功'); });
}
</script>
</@layout.page>
