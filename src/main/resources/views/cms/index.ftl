<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<#macro tree items>
<ul class="tree"><#list items as m><li><#if (m.meHref)?has_content><a href="${adminPath}${m.meHref}" target="cmsMain">${m.meName!}</a><#else>${m.meName!}</#if><#if (m.children)?has_content><@tree m.children/></#if></li></#list></ul>
</#macro>
<@layout.page title="站点管理">
<div style="display:flex;height:92vh">
<div style="width:180px"><@tree navmenu![]/></div>
<iframe name="cmsMain" src="${adminPath}/cms/model/index" style="flex:1;border:1px solid #ccc"></iframe>
</div>
</@layout.page>
