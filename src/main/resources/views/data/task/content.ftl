<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<@layout.page title="采集任务">
<form method="post" action="${adminPath}/task/content/submit">
<fieldset<#if action == 'view'> disabled</#if>>
<input type="hidden" name="gtId" value="${dt.gtId}"><input type="hidden" name="gtType" value="${dt.gtType}"><input type="hidden" name="gtGroup" value="${dt.gtGroup}">
<label>名称 <input name="gtName" value="${dt.gtName!}" required></label>
<label>描述 <input name="gtRemork" value="${dt.gtRemork!}" size="60"></label>
<#if dt.gtType != 2>
<label>运行间隔(分钟) <input type="number" name="gtRuninterval" value="${dt.gtRuninterval}" min="1" required></label>
<label>下次运行时间 <input name="gtRunNextdate" value="${dt.gtRunNextdate!}" placeholder="yyyy-MM-dd HH:mm:ss"></label>
</#if>
<#if dt.gtId gt 0><label>开始日期 <input name="gtStartdate" value="${dt.gtStartdate!}" placeholder="yyyy-MM-dd"></label></#if>
<label>结束日期 <input name="gtEnddate" value="${dt.gtEnddate!}" placeholder="yyyy-MM-dd"></label>
<button>保存</button>
</fieldset>
</form>
<p><a href="${adminPath}/task/list<#if dt.gtType == 2>/single</#if>?gtGroup=${dt.gtGroup}">返回列表</a></p>
</@layout.page>
