<#ftl output_format="HTML">
<#assign moId = (cmsMenuModelTree.mtModel)!(cmsModel.moId)!0>
<#include "/cms/page/index.ftl">
