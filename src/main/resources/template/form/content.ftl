<#-- 单元格内容: label为提示文字,否则为以name命名的输入框 -->
<#if label??>${label}<#else><input name="${name!('field_' + x?c + '_' + y?c)}" style="width:95%"></#if>
