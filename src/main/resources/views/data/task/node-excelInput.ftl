<#ftl output_format="HTML">
<form onsubmit="return false">
<h4>Excel输入 ${taskNode.id!}</h4>
<label>名称 <input name="name" value="${taskNode.name!}"></label>
<label>样例文件 <input type="file" name="excelFile" accept=".xls,.xlsx"> <button type="button" onclick="excelUpload()">读取表头</button></label>
<p>文件: <span id="excelName"></span> 字段: <span id="fields"></span></p>
<button type="button" onclick="apply()">应用</button>
</form>
