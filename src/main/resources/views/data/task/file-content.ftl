<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<@layout.page title="文件运行">
<form id="f" enctype="multipart/form-data" onsubmit="post(adminPath + '/task/run/file', this).then(function (j) { document.getElementById('msg').textContent = JSON.stringify(j); }); return false">
<input type="hidden" name="gtId" value="${dataTask.gtId}">
<label>Excel文件 <input type="file" name="file" accept=".xls,.xlsx" required></label>
<button>运行</button>
</form>
<p id="msg"></p>
<p><a href="${adminPath}/task/log?glTask=${dataTask.gtId}">日志</a> <a href="${adminPath}/task/list/single">返回列表</a></p>
</@layout.page>
