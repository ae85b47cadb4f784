<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<@layout.page title="权限管理">
<h2>权限管理</h2>
<p><a href="${adminPath!}/power/content/add?peOwner=0">添加权限</a></p>
<div id="tree"></div>
<script>
function load() {
  post(adminPath + '/power/list').then(function (j) {
    var t = document.getElementById('tree'), a = adminPath + '/power/', list = ok(j) && j.data || [];
    t.innerHTML = list.length ? '' : '没有权限';
    t.appendChild(renderTree(toTree(list, 'peId', 'peOwner'), function (p) {
      var q = '?peId=' + p.peId;
      return esc(p.peName) + ' (' + esc(p.peCode) + ') <a href="' + a + 'content/add?peOwner=' + p.peId
        + '">添加下级</a> <a href="' + a + 'content/edit' + q + '">编辑</a> <a href="' + a + 'content/view' + q
        + '">查看</a> <a href="#" onclick="return del(' + p.peId + ')">删除</a>';
    }));
  });
}
function del(peId) {
  if (confirm('确定删除该权限及其下级权限?')) {
    post(adminPath + '/power/content/delete', {peId: peId}).then(function (j) { if (ok(j)) load(); });
  }
  return false;
}
load();
</script>
</@layout.page>
