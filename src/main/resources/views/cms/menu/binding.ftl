<#ftl output_format="HTML">
<#assign pageModel = cmsPageModel!{} mtModel = cmsMenuTree.mtModel>
<#include "/cms/page/data.ftl">
