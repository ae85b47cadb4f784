<#ftl output_format="HTML">
<form onsubmit="return false">
<h4>表输出 ${taskNode.id!}</h4>
<label>名称 <input name="name" value="${taskNode.name!}"></label>
<label>连接 <select name="connect"><@dataExchange.connectlist><#list connect_list as c><option value="${c.dbId}">${c.dbName}</option></#list></@dataExchange.connectlist></select></label>
<label>目标表 <input name="table"> <button type="button" onclick="columns()">读取字段</button></label>
<label>方式 <select name="gatherWay"><option value="0">追加</option><option value="2">覆盖(先清空目标表)</option></select>
入库 <select name="layinWay"><option value="0">批量(一个事务)</option><option value="1">逐条提交</option></select></label>
<label>导入映射(两列Excel: 来源字段, 目标字段) <input type="file" name="mappingFile" accept=".xls,.xlsx">
<button type="button" onclick="importMapping()">导入</button></label>
<datalist id="fromFields"></datalist>
<table id="mapping"></table>
<button type="button" onclick="apply()">应用</button>
</form>
