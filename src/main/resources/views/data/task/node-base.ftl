<#ftl output_format="HTML">
<form onsubmit="return false">
<h4>${(taskNode.type == 'variable')?then('变量', '表输入')} ${taskNode.id!}</h4>
<label>名称 <input name="name" value="${taskNode.name!}"></label>
<label>连接 <select name="connect"><@dataExchange.connectlist><#list connect_list as c><option value="${c.dbId}">${c.dbName}</option></#list></@dataExchange.connectlist></select></label>
<label>SQL<br><textarea name="sql" rows="6" cols="80"></textarea></label>
<#if taskNode.type == 'variable'><p>查询至多一行, 列名(小写)为变量名; 表输入以变量节点为前置节点, 在SQL中写 ${r"${name!0}"}</p></#if>
<button type="button" onclick="sqlTest()">测试</button> <button type="button" onclick="sqlFields()">字段</button>
<button type="button" onclick="apply()">应用</button>
<p>字段: <span id="fields"></span></p>
</form>
