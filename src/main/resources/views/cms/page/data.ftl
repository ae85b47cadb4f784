<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<#-- 页面绑定数据节点; 也由 menu/binding 引入 -->
<#assign mtModel = mtModel!((pageModel.menu.mtModel)!0) base = adminPath + "/cms/page/data/">
<@layout.page title="绑定数据">
<#if (pageModel.pmId)??>
<p>页面 ${pageModel.pmPath!}: 勾选该页面使用的数据节点(与页面数据类型相同的节点).</p>
<div id="tree"></div>
<button onclick="save()">保存</button>
<script>
var datas = ',${pageModel.pmDatas!},';
post('${base}list', {pmId: ${pageModel.pmId}, mtModel: ${mtModel}}).then(function (j) {
  if (!ok(j) || !j.data) { document.getElementById('tree').textContent = '没有可绑定的数据'; return; }
  document.getElementById('tree').appendChild(renderTree(toTree(j.data, 'mtId', 'mtMain'), function (n) {
    return (n.mtType == 2 ? '<input type="checkbox" name="data" value="' + n.mtId + '"'
      + (datas.indexOf(',' + n.mtId + ',') >= 0 ? ' checked' : '') + '> ' : '') + esc(n.mtName) + ' (' + esc(n.mtLabel) + ')';
  }));
});
function save() {
  post('${base}submit', {pmId: ${pageModel.pmId}, pmDatas: checkedValues('data').join(',')})
    .then(function (j) { if (ok(j)) alert('已保存'); });
}
</script>
<#else>
<p>页面不存在</p>
</#if>
</@layout.page>
