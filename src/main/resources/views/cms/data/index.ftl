<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<#import "/cms/lib.ftl" as cms>
<#assign moId = (cmsModel.moId)!0 base = adminPath + "/cms/data/">
<@layout.page title="简单数据">
<p><a href="${base}add?mtMain=0&mtModel=${moId}&mtOwner=1" target="pane">新增</a>
| <a href="${base}export?mtModel=${moId}&mtOwner=1" target="pane">导出</a>
| <a href="${base}import?mtModel=${moId}" target="pane">导入</a></p>
<@cms.treePage url="${base}list?mtModel=${moId}&mtOwner=1" id="mtId" pid="mtMain" label="function (n) {
  return esc(n.mtName) + ' (' + esc(n.mtLabel) + ')'
    + (n.mtType == 2 ? ' <a target=\"pane\" href=\"${base}data/detail?mtId=' + n.mtId + '\">查看</a>'
      : ' <a target=\"pane\" href=\"${base}add?mtOwner=1&mtModel=${moId}&mtMain=' + n.mtId + '\">添加下级</a>')
    + ' <a target=\"pane\" href=\"${base}edit?mtId=' + n.mtId + '\">编辑</a>'
    + ' <a href=\"#\" onclick=\"return act(\\'${base}' + (n.mtType == 2 ? 'data/delete' : 'delete') + '?mtId=' + n.mtId + '\\', \\'删除?\\')\">删除</a>';
}"/>
</@layout.page>
