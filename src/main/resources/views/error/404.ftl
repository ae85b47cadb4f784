<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<@layout.page title="页面不存在">
<h2>404 页面不存在</h2>
<p>${message!'您访问的页面不存在.'}</p>
<p><a href="javascript:history.back()">返回</a></p>
</@layout.page>
