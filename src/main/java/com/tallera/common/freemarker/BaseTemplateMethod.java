package com.tallera.common.freemarker;

import freemarker.template.TemplateMethodModelEx;

/**
 * FreeMarker自定义方法基类
 */
public abstract class BaseTemplateMethod implements TemplateMethodModelEx {
}
