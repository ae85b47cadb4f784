<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<@layout.page title="表单设计">
<p>表单与单元格的位置(JSON): form 为表单宽高, children 为各单元格的 top、left、width、height (可带px), 以及 label 或 name.</p>
<textarea id="design" rows="14" cols="100">{"form": {"width": 400, "height": 60},
 "children": [{"top": 0, "left": 0, "width": 97, "height": 27, "label": "标题"},
  {"top": 0, "left": 100, "width": 297, "height": 27, "name": "title"},
  {"top": 30, "left": 0, "width": 397, "height": 27, "name": "remark"}]}</textarea>
<p><button onclick="save()">生成布局</button></p>
<pre id="result"></pre>
<script>
function save() {
  post(adminPath + '/cms/form/design/save', {data: encodeURIComponent(document.getElementById('design').value)})
    .then(function (j) { if (ok(j)) document.getElementById('result').textContent = JSON.stringify(j.data, null, 1); });
}
</script>
</@layout.page>
