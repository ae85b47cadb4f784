<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<@layout.page title="数据字典">
<h2>数据字典</h2>
<p><a href="${adminPath!}/dic/content/add?dicParentid=0">添加字典</a> <a href="${adminPath!}/dic/content/file">导入</a></p>
<div id="tree"></div>
<script>
function load() {
  post(adminPath + '/dic/list').then(function (j) {
    var t = document.getElementById('tree'), a = adminPath + '/dic/', list = ok(j) && j.data || [];
    t.innerHTML = list.length ? '' : '没有字典';
    t.appendChild(renderTree(toTree(list, 'dicId', 'dicParentid'), function (d) {
      var q = '?dicId=' + d.dicId;
      return esc(d.dicName) + ' [' + esc(d.dicCode) + ' ' + esc(d.dicKey) + '=' + esc(d.dicValue) + '] <a href="' + a
        + 'content/add?dicParentid=' + d.dicId + '">添加下级</a> <a href="' + a + 'content/edit' + q + '">编辑</a> <a href="'
        + a + 'content/view' + q + '">查看</a> <a href="#" onclick="return del(' + d.dicId + ')">删除</a>';
    }));
  });
}
function del(dicId) {
  if (confirm('确定删除该字典?')) {
    post(adminPath + '/dic/content/delete', {dicId: dicId}).then(function (j) { if (ok(j)) load(); });
  }
  return false;
}
load();
</script>
</@layout.page>
