<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<@layout.page title="系统设置">
<h2>系统设置</h2>
<@sys.config code="site.logo"><#assign logo = (config.configContent)!></@sys.config>
<h3>站点标志</h3>
<p><img id="logo"<#if logo?has_content> src="${filePath!}${logo}"<#else> style="display:none"</#if> alt="站点标志" height="60"></p>
<form method="post" action="${adminPath!}/setting/logo/upload" enctype="multipart/form-data" onsubmit="return upload(this)">
<input type="file" name="file" accept=".png" required> <button type="submit">上传 (PNG)</button>
<button type="button" onclick="resetLogo()">恢复默认</button>
</form>
<h3>参数设置</h3>
<form method="post" action="${adminPath!}/setting/edit" onsubmit="return save(this)">
<label>编码 <input name="configCode" id="configCode" required> <button type="button" onclick="read()">读取</button></label>
<label>内容 <textarea name="configContent" id="configContent" rows="5" cols="60"></textarea></label>
<button type="submit">保存</button> <span id="msg"></span>
</form>
<script>
var filePath = '${filePath!}';
function showLogo(path) {
  var img = document.getElementById('logo');
  img.style.display = path ? '' : 'none';
  img.src = path ? filePath + path : '';
}
function upload(form) {
  post(form.action, form).then(function (j) { if (ok(j)) showLogo(j.data); });
  return false;
}
function resetLogo() {
  post(adminPath + '/setting/logo/reset').then(function (j) { if (ok(j)) showLogo(''); });
}
function read() {
  post(adminPath + '/setting/get', {configCode: document.getElementById('configCode').value}).then(function (j) {
    var c = ok(j) && j.data;
    document.getElementById('configContent').value = c && c.configContent != null ? c.configContent : '';
    document.getElementById('msg').textContent = c ? '' : '未设置';
  });
}
function save(form) {
  post(form.action, form).then(function (j) { document.getElementById('msg').textContent = ok(j) ? '已保存' : ''; });
  return false;
}
</script>
</@layout.page>
