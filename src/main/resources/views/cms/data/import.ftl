<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<#import "/cms/lib.ftl" as cms>
<@layout.page title="导入数据">
<p>导入数据到模型 ${cmsMenuTree.mtLabel!}: 上传数据导出的zip文件(不要改名).</p>
<@cms.upload action="${adminPath}/cms/data/import/submit" fields={"mtModel": cmsMenuTree.mtModel?c} back="${adminPath}/cms/data/index?moId=${cmsMenuTree.mtModel}"/>
</@layout.page>
