<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<@layout.page title="字典导入">
<h2>字典导入</h2>
<p>Excel (.xlsx) 文件, 第一行为表头; 列依次为: 上级名称 (0 = 顶级), 名称, 编码, 键, 值, 排序, 系统字典, 备注.</p>
<form method="post" action="${adminPath!}/dic/content/import" enctype="multipart/form-data" onsubmit="return upload(this)">
<input type="file" name="file" accept=".xlsx" required>
<button type="submit">导入</button> <a href="${adminPath!}/dic/index">返回</a>
</form>
<p id="msg"></p>
<script>
function upload(form) {
  post(form.action, form).then(function (j) {
    document.getElementById('msg').textContent = ok(j) && j.data ? '导入成功.' : '导入失败.';
  });
  return false;
}
</script>
</@layout.page>
