/*
 * Contract for objects that expose their template variables as a string-keyed map.
 */
package com.tallera.common.annotation;

import java.util.Map;

/**
 * 模板变量接口,所有变量发布为FreeMarker共享变量
 */
public interface TemplateVariable {

    Map<String, String> toMap();
}
