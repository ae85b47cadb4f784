<#include "/cms/down.ftl">
