/*
 * Renders a template supplied as a string against a model. It uses one static Configuration set to
 * UTF-8 and the "computer" number format, so numbers print without grouping, as 1234 rather than
 * 1,234.
 */
package com.tallera.common.utils;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import freemarker.core.ParseException;
import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

/**
 * FreeMarker字符串模板工具类
 */
public class FreeMarkerUtils {

    private static final Configuration CFG = new Configuration(Configuration.VERSION_2_3_31);

    static {
        CFG.setDefaultEncoding("UTF-8");
        CFG.setNumberFormat("computer");
    }

    /**
     * 以model渲染模板文本
     */
    public static String getTemplateString(String source, Map<String, ?> model) throws IOException, TemplateException {
        Template template;
        try {
            // The template is parsed again on every call; nothing is cached between calls.
            template = new Template("template", new StringReader(source), CFG);
        } catch (ParseException e) {
            // 模板语法错误按调用方捕获的TemplateException报告
            throw new TemplateException(e.getMessage(), e, null);
        }
        StringWriter out = new StringWriter();
        // A null model renders against an empty map, so any variable reference fails as undefined
        // in FreeMarker rather than with a NullPointerException.
        template.process(model == null ? new HashMap<String, Object>() : model, out);
        return out.toString();
    }
}
