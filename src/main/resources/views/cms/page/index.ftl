<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<#import "/cms/lib.ftl" as cms>
<#-- 页面树; 也由 page/newIndex 引入 -->
<#assign moId = moId!((cmsModel.moId)!0) base = adminPath + "/cms/page/">
<@layout.page title="页面">
<@cms.treePage url="${adminPath}/cms/menu/list?mtModel=${moId}&mtOwner=2" id="mtId" pid="mtMain"
  pane="${base}content/view?mtId=${(cmsMenuModelTree.mtId)!0}&mtModel=${moId}&isAll=1"
  label="function (n) { return '<a target=\"pane\" href=\"${base}content/view?isAll=1&mtModel=${moId}&mtId=' + n.mtId + '\">' + esc(n.mtName) + '</a> ' + esc(n.mtLabel); }"/>
</@layout.page>
