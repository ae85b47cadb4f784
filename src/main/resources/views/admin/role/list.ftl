<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<@layout.page title="角色管理">
<h2>角色管理</h2>
<p><a href="${adminPath!}/role/content/add">添加角色</a></p>
<table>
<thead><tr><th>ID</th><th>编码</th><th>名称</th><th>类型</th><th>状态</th><th>排序</th><th>操作</th></tr></thead>
<tbody id="rows"></tbody>
</table>
<script>
function load() {
  post(adminPath + '/role/list.json').then(function (j) {
    var d = (j && j.roles ? j : j && j.data) || {};
    document.getElementById('rows').innerHTML = (d.roles || []).map(function (r) {
      var q = '?srId=' + r.srId, a = adminPath + '/role/';
      return '<tr><td>' + r.srId + '</td><td>' + esc(r.srCode) + '</td><td>' + esc(r.srName) + '</td><td>'
        + (r.srType == 1 ? '公共角色' : '普通角色') + '</td><td>' + (r.srStatus == 0 ? '停用' : '启用') + '</td><td>'
        + esc(r.srOrder) + '</td><td><a href="' + a + 'info' + q + '">查看</a> <a href="' + a + 'content/edit' + q
        + '">编辑</a> <a href="#" onclick="return del(' + r.srId + ')">删除</a> <a href="' + a + 'menu/view' + q
        + '">菜单授权</a> <a href="' + a + 'power/view' + q + '">权限授权</a> <a href="' + a + 'user/info' + q
        + '">用户授权</a></td></tr>';
    }).join('') || '<tr><td colspan="7">没有数据</td></tr>';
  });
}
function del(srId) {
  if (confirm('确定删除该角色?')) {
    post(adminPath + '/role/content/delete.json', {srId: srId}).then(function (j) { if (ok(j)) load(); });
  }
  return false;
}
load();
</script>
</@layout.page>
