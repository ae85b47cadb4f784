<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<#-- 勾选节点导出zip; 也由 page/export、data/export 引入 -->
<#assign n = cmsMenuTree base = adminPath + "/cms/">
<@layout.page title="导出">
<form method="post" action="${base}${(n.mtOwner == 2)?then('page', 'data')}/export/submit"
  onsubmit="this.mtIds.value = checkedValues('id').join(','); return this.mtIds.value != '' || !!alert('请勾选节点');">
<input type="hidden" name="mtIds">
<input type="hidden" name="mtModel" value="${n.mtModel}">
<input type="hidden" name="mtLabel" value="${n.mtLabel!}">
<input type="hidden" name="mtOwner" value="${n.mtOwner}">
<div id="tree"></div>
<button>导出</button>
</form>
<script>
post('${base}menu/list', {mtModel: ${n.mtModel}, mtOwner: ${n.mtOwner}}).then(function (j) {
  if (ok(j)) document.getElementById('tree').appendChild(renderTree(toTree(j.data, 'mtId', 'mtMain'), function (m) {
    return '<label><input type="checkbox" name="id" value="' + m.mtId + '"> ' + esc(m.mtName) + ' (' + esc(m.mtPath) + ')</label>';
  }));
});
</script>
</@layout.page>
