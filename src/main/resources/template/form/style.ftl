<#macro px v><#if v?is_number>${v?c}<#else>${v?replace('px', '')}</#if></#macro>
width:<@px width!0/>px;height:<@px height!0/>px;
