<#ftl output_format="HTML">
<#-- 载入admin/index左侧区域的HTML片段 -->
<#macro leftTree items>
<ul>
<#list items as m>
<li><#if (m.meHref)?has_content><a href="${m.meHref}" target="main"><#if (m.meIcon)?has_content><i class="${m.meIcon}"></i> </#if>${m.meName!}</a><#else><#if (m.meIcon)?has_content><i class="${m.meIcon}"></i> </#if>${m.meName!}</#if>
<#if (m.children)?has_content><@leftTree m.children/></#if></li>
</#list>
</ul>
</#macro>
<#if menu??><strong>${menu.meName!}</strong></#if>
<@leftTree menus![]/>
