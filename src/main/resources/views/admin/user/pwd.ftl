<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<@layout.page title="修改密码">
<h2>修改密码</h2>
<form id="pwdForm" method="post" action="${adminPath!}/user/modifyPwd/submit" onsubmit="return save(this)">
<label>旧密码 <input type="password" name="oldPassword" required></label>
<label>新密码 <input type="password" name="newPassword" required></label>
<label>确认新密码 <input type="password" name="newPassword" required></label>
<button type="submit">保存</button>
</form>
<p id="msg"></p>
<script>
function save(form) {
  post(form.action, form).then(function (j) {
    var msg = ok(j) ? '密码修改成功.' : (j ? j.msg : '请填写旧密码和新密码.');
    document.getElementById('msg').textContent = msg;
    if (ok(j)) form.reset();
  });
  return false;
}
</script>
</@layout.page>
