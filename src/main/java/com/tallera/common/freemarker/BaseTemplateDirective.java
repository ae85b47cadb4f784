/*
 * Base for FreeMarker directives. Its parameter readers turn entries of the directive's params map
 * into plain strings and ints, and it holds one object wrapper for exposing results to templates.
 */
package com.tallera.common.freemarker;

import com.tallera.common.utils.StringUtils;

import java.util.Map;

import freemarker.template.Configuration;
import freemarker.template.DefaultObjectWrapper;
import freemarker.template.TemplateDirectiveModel;
import freemarker.template.TemplateModel;
import freemarker.template.TemplateNumberModel;
import freemarker.template.TemplateModelException;
import freemarker.template.TemplateScalarModel;
import freemarker.ext.beans.BeansWrapper;

/**
 * FreeMarker自定义标签基类
 */
public abstract class BaseTemplateDirective implements TemplateDirectiveModel {

    /**
     * A single wrapper shared by all directive instances.
     */
    private static final BeansWrapper WRAPPER = new DefaultObjectWrapper(Configuration.VERSION_2_3_31);

    public BaseTemplateDirective() {
    }

    /**
     * 标签参数文本,不存在返回null
     */
    protected String getString(String name, Map params) {
        // A scalar returns its text and a number returns its String.valueOf. Any other non-null
        // model falls back to toString, and a model that fails to convert yields null.
        Object value = params.get(name);
        try {
            if (value instanceof TemplateScalarModel) {
                return ((TemplateScalarModel) value).getAsString();
            }
            if (value instanceof TemplateNumberModel) {
                return String.valueOf(((TemplateNumberModel) value).getAsNumber());
            }
        } catch (TemplateModelException e) {
            return null;
        }
        return value == null ? null : value.toString();
    }

    /**
     * 标签数字参数,不存在或非数字返回0
     */
    protected int getInt(String name, Map params) {
        // The conversion and its fallback for null or non-numeric text are those of
        // StringUtils.toInteger.
        return StringUtils.toInteger(getString(name, params));
    }

    protected BeansWrapper getBeansWrapper() {
        return WRAPPER;
    }
}
