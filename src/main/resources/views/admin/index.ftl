<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<@layout.page title="管理后台">
<@sys.menu><#assign topMenus = menus![]></@sys.menu>
<div>
<#list topMenus as m><a href="${adminPath!}/menu/get?meMain=${(m.meId)!}" onclick="return loadMenu(this.href)">${m.meName!}</a> | </#list>
<span id="userName"></span>
<a href="${adminPath!}/user/modifyPwd" target="main">修改密码</a>
<a href="${adminPath!}/logout">退出</a>
</div>
<div style="display:flex;height:90vh;margin-top:6px">
<div id="side" style="width:200px;overflow:auto"><#if topMenus?has_content><#assign menu = topMenus[0] menus = (topMenus[0].children)![]><#include "menu/left.ftl"></#if></div>
<iframe name="main" src="/welcome" style="flex:1;border:1px solid #ccc"></iframe>
</div>
<script>
function loadMenu(url) {
  fetch(url, {credentials: 'same-origin'}).then(function (r) { return r.text(); })
    .then(function (html) { document.getElementById('side').innerHTML = html; });
  return false;
}
post(adminPath + '/user/infoData').then(function (u) {
  if (u && typeof u.status === 'number' && u.data) u = u.data;
  if (u) document.getElementById('userName').textContent = u.usName || u.usCode || '';
});
</script>
</@layout.page>
