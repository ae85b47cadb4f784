<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<@layout.page title="用户登录">
<h2>用户登录</h2>
<#if shiroLoginFailure?has_content><p style="color:red">${message!'用户或密码错误, 请重试.'}</p></#if>
<form method="post" action="${adminPath!}/login">
<input type="hidden" name="loginType" value="${loginType!((RequestParameters.loginType)!)}">
<label>用户名 <input name="username" value="${username!}" required autofocus></label>
<label>密码 <input type="password" name="password" value="${password!}" required></label>
<#if isValidateCodeLogin?? && isValidateCodeLogin?is_boolean && isValidateCodeLogin>
<label>验证码 <input name="validateCode" size="6" required autocomplete="off">
<img src="/captcha/out" alt="验证码" title="看不清, 换一张" onclick="this.src='/captcha/out?' + Date.now()"></label>
</#if>
<label><input type="checkbox" name="rememberMe" value="true"<#if rememberMe?? && rememberMe?is_boolean && rememberMe> checked</#if>> 记住我</label>
<button type="submit">登录</button>
</form>
</@layout.page>
