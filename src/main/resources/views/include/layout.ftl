<#ftl output_format="HTML">
<#-- 后台共用布局: <#import "/include/layout.ftl" as layout> 后用 <@layout.page title="..."> ... </@layout.page> -->
<#macro page title="">
<!DOCTYPE html>
<html lang="zh-CN">
<head>
<meta charset="UTF-8">
<title>${title}</title>
<style>
body{font:14px sans-serif;margin:8px}
table{border-collapse:collapse}th,td{border:1px solid #ccc;padding:2px 6px;text-align:left}
form label{display:block;margin:4px 0}
ul.tree{padding-left:18px}
</style>
<script>
var adminPath = '${adminPath!}';
function esc(s) {
  return String(s == null ? '' : s).replace(/[&<>"']/g, function (c) { return '&#' + c.charCodeAt(0) + ';'; });
}
// POST参数(对象的数组值作为重复参数, 或URLSearchParams、FormData、表单); 结果为解析后的JSON(空应答为null);
// status不为0时提示msg
function post(url, params) {
  var body = params;
  if (params instanceof HTMLFormElement) {
    body = new FormData(params);
    if (params.enctype !== 'multipart/form-data') body = new URLSearchParams(body);
  } else if (!(params instanceof FormData) && !(params instanceof URLSearchParams)) {
    body = new URLSearchParams();
    Object.keys(params || {}).forEach(function (k) {
      [].concat(params[k]).forEach(function (v) { if (v != null) body.append(k, v); });
    });
  }
  return fetch(url, {method: 'POST', body: body, credentials: 'same-origin', headers: {'X-Requested-With': 'XMLHttpRequest'}})
    .then(function (r) { return r.text(); })
    .then(function (t) {
      var j = t ? JSON.parse(t) : null;
      if (j && typeof j.status === 'number' && j.status !== 0) { alert(j.msg || '操作失败'); }
      return j;
    })
    .catch(function (e) { alert('请求失败: ' + e.message); return null; });
}
// 应答为成功结果时为true
function ok(j) { return !!j && j.status === 0; }
// 平铺列表 -> 带children的根节点; id/pid为属性名或函数
function toTree(list, id, pid) {
  var key = function (f, n) { return typeof f === 'function' ? f(n) : n[f]; }, map = {}, roots = [];
  (list || []).forEach(function (n) { n.children = []; map[key(id, n)] = n; });
  (list || []).forEach(function (n) { var p = map[key(pid, n)]; (p && p !== n ? p.children : roots).push(n); });
  return roots;
}
// 嵌套节点(children属性) -> <ul>; label(node)给出每项的HTML
function renderTree(nodes, label) {
  var ul = document.createElement('ul');
  ul.className = 'tree';
  (nodes || []).forEach(function (n) {
    var li = document.createElement('li');
    li.innerHTML = label(n);
    if (n.children && n.children.length) li.appendChild(renderTree(n.children, label));
    ul.appendChild(li);
  });
  return ul;
}
// 名为name的已勾选框的值(去重)
function checkedValues(name) {
  var out = [];
  document.querySelectorAll('input[name="' + name + '"]:checked').forEach(function (c) {
    if (out.indexOf(c.value) < 0) out.push(c.value);
  });
  return out;
}
</script>
</head>
<body>
<#nested>
</body>
</html>
</#macro>

<#-- Page(pageNo, pageSize, count, last, list)的分页; href为到'?'或'&'为止的地址 -->
<#macro pager page href>
<#local pNo = (page.pageNo)!1 pSize = (page.pageSize)!10 pCount = (page.count)!0 pLast = (page.last)!1>
<p>第 ${pNo} 页<#if pCount gt 0> / 共 ${pLast} 页, ${pCount} 条</#if>
<#if pNo gt 1> <a href="${href}pageNo=${pNo - 1}&pageSize=${pSize}">上一页</a></#if>
<#if pNo lt pLast || (pCount == 0 && ((page.list)![])?size gte pSize)> <a href="${href}pageNo=${pNo + 1}&pageSize=${pSize}">下一页</a></#if>
</p>
</#macro>

<#-- <select> whose options is a hash value->label; the option equal to value is selected -->
<#macro select name value="" options={}>
<select name="${name}"><#list options as k, v><option value="${k}"<#if value?has_content && value?string == k> selected</#if>>${v}</option></#list></select>
</#macro>

<#-- <script>中用的JSON文本: var data = ${layout.json(data!)}; (为空时为'[]') -->
<#function json v="">
<#return (v?has_content)?then(v, '[]')?replace('</', '<\\/')?no_esc>
</#function>
