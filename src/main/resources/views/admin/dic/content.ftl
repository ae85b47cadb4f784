<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<#assign isAdd = ((dictionary.dicId)!0) lte 0>
<@layout.page title=isAdd?then('添加字典', '编辑字典')>
<h2>${isAdd?then('添加字典', '编辑字典')}</h2>
<form method="post" action="${adminPath!}/dic/content/${action!'submit'}" onsubmit="return save(this)">
<input type="hidden" name="dicId" value="${(dictionary.dicId)!0}">
<input type="hidden" name="dicParentid" value="${(dictionary.dicParentid)!0}">
<p>上级字典: <#if (dictionary.parent.dicName)??>${dictionary.parent.dicName}<#elseif ((dictionary.dicParentid)!0) == 0>无 (顶级)<#else>${dictionary.dicParentid}</#if></p>
<label>名称 <input name="dicName" value="${(dictionary.dicName)!}" required></label>
<label>编码 <input name="dicCode" value="${(dictionary.dicCode)!}"></label>
<label>键 <input name="dicKey" value="${(dictionary.dicKey)!}"></label>
<label>值 <input name="dicValue" value="${(dictionary.dicValue)!}"></label>
<label>排序 <input type="number" name="dicSort" value="${(dictionary.dicSort)!0}"></label>
<label>系统字典 <@layout.select name="dicIssys" value=(dictionary.dicIssys)!0 options={"0":"否", "1":"是"}/></label>
<label>备注 <textarea name="dicRemark">${(dictionary.dicRemark)!}</textarea></label>
<button type="submit">保存</button> <a href="${adminPath!}/dic/index">返回</a>
</form>
<script>
function save(form) {
  post(form.action, form).then(function (j) {
    if (ok(j) && j.data) location.href = adminPath + '/dic/index';
    else if (ok(j)) alert('保存失败');
  });
  return false;
}
</script>
</@layout.page>
