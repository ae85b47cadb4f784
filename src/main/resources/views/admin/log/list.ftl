<#ftl output_format="HTML">
<#-- login.ftl和error.ftl设置logTitle、logPath、showException后也包含本页 -->
<#import "/include/layout.ftl" as layout>
<#assign logTitle = logTitle!"操作日志" logPath = logPath!"list" showException = showException!false f = sysLog!{}>
<#assign base = (adminPath!'') + "/log/" + logPath qs = "title=" + (f.title!'')?url('UTF-8')>
<#if (f.type!0) != 0><#assign qs += "&type=" + f.type></#if>
<#if (f.status!0) != 0><#assign qs += "&status=" + f.status></#if>
<#if (f.user!0) != 0><#assign qs += "&user=" + f.user></#if>
<@layout.page title=logTitle>
<h2>${logTitle}</h2>
<form method="get" action="${base}">
<label style="display:inline">标题 <input name="title" value="${f.title!}"></label>
<label style="display:inline">类型 <input name="type" size="4" value="<#if (f.type!0) != 0>${f.type}</#if>"></label>
<label style="display:inline">状态 <input name="status" size="4" value="<#if (f.status!0) != 0>${f.status}</#if>"></label>
<label style="display:inline">用户ID <input name="user" size="6" value="<#if (f.user!0) != 0>${f.user}</#if>"></label>
<input type="hidden" name="pageNo" value="1">
<input type="hidden" name="pageSize" value="${(data.pageSize)!10}">
<button type="submit">查询</button>
</form>
<table>
<tr><th>时间</th><th>标题</th><th>类型</th><th>状态</th><th>用户</th><th>地址</th><th>请求</th><th>方法</th><th>耗时(ms)</th><#if showException><th>异常</th></#if></tr>
<#list (data.list)![] as l>
<tr><td>${l.createDate!}</td><td>${l.title!}</td><td>${l.type!}</td><td><#if (l.status!1) == 2>异常<#else>正常</#if></td>
<td>${l.user!}</td><td>${l.remoteAddr!}</td><td>${l.requestUri!}</td><td>${l.method!}</td><td>${l.useTime!}</td>
<#if showException><td><#if (l.exception)?has_content><details><summary>查看</summary><pre>${l.exception}</pre></details></#if></td></#if></tr>
<#else>
<tr><td colspan="${showException?then(10, 9)}">没有数据</td></tr>
</#list>
</table>
<@layout.pager page=data!{} href="${base}?${qs}&"/>
</@layout.page>
