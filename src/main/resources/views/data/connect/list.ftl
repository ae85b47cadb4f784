<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<#assign types = {"0":"全部", "1":"Oracle", "2":"SQL Server", "3":"MySQL"} q = dataSource!{}>
<@layout.page title="数据库连接">
<form action="${adminPath}/connect/list">
名称 <input name="dbName" value="${q.dbName!}"> 类型 <@layout.select name="dbType" value=(q.dbType!0)?string options=types/>
<button>查询</button> <a href="${adminPath}/connect/content/add">新增</a>
</form>
<table>
<tr><th>名称</th><th>类型</th><th>连接地址</th><th>用户</th><th>状态</th><th>运行状态</th><th>创建日期</th><th>操作</th></tr>
<#list data.list as d>
<tr><td>${d.dbName!}</td><td>${types[d.dbType?string]!d.dbType}</td><td>${d.dbUrl!}</td><td>${d.dbUsername!}</td>
<td>${(d.dbStatus == 1)?then('启用', d.dbStatus)}</td><td>${(d.dbRunstatus == 1)?then('可用', (d.dbRunstatus == -1)?then('失败', d.dbRunstatus))}</td><td>${d.dbCtime!}</td>
<td><a href="${adminPath}/connect/content/edit?dbId=${d.dbId}">编辑</a> <a href="${adminPath}/connect/content/view?dbId=${d.dbId}">查看</a>
<form method="post" action="${adminPath}/connect/content/delete" style="display:inline" onsubmit="return confirm('确定删除?')"><input type="hidden" name="dbId" value="${d.dbId}"><button>删除</button></form></td></tr>
</#list>
</table>
<@layout.pager page=data href="${adminPath}/connect/list?dbName=${(q.dbName!)?url('UTF-8')}&dbType=${q.dbType!0}&"/>
</@layout.page>
