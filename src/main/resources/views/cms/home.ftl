<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<#import "/cms/lib.ftl" as cms>
<#assign id = (cmsModel.moId)!(cmsMenuTree.mtModel)!0 base = adminPath + "/cms/">
<@layout.page title="模型工作区">
<p><a href="${base}page/index?moId=${id}" target="pane">页面</a> |
<a href="${base}data/index?moId=${id}" target="pane">简单数据</a> |
<a href="${base}resource/index?mtModel=${id}" target="pane">资源</a> |
<a href="${base}navigation/index?moId=${id}" target="pane">导航</a> |
<a href="${base}menu/index?mtModel=${id}&mtOwner=2" target="pane">页面栏目</a> |
<a href="${base}menu/index?mtModel=${id}&mtOwner=1" target="pane">数据栏目</a> |
<a href="${base}menu/down?mtModel=${id}&mtOwner=2" target="pane">导出页面</a> |
<a href="${base}menu/down?mtModel=${id}&mtOwner=1" target="pane">导出数据</a></p>
<@cms.treePage url="${base}menu/Homelist?moId=${id}" id="mtId" pid="mtMain"
  label="function (n) { return esc(n.mtName) + (n.mtModel ? ' <a target=\"pane\" href=\"${base}menu/content/view?mtId=' + n.mtId + '\">查看</a>' : ''); }"/>
</@layout.page>
