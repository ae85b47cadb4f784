<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<@layout.page title="数据库连接">
<form id="f" method="post" action="${adminPath}/connect/content/submit">
<fieldset<#if action == 'view'> disabled</#if>>
<input type="hidden" name="dbId" value="${ds.dbId}">
<label>名称 <input name="dbName" value="${ds.dbName!}" required></label>
<label>描述 <input name="dbRemork" value="${ds.dbRemork!}" size="60"></label>
<label>类型 <@layout.select name="dbType" value=ds.dbType?string options={"1":"Oracle", "2":"SQL Server", "3":"MySQL"}/></label>
<label>连接地址 <input name="dbUrl" value="${ds.dbUrl!}" size="60" required>
<small>Oracle: 127.0.0.1:1521:orcl | SQL Server: 127.0.0.1:1433;databaseName=db | MySQL: 127.0.0.1:3306/db?useSSL=false&amp;characterEncoding=utf8</small></label>
<label>用户 <input name="dbUsername" value="${ds.dbUsername!}" required></label>
<label>密码 <input type="password" name="dbPassword" value="${ds.dbPassword!}" required></label>
<button>保存</button>
</fieldset>
</form>
<button type="button" onclick="test()">测试连接</button> <span id="msg"></span>
<p><a href="${adminPath}/connect/list">返回列表</a></p>
<script>
function test() {
  var f = document.getElementById('f'), p = {};
  ['dbUrl', 'dbUsername', 'dbPassword', 'dbType'].forEach(function (k) { p[k] = f[k].value; });
  post(adminPath + '/connect/test', p).then(function (j) { if (j) document.getElementById('msg').textContent = j.msg || j.data; });
}
</script>
</@layout.page>
