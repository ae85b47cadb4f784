<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<@layout.page title="模型管理">
<#assign base = adminPath + "/cms/model/">
<p><a href="${base}add">新增模型</a> | <a href="${base}formFile?moId=0">导入新模型</a></p>
<table>
<tr><th>名称</th><th>标签</th><th>启用</th><th>目录</th><th>操作</th></tr>
<#list data![] as m>
<tr><td>${m.moName!}</td><td>${m.moLabel!}</td><td>${(m.moStatus == 1)?then('启用', '')}</td><td>${(m.exists == 1)?then('有', '无')}</td>
<td><a href="${base}content?moId=${m.moId}&moLabel=${m.moLabel}">管理</a>
<a href="${base}edit?moId=${m.moId}">编辑</a>
<a href="${base}use?moId=${m.moId}">设为默认</a>
<a href="${base}export?moId=${m.moId}&moLabel=${m.moLabel}">导出</a>
<a href="${base}formFile?moId=${m.moId}">导入到此模型</a>
<a href="${base}delete?moId=${m.moId}" onclick="return confirm('删除该模型?')">删除</a></td></tr>
</#list>
</table>
</@layout.page>
