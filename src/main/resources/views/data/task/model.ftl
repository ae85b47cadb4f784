<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<@layout.page title="任务设计">
<form method="post" action="${adminPath}/task/model/info/submit">
<fieldset<#if action == 'view'> disabled</#if>>
<input type="hidden" name="gtId" value="${dt.gtId}"><input type="hidden" name="gtType" value="${dt.gtType}"><input type="hidden" name="gtGroup" value="${dt.gtGroup}">
名称 <input name="gtName" value="${dt.gtName!}"> 描述 <input name="gtRemork" value="${dt.gtRemork!}" size="40"> <button>保存信息</button>
</fieldset>
</form>
<textarea id="model" hidden>${dt.gtModel!}</textarea>
<table><tr><th>ID</th><th>类型</th><th>名称</th><th>前置节点</th><th>操作</th></tr><tbody id="nodes"></tbody></table>
<#if action != 'view'>
<p><select id="newType"><option value="variable">变量</option><option value="tableInput">表输入</option><option value="excelInput">Excel输入</option>
<option value="httpInput">HTTP输入</option><option value="tableOutput">表输出</option></select>
<button type="button" onclick="addNode()">添加节点</button> <button type="button" onclick="save()">保存模型</button> <span id="saved"></span></p>
</#if>
<div id="panel"></div>
<p><a href="${adminPath}/task/list<#if dt.gtType == 2>/single</#if>?gtGroup=${dt.gtGroup}">返回列表</a></p>
<script>
var readonly = ${(action == 'view')?c}, gtId = '${dt.gtId}', cur = null, work = {};
var text = document.getElementById('model').value;
if (text.indexOf('&quot;') >= 0) { var d = document.createElement('textarea'); d.innerHTML = text; text = d.value; }
var nodes = text.trim() ? JSON.parse(text) : [];
function pf() { return document.querySelector('#panel form'); }
function find(list, key, v) { return list.filter(function (x) { return x[key] === v; })[0]; }
function render() {
  document.getElementById('nodes').innerHTML = nodes.map(function (n, i) {
    var prev = '<select onchange="nodes[' + i + '].prev = this.value"' + (readonly ? ' disabled' : '') + '><option value=""></option>'
      + nodes.filter(function (m) { return m !== n; }).map(function (m) {
        return '<option value="' + esc(m.id) + '"' + (m.id === n.prev ? ' selected' : '') + '>' + esc(m.id) + '</option>';
      }).join('') + '</select>';
    return '<tr><td>' + esc(n.id) + '</td><td>' + esc(n.type) + '</td><td>' + esc(n.name) + '</td><td>' + prev + '</td><td>'
      + '<button type="button" onclick="edit(' + i + ')">属性</button>' + (readonly ? '' : ' <button type="button" onclick="move(' + i
      + ', 0)">删除</button> <button type="button" onclick="move(' + i + ', -1)">上移</button> <button type="button" onclick="move('
      + i + ', 1)">下移</button>') + '</td></tr>';
  }).join('');
}
// 删除(d=0)或上下移动节点: 数组顺序决定输入节点
function move(i, d) {
  var n = nodes.splice(i, 1)[0];
  if (d) nodes.splice(Math.max(0, i + d), 0, n);
  cur = null;
  document.getElementById('panel').innerHTML = '';
  render();
}
function addNode() {
  var s = document.getElementById('newType');
  nodes.push({id: s.value + '-' + Date.now().toString(36), type: s.value, name: s.options[s.selectedIndex].text, prev: '', data: {}});
  render();
}
function edit(i) {
  var n = nodes[i];
  cur = i;
  work = JSON.parse(JSON.stringify(n.data || {}));
  fetch(adminPath + '/task/model/node/' + n.type + '?' + new URLSearchParams({id: n.id, name: n.name, prev: n.prev || ''}),
    {credentials: 'same-origin'}).then(function (r) { return r.text(); }).then(function (html) {
    document.getElementById('panel').innerHTML = html;
    [].forEach.call(pf().elements, function (e) {
      if (e.name && e.type !== 'file' && work[e.name] != null) e.value = work[e.name];
      if (readonly) e.disabled = true;
    });
    showFields();
    showMapping();
  });
}
// 面板表单的值写回节点
function apply() {
  var n = nodes[cur];
  [].forEach.call(pf().elements, function (e) { if (e.name && e.name !== 'name' && e.type !== 'file') work[e.name] = e.value; });
  if (work.mapping) work.mapping = work.mapping.filter(function (m) { return m.fromField; });
  n.name = pf().elements.name.value;
  n.data = work;
  render();
}
function save() {
  if (cur !== null && pf() && !readonly) apply();
  var model = nodes.map(function (n) { return {id: n.id, type: n.type, name: n.name, prev: n.prev || '', data: n.data || {}}; });
  post(adminPath + '/task/model/save', {gtId: gtId, gtModel: JSON.stringify(model)}).then(function (j) {
    if (ok(j)) document.getElementById('saved').textContent = '已保存';
  });
}
function sqlTest() {
  post(adminPath + '/connect/sqltest', {dbId: pf().elements.connect.value, dbSql: pf().elements.sql.value}).then(function (j) { if (ok(j)) alert('测试成功'); });
}
function sqlFields() {
  post(adminPath + '/connect/sqlfield', {dbId: pf().elements.connect.value, dbSql: pf().elements.sql.value}).then(function (j) {
    if (!ok(j)) return;
    work.fields = j.data.map(function (x) { return {fiName: x.fiName, fiType: x.fiType}; });
    showFields();
  });
}
function showFields() {
  var el = document.getElementById('fields'), x = document.getElementById('excelName');
  if (el) el.textContent = (work.fields || []).map(function (f) { return f.fiName ? f.fiName + ' (' + f.fiType + ')' : f; }).join(', ');
  if (x) x.textContent = work.excelName || '';
}
function excelUpload() {
  var fd = new FormData();
  fd.append('nodeId', nodes[cur].id);
  fd.append('excelFile', pf().elements.excelFile.files[0]);
  post(adminPath + '/task/model/excel', fd).then(function (j) {
    if (!ok(j)) return;
    work.fields = j.data.fields;
    work.excelName = j.data.excelName;
    showFields();
  });
}
// 输出节点的来源字段: 前置节点(未指定时为首个输入节点)的字段
function prevFields() {
  var n = nodes[cur], p = n.prev ? find(nodes, 'id', n.prev) : nodes.filter(function (m) { return /Input$/.test(m.type); })[0];
  return ((p && p.data && p.data.fields) || []).map(function (f) { return f.fiName ? f : {fiName: f, fiType: ''}; });
}
function showMapping() {
  var t = document.getElementById('mapping');
  if (!t) return;
  document.getElementById('fromFields').innerHTML = prevFields().map(function (f) { return '<option value="' + esc(f.fiName) + '">'; }).join('');
  t.innerHTML = '<tr><th>目标字段</th><th>类型</th><th>说明</th><th>来源字段</th><th>来源类型</th></tr>' + (work.mapping || []).map(function (m, i) {
    return '<tr><td>' + esc(m.toField) + '</td><td>' + esc(m.toType) + '</td><td>' + esc(m.remark) + '</td><td><input list="fromFields" value="'
      + esc(m.fromField) + '" onchange="setFrom(work.mapping[' + i + '], this.value); showMapping()"' + (readonly ? ' disabled' : '')
      + '></td><td>' + esc(m.fromType) + '</td></tr>';
  }).join('');
}
function setFrom(m, v) {
  var f = find(prevFields(), 'fiName', v);
  m.fromField = v;
  m.fromType = f ? f.fiType : '';
}
function columns() {
  post(adminPath + '/connect/sqlfield', {dbId: pf().elements.connect.value, dbTable: pf().elements.table.value}).then(function (j) {
    if (!ok(j)) return;
    var old = work.mapping || [];
    work.mapping = j.data.map(function (c) {
      var o = find(old, 'toField', c.fiName) || {};
      return {fromField: o.fromField || '', fromType: o.fromType || '', toField: c.fiName, toType: c.fiType, remark: c.fiRemark};
    });
    showMapping();
  });
}
function importMapping() {
  var fd = new FormData();
  fd.append('excelFile', pf().elements.mappingFile.files[0]);
  post(adminPath + '/task/data/mapping/submit', fd).then(function (j) {
    if (!ok(j)) return;
    work.mapping = work.mapping || [];
    j.data.forEach(function (p) {
      var m = find(work.mapping, 'toField', p.toFiled.fiName);
      if (!m) work.mapping.push(m = {fromField: '', fromType: '', toField: p.toFiled.fiName, toType: ''});
      setFrom(m, p.formFiled.fiName);
    });
    showMapping();
  });
}
render();
</script>
</@layout.page>
