<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<@layout.page title="映射导入">
<form enctype="multipart/form-data" onsubmit="post(adminPath + '/task/data/mapping/submit', this).then(show); return false">
<label>两列Excel(来源字段, 目标字段; 无表头) <input type="file" name="excelFile" accept=".xls,.xlsx" required></label>
<button>导入</button>
</form>
<table id="pairs"></table>
<script>
function show(j) {
  if (!ok(j)) return;
  document.getElementById('pairs').innerHTML = '<tr><th>来源字段</th><th>目标字段</th></tr>' + j.data.map(function (p) {
    return '<tr><td>' + esc(p.formFiled.fiName) + '</td><td>' + esc(p.toFiled.fiName) + '</td></tr>';
  }).join('');
}
</script>
</@layout.page>
