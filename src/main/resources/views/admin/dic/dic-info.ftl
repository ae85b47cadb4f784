<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<@layout.page title="字典信息">
<h2>字典信息</h2>
<#if dictionary??>
<table>
<tr><th>ID</th><td>${dictionary.dicId!}</td></tr>
<tr><th>名称</th><td>${dictionary.dicName!}</td></tr>
<tr><th>编码</th><td>${dictionary.dicCode!}</td></tr>
<tr><th>键</th><td>${dictionary.dicKey!}</td></tr>
<tr><th>值</th><td>${dictionary.dicValue!}</td></tr>
<tr><th>上级字典</th><td>${(dictionary.parent.dicName)!'无'}</td></tr>
<tr><th>排序</th><td>${dictionary.dicSort!}</td></tr>
<tr><th>系统字典</th><td><#if (dictionary.dicIssys!0) == 1>是<#else>否</#if></td></tr>
<tr><th>创建时间</th><td>${dictionary.dicCreatedate!}</td></tr>
<tr><th>备注</th><td>${dictionary.dicRemark!}</td></tr>
</table>
<h3>下级字典</h3>
<table>
<tr><th>ID</th><th>名称</th><th>编码</th><th>键</th><th>值</th><th>操作</th></tr>
<#list child![] as c><tr><td>${c.dicId}</td><td>${c.dicName!}</td><td>${c.dicCode!}</td><td>${c.dicKey!}</td><td>${c.dicValue!}</td>
<td><a href="${adminPath!}/dic/content/view?dicId=${c.dicId}">查看</a></td></tr>
<#else><tr><td colspan="6">没有下级字典</td></tr></#list>
</table>
<#else>
<p>字典不存在.</p>
</#if>
<p><a href="${adminPath!}/dic/index">返回</a></p>
</@layout.page>
