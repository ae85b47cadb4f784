<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<#import "/cms/lib.ftl" as cms>
<@layout.page title="导入页面">
<p>导入页面到模型 ${cmsMenuTree.mtLabel!}: 上传页面导出的zip文件(不要改名).</p>
<@cms.upload action="${adminPath}/cms/page/import/submit" fields={"mtModel": cmsMenuTree.mtModel?c} back="${adminPath}/cms/page/content/view?mtId=0&mtModel=${cmsMenuTree.mtModel}&isAll=1"/>
</@layout.page>
