<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<#import "/cms/lib.ftl" as cms>
<#assign moId = (cmsModel.moId)!0 base = adminPath + "/cms/navigation/">
<@layout.page title="导航">
<@cms.treePage url="${base}list?meOwner=${moId}" id="meId" pid="meMain" pane="${base}content/view?meId=0&meOwner=${moId}"
  label="function (n) { return '<a target=\"pane\" href=\"${base}content/view?meOwner=${moId}&meId=' + n.meId + '\">' + esc(n.meName) + '</a> ' + esc(n.meHref); }"/>
</@layout.page>
