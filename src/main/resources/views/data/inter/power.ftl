<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<@layout.page title="数据服务授权">
<div id="tree"></div>
<button type="button" onclick="save()">保存</button>
<p><a href="${adminPath}/dataview/list">返回列表</a></p>
<script>
var dsId = '${ds.dsId}';
post(adminPath + '/dataview/power/view', {dsId: dsId}).then(function (j) {
  if (!ok(j)) return;
  // 用户节点挂在机构下,机构与用户编号分开
  var roots = toTree(j.data, function (n) { return n.type + '_' + n.id; }, function (n) { return '1_' + n.pid; });
  document.getElementById('tree').appendChild(renderTree(roots, function (n) {
    return '<label><input type="checkbox" name="ou" value="' + n.type + '_' + n.id + '"' + (n.checked === 1 ? ' checked' : '')
      + '> ' + (n.type === 1 ? '[机构] ' : '') + esc(n.name) + '</label>';
  }));
});
function save() {
  var p = {dsId: dsId};
  checkedValues('ou').forEach(function (v, i) {
    var t = v.split('_');
    p['powers[' + i + '].dpOuType'] = t[0];
    p['powers[' + i + '].dpOuid'] = t[1];
  });
  post(adminPath + '/dataview/power/submit', p).then(function (j) { if (ok(j)) alert('保存成功'); });
}
</script>
</@layout.page>
