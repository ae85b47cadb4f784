<#ftl output_format="HTML">
<#-- CMS后台的公共片段: <#import "/cms/lib.ftl" as cms> -->

<#-- 左侧树 + 右侧内容区; url 返回节点列表(JSON), label 为生成每个节点HTML的JS函数 -->
<#macro treePage url id pid label pane="">
<div style="display:flex;height:85vh">
<div id="tree" style="width:320px;overflow:auto"></div>
<iframe name="pane" src="${pane}" style="flex:1;border:1px solid #ccc"></iframe>
</div>
<script>
var treeLabel = ${label?no_esc};
function loadTree() {
  post('${url?no_esc}', {}).then(function (j) {
    var box = document.getElementById('tree');
    box.innerHTML = '';
    if (ok(j)) box.appendChild(renderTree(toTree(j.data, '${id}', '${pid}'), treeLabel));
  });
}
function act(url, msg) {
  if (!msg || confirm(msg)) post(url, {}).then(function (j) { if (ok(j)) loadTree(); });
  return false;
}
loadTree();
</script>
</#macro>

<#-- 上传zip文件 -->
<#macro upload action fields back>
<form enctype="multipart/form-data" onsubmit="post('${action}', this).then(function (j) { if (ok(j)) { alert('导入成功'); location.href = '${back}'; } }); return false;">
<#list fields as k, v><input type="hidden" name="${k}" value="${v}"></#list>
<label>zip文件 <input type="file" name="file" accept=".zip"></label>
<button>导入</button>
</form>
</#macro>

<#-- 表单以JSON提交,成功后跳转 -->
<#macro form action back="">
<form onsubmit="post('${action}', this).then(function (j) { if (ok(j)) { <#if back?has_content>location.href = '${back}';<#else>alert('已保存');</#if> } }); return false;">
<#nested>
<button>保存</button>
</form>
</#macro>
