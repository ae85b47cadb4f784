<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<@layout.page title="数据服务">
<form id="f" method="post" action="${adminPath}/dataview/content/submit" onsubmit="return checkCode()">
<fieldset<#if action == 'view'> disabled</#if>>
<input type="hidden" name="dsId" value="${ds.dsId}">
<label>编码 <input name="dsCode" value="${ds.dsCode!}" required></label>
<label>描述 <input name="dsRemork" value="${ds.dsRemork!}" size="60"></label>
<label>连接 <select name="dsDb"><@dataExchange.connectlist><#list connect_list as c><option value="${c.dbId}"<#if c.dbId == ds.dsDb> selected</#if>>${c.dbName}</option></#list></@dataExchange.connectlist></select></label>
<label>SQL模板 (请求参数可用 ${r"${name!''}"})<br><textarea name="dsModel" rows="8" cols="80" required>${ds.dsModel!}</textarea></label>
<label>状态 <@layout.select name="dsStatus" value=(ds.dsStatus!1)?string options={"1":"启用", "-1":"停用"}/></label>
<button>保存</button>
</fieldset>
</form>
<button type="button" onclick="sql('sqltest')">测试SQL</button> <button type="button" onclick="sql('sqlfield')">字段</button>
<div id="msg"></div>
<p><a href="${adminPath}/dataview/list">返回列表</a></p>
<script>
var f = document.getElementById('f'), checked = false;
function sql(act) {
  post(adminPath + '/connect/' + act, {dbId: f.dsDb.value, dbSql: f.dsModel.value}).then(function (j) {
    if (!ok(j)) return;
    document.getElementById('msg').innerHTML = act === 'sqltest' ? '测试成功'
      : j.data.map(function (x) { return esc(x.fiName) + ' (' + esc(x.fiType) + ')'; }).join('<br>');
  });
}
// 新增时检查编码是否已被占用(占用时保存会被忽略)
function checkCode() {
  if (checked || f.dsId.value !== '0') return true;
  post(adminPath + '/dataview/get', {dsCode: f.dsCode.value}).then(function (j) {
    if (ok(j) && j.data === 0) { checked = true; f.submit(); } else if (ok(j)) alert('编码已存在');
  });
  return false;
}
</script>
</@layout.page>
