<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<#assign cur = cmsMenuModelTree!{} mtModel = (cur.mtModel)!model!0 base = adminPath + "/cms/page/" all = (RequestParameters.isAll)!"0">
<@layout.page title="页面">
<p><#if cur.mtId??>当前: ${cur.mtName!} (${cur.mtPath!}) 上级: ${(parent.mtName)!}<#else>根节点</#if>
| <a href="${base}menu/edit?mtMain=${(cur.mtId)!0}&mtModel=${mtModel}">新增</a>
| <a href="${base}menu/export?mtModel=${mtModel}&mtOwner=2">导出</a>
| <a href="${base}import?mtModel=${mtModel}">导入</a>
| <a href="${base}content/view?mtId=${(cur.mtId)!0}&mtModel=${mtModel}&isAll=${(all == '1')?then('0', '1')}">${(all == '1')?then('只看我的', '全部')}</a></p>
<table>
<tr><th>名称</th><th>标签</th><th>类型</th><th>操作</th></tr>
<#list child![] as c>
<tr><td>${c.mtName!}</td><td>${c.mtPath!}</td><td>${(c.mtType == 2)?then('页面', '目录')}</td>
<td><a href="${base}content/view?mtId=${c.mtId}&mtModel=${mtModel}&isAll=${all}">下级</a>
<a href="${base}menu/edit?mtId=${c.mtId}">编辑</a>
<a href="${base}menu/detail?mtId=${c.mtId}">源码</a>
<#if c.mtType == 2><a href="${base}data/view?pmMenu=${c.mtId}&mtModel=${mtModel}">绑定数据</a></#if>
<a href="#" onclick="if (confirm('删除该页面及其下级?')) post('${base}menu/delete', {mtId: ${c.mtId}}).then(function (j) { if (ok(j)) location.reload(); }); return false;">删除</a></td></tr>
</#list>
</table>
</@layout.page>
