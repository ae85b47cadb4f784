<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<@layout.page title="部门管理">
<h2>部门管理</h2>
<p><a href="${adminPath!}/orgn/content/add?ogOwner=0">添加部门</a></p>
<div id="tree"></div>
<script>
function load() {
  post(adminPath + '/orgn/list').then(function (j) {
    var t = document.getElementById('tree'), a = adminPath + '/orgn/';
    t.innerHTML = ok(j) && j.data && j.data.length ? '' : '没有部门';
    if (ok(j)) t.appendChild(renderTree(j.data, function (o) {
      var q = '?ogId=' + o.ogId;
      return esc(o.ogName) + ' <a href="' + a + 'content/add?ogOwner=' + o.ogId + '">添加下级</a> <a href="' + a
        + 'content/edit' + q + '">编辑</a> <a href="' + a + 'content/view' + q + '">查看</a> <a href="#" onclick="return del('
        + o.ogId + ')">删除</a> <a href="' + a + 'user/content/edit' + q + '">成员</a> <a href="' + a + 'role/view' + q
        + '">角色</a>';
    }));
  });
}
function del(ogId) {
  if (confirm('确定删除该部门及其下级部门?')) {
    post(adminPath + '/orgn/content/delete', {ogId: ogId}).then(function (j) { if (ok(j)) load(); });
  }
  return false;
}
load();
</script>
</@layout.page>
