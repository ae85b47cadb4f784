<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<#assign base = (adminPath!'') + "/servelist/log" slSerid = (RequestParameters.slSerid)!'0' slStatus = (RequestParameters.slStatus)!'0'>
<@layout.page title="服务调用日志">
<h2>服务调用日志</h2>
<form method="get" action="${base}">
<input type="hidden" name="slSerid" value="${slSerid}">
<label style="display:inline">状态 <@layout.select name="slStatus" value=slStatus options={"0":"全部", "1":"成功", "-1":"失败"}/></label>
<input type="hidden" name="pageNo" value="1">
<input type="hidden" name="pageSize" value="${(data.pageSize)!15}">
<button type="submit">查询</button>
<a href="${adminPath!}/servelist/list">返回</a>
</form>
<table>
<tr><th>时间</th><th>用户</th><th>机构</th><th>IP</th><th>状态</th><th>信息</th></tr>
<#list (data.list)![] as l>
<tr><td>${l.slCtime!}</td><td>${l.usName!}</td><td>${l.ogName!}</td><td>${l.slIp!}</td><td><#if l.slStatus == 1>成功<#else>失败</#if></td>
<td><#if (l.slInfor)?has_content><details><summary>查看</summary><pre>${l.slInfor}</pre></details></#if></td></tr>
<#else>
<tr><td colspan="6">没有数据</td></tr>
</#list>
</table>
<@layout.pager page=data!{} href="${base}?slSerid=${slSerid?url('UTF-8')}&slStatus=${slStatus?url('UTF-8')}&"/>
</@layout.page>
