<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<#assign base = (adminPath!'') + "/servelist" seCode = (RequestParameters.seCode)!'' seStatus = (RequestParameters.seStatus)!'0'>
<@layout.page title="服务中心">
<h2>服务中心</h2>
<form method="get" action="${base}/list">
<label style="display:inline">编码 <input name="seCode" value="${seCode}"></label>
<label style="display:inline">状态 <@layout.select name="seStatus" value=seStatus options={"0":"全部", "1":"启用", "-1":"停用"}/></label>
<input type="hidden" name="pageNo" value="1">
<input type="hidden" name="pageSize" value="${(data.pageSize)!15}">
<button type="submit">查询</button>
<a href="${base}/content/add">添加服务</a>
</form>
<p>调用地址: ${serverUrl!}/serve/&lt;路径&gt;, 请求头 <code>code: &lt;服务编码&gt;</code> 和 <code>token: <span id="token">&lt;用户票据&gt;</span></code></p>
<table>
<tr><th>编码</th><th>目标地址</th><th>备注</th><th>状态</th><th>创建时间</th><th>操作</th></tr>
<#list (data.list)![] as s>
<#assign q = "seId=" + s.seId>
<tr><td>${s.seCode!}</td><td>${s.seServe!}</td><td>${s.seRemark!}</td><td><#if s.seStatus == 1>启用<#else>停用</#if></td><td>${s.seCtime!}</td>
<td><a href="${base}/content/view?${q}">查看</a>
<a href="${base}/content/edit?${q}">编辑</a>
<a href="${base}/power/edit?${q}">授权</a>
<a href="${base}/log?slSerid=${s.seId}">日志</a>
<form method="post" action="${base}/content/delete" style="display:inline" onsubmit="return confirm('确定删除该服务?')">
<input type="hidden" name="seId" value="${s.seId}"><button type="submit">删除</button></form></td></tr>
<#else>
<tr><td colspan="6">没有数据</td></tr>
</#list>
</table>
<@layout.pager page=data!{} href="${base}/list?seCode=${seCode?url('UTF-8')}&seStatus=${seStatus}&"/>
<script>
post(adminPath + '/user/infoData').then(function (u) {
  if (u && u.usToken) document.getElementById('token').textContent = u.usToken;
});
</script>
</@layout.page>
