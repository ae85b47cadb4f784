<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<#-- 定时任务列表; single-list.ftl 以 single=true 包含本页 -->
<#assign single = single!false type = single?then(2, 1) base = adminPath + single?then('/task/list/single', '/task/list')
  runs = {"0":"新建", "1":"就绪", "2":"运行中", "-1":"失败"}>
<@layout.page title=single?then('单次任务', '定时任务')>
<form action="${base}">
分组 <input name="gtGroup" value="${dt.gtGroup}" size="4"> 名称 <input name="gtName" value="${dt.gtName!}">
<button>查询</button> <a href="${adminPath}/task/content/add?gtType=${type}&gtGroup=${dt.gtGroup}">新增</a>
<#if single> <a href="${adminPath}/task/data/mapping">映射导入</a></#if>
</form>
<table>
<tr><th>名称</th><th>分组</th><th>状态</th><th>运行状态</th><th>上次运行</th><th>下次运行</th><th>间隔(分)</th><th>成功</th><th>失败</th><th>操作</th></tr>
<#list data.list as t>
<tr><td>${t.gtName!}</td><td>${t.gtGroup}</td><td>${(t.gtStatus == 1)?then('已设计', '新建')}</td><td>${runs[t.gtRunstatus?string]!t.gtRunstatus}</td>
<td>${t.gtRundate!}</td><td>${t.gtRunNextdate!}</td><td>${t.gtRuninterval}</td><td>${t.gtDonenumber}</td><td>${t.gtErrornumber}</td>
<td><a href="${adminPath}/task/content/edit?gtId=${t.gtId}">信息</a> <a href="${adminPath}/task/model/edit?gtId=${t.gtId}">设计</a>
<a href="${adminPath}/task/run/data?gtId=${t.gtId}&pageNo=${data.pageNo}">运行</a><#if single> <a href="${adminPath}/task/content/file?gtId=${t.gtId}">文件运行</a></#if>
<a href="${adminPath}/task/log?glTask=${t.gtId}">日志</a>
<form method="post" action="${adminPath}/task/content/delete" style="display:inline" onsubmit="return confirm('确定删除?')"><input type="hidden" name="gtId" value="${t.gtId}"><input type="hidden" name="gtType" value="${type}"><input type="hidden" name="gtGroup" value="${t.gtGroup}"><button>删除</button></form></td></tr>
</#list>
</table>
<@layout.pager page=data href="${base}?gtGroup=${dt.gtGroup}&gtName=${(dt.gtName!)?url('UTF-8')}&"/>
</@layout.page>
