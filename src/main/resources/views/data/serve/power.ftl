<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<@layout.page title="服务授权">
<h2>服务授权</h2>
<form onsubmit="return save()">
<div id="tree"></div>
<button type="submit">保存</button> <a href="${adminPath!}/servelist/list">返回</a>
</form>
<script>
var seId = ${(ds.seId)!0};
var tree = document.getElementById('tree');
// 机构(type 1)和用户(type 2)的编号可能相同,按"类型-编号"区分
post(adminPath + '/servelist/power/view', {seId: seId}).then(function (j) {
  var nodes = toTree(ok(j) ? j.data : [], function (n) { return n.type + '-' + n.id; },
    function (n) { return '1-' + n.pid; });
  tree.appendChild(renderTree(nodes, function (n) {
    return '<label><input type="checkbox" name="ou" value="' + n.type + '-' + n.id + '"'
      + (n.checked == 1 ? ' checked' : '') + '> ' + esc(n.name) + '</label>';
  }));
});
// 一个用户可在多个机构下: 同一用户的勾选保持一致
tree.addEventListener('change', function (e) {
  document.querySelectorAll('input[name="ou"][value="' + e.target.value + '"]').forEach(function (c) {
    c.checked = e.target.checked;
  });
});
function save() {
  var params = {seId: seId};
  checkedValues('ou').forEach(function (v, i) {
    params['powers[' + i + '].spOuType'] = v.split('-')[0];
    params['powers[' + i + '].spOuid'] = v.split('-')[1];
  });
  post(adminPath + '/servelist/power/submit', params).then(function (j) { if (ok(j)) alert('保存成功'); });
  return false;
}
</script>
</@layout.page>
