<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<#import "/cms/lib.ftl" as cms>
<@layout.page title="导入模型">
<p>上传模型导出的zip文件(不要改名)<#if ((cmsModel.moId)!0) gt 0>, 导入到模型 ${cmsModel.moId}<#else>, 新建模型</#if>.</p>
<@cms.upload action="${adminPath}/cms/model/import" fields={"moId": ((cmsModel.moId)!0)?c} back="${adminPath}/cms/model/index"/>
</@layout.page>
