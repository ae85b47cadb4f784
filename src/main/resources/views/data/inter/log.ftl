<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<#assign q = dataserLog!{}>
<@layout.page title="数据服务日志">
<form action="${adminPath}/dataview/log">
<input type="hidden" name="slSerid" value="${q.slSerid!0}">
状态 <@layout.select name="slStatus" value=(q.slStatus!0)?string options={"0":"全部", "1":"成功", "-1":"失败"}/> <button>查询</button>
</form>
<table>
<tr><th>时间</th><th>用户</th><th>机构</th><th>IP</th><th>状态</th><th>信息</th></tr>
<#list data.list as l>
<tr><td>${l.slCtime!}</td><td>${l.usName!}</td><td>${l.ogName!}</td><td>${l.slIp!}</td><td>${(l.slStatus == 1)?then('成功', '失败')}</td><td><pre>${l.slInfor!}</pre></td></tr>
</#list>
</table>
<@layout.pager page=data href="${adminPath}/dataview/log?slSerid=${q.slSerid!0}&slStatus=${q.slStatus!0}&"/>
<p><a href="${adminPath}/dataview/list">返回列表</a></p>
</@layout.page>
