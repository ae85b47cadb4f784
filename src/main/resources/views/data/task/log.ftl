<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<@layout.page title="采集日志">
<form action="${adminPath}/task/log">
<input type="hidden" name="glTask" value="${glog.glTask}">
状态 <@layout.select name="glStatus" value=glog.glStatus?string options={"0":"全部", "1":"成功", "-1":"失败"}/> <button>查询</button>
</form>
<table>
<tr><th>时间</th><th>状态</th><th>信息</th><th>耗时(ms)</th></tr>
<#list data.list as l>
<tr><td>${l.glCtime!}</td><td>${(l.glStatus == 1)?then('成功', '失败')}</td><td>${l.glInfor!}</td><td>${l.glConsumeTime!}</td></tr>
</#list>
</table>
<@layout.pager page=data href="${adminPath}/task/log?glTask=${glog.glTask}&glStatus=${glog.glStatus}&"/>
</@layout.page>
