<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<#import "/cms/lib.ftl" as cms>
<#assign base = adminPath + "/cms/menu/" q = "mtModel=" + cmsMenuTree.mtModel + "&mtOwner=" + cmsMenuTree.mtOwner>
<@layout.page title="栏目">
<p><a href="${base}add?mtMain=0&${q}" target="pane">新增根节点</a></p>
<@cms.treePage url="${base}list?${q}" id="mtId" pid="mtMain" label="function (n) {
  return esc(n.mtName) + ' (' + esc(n.mtLabel) + ')'
    + ' <a target=\"pane\" href=\"${base}content/view?mtId=' + n.mtId + '\">查看</a>'
    + ' <a target=\"pane\" href=\"${base}edit?mtId=' + n.mtId + '\">编辑</a>'
    + (n.mtType == 2 ? '' : ' <a target=\"pane\" href=\"${base}add?mtMain=' + n.mtId + '&${q}\">添加下级</a>')
    + ' <a href=\"#\" onclick=\"return del(' + n.mtId + ')\">删除</a>';
}"/>
<script>
function del(id) {
  post('${base}check', {mtId: id}).then(function (j) {
    if (ok(j)) act('${base}delete?mtId=' + id, j.data ? '该节点有下级节点, 一并删除?' : '删除该节点?');
  });
  return false;
}
</script>
</@layout.page>
