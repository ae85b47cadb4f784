<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<#import "/cms/lib.ftl" as cms>
<#assign moId = cmsMenuTree.mtModel base = adminPath + "/cms/resource/">
<@layout.page title="资源">
<p><a href="${base}file?mtModel=${moId}" target="pane">上传zip</a> | <a href="${base}export?mtModel=${moId}">导出zip</a></p>
<@cms.treePage url="${base}list?mtModel=${moId}" id="rtId" pid="rtMain" label="function (n) {
  var name = n.rtName + (n.rtType ? '.' + n.rtType : '');
  return (n.rtType != null ? '<a target=\"pane\" href=\"${base}content/view?rtId=' + n.rtId + '\">' + esc(name) + '</a>' : esc(name))
    + (n.rtMain ? ' <a target=\"pane\" href=\"${base}edit?rtId=' + n.rtId + '&rtName=' + encodeURIComponent(n.rtName) + '\">改名</a>'
      + ' <a href=\"#\" onclick=\"return act(\\'${base}delete?rtId=' + n.rtId + '\\', \\'删除?\\')\">删除</a>' : '');
}"/>
</@layout.page>
