<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<#import "/cms/lib.ftl" as cms>
<@layout.page title="上传资源">
<p>上传含 www 目录的zip文件, 解压到模型目录.</p>
<@cms.upload action="${adminPath}/cms/resource/import" fields={"mtModel": cmsMenuTree.mtModel?c} back="${adminPath}/cms/resource/index?mtModel=${cmsMenuTree.mtModel}"/>
</@layout.page>
