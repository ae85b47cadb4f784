<#ftl output_format="HTML">
<form onsubmit="return false">
<h4>HTTP输入 ${taskNode.id!}</h4>
<label>名称 <input name="name" value="${taskNode.name!}"></label>
<p>HTTP输入尚未实现, 不读取任何数据.</p>
<button type="button" onclick="apply()">应用</button>
</form>
