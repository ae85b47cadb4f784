<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<@layout.page title="欢迎">
<h2>欢迎使用管理后台</h2>
<p>请从左侧菜单选择要管理的内容.</p>
</@layout.page>
