<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<#assign q = dataservice!{} status = {"0":"全部", "1":"启用", "-1":"停用"}>
<@layout.page title="数据服务">
<form action="${adminPath}/dataview/list">
编码 <input name="dsCode" value="${q.dsCode!}"> 状态 <@layout.select name="dsStatus" value=(q.dsStatus!0)?string options=status/>
<button>查询</button> <a href="${adminPath}/dataview/content/add">新增</a>
</form>
<p>调用地址: ${serverUrl}/services/data/select/&lt;编码&gt;?token=<span id="token">&lt;用户票据&gt;</span>&amp;pageNo=1&amp;pageSize=10</p>
<table>
<tr><th>编码</th><th>描述</th><th>连接</th><th>状态</th><th>调用次数</th><th>异常次数</th><th>创建时间</th><th>调用地址</th><th>操作</th></tr>
<#list data.list as d>
<tr><td>${d.dsCode!}</td><td>${d.dsRemork!}</td><td>${d.dsDb}</td><td>${status[d.dsStatus?string]!d.dsStatus}</td>
<td>${d.dsDonenumber}</td><td>${d.dsErrornumber}</td><td>${d.dsCtime!}</td>
<td class="url">${serverUrl}/services/data/select/${d.dsCode!}?token=<span class="tk"></span>&amp;pageNo=1&amp;pageSize=10</td>
<td><a href="${adminPath}/dataview/content/edit?dsId=${d.dsId}">编辑</a> <a href="${adminPath}/dataview/content/view?dsId=${d.dsId}">查看</a>
<a href="${adminPath}/dataview/power/edit?dsId=${d.dsId}">授权</a> <a href="${adminPath}/dataview/log?slSerid=${d.dsId}">日志</a>
<form method="post" action="${adminPath}/dataview/content/delete" style="display:inline" onsubmit="return confirm('确定删除?')"><input type="hidden" name="dsId" value="${d.dsId}"><button>删除</button></form></td></tr>
</#list>
</table>
<@layout.pager page=data href="${adminPath}/dataview/list?dsCode=${(q.dsCode!)?url('UTF-8')}&dsStatus=${q.dsStatus!0}&"/>
<script>
post(adminPath + '/user/infoData').then(function (u) {
  if (u && u.usToken) document.querySelectorAll('#token, .tk').forEach(function (s) { s.textContent = u.usToken; });
});
</script>
</@layout.page>
