<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<#assign isNew = ((ds.seId)!0) == 0 readonly = (action!'') == 'view'>
<@layout.page title="服务">
<h2>${readonly?then('查看服务', isNew?then('添加服务', '编辑服务'))}</h2>
<form method="post" action="${adminPath!}/servelist/content/submit" onsubmit="return check(this)">
<fieldset style="border:0;padding:0"<#if readonly> disabled</#if>>
<input type="hidden" name="seId" value="${(ds.seId)!0}">
<label>编码 <input name="seCode" value="${(ds.seCode)!}" required></label>
<label>目标地址 <input type="url" name="seServe" value="${(ds.seServe)!}" size="60" pattern="https?://.+" required placeholder="http://host:port/path"></label>
<label>备注 <textarea name="seRemark">${(ds.seRemark)!}</textarea></label>
<#if !isNew><label>状态 <@layout.select name="seStatus" value=(ds.seStatus)!1 options={"1":"启用", "-1":"停用"}/></label></#if>
<#if !readonly><button type="submit">保存</button></#if>
</fieldset>
<a href="${adminPath!}/servelist/list">返回</a>
</form>
<script>
var oldCode = '${((ds.seCode)!'')?js_string?no_esc}', checked = false;
// 编码唯一: 新编码先查是否已被占用(保存时占用的编码会被静默丢弃)
function check(form) {
  if (checked || form.seCode.value === oldCode) return true;
  post(adminPath + '/servelist/get', {seCode: form.seCode.value}).then(function (j) {
    if (!ok(j)) return;
    if (j.data == 1) { alert('该编码已存在'); return; }
    checked = true;
    form.submit();
  });
  return false;
}
</script>
</@layout.page>
