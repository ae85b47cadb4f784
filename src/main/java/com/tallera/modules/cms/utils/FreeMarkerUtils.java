/*
 * Renders FreeMarker templates from the classpath "template" directory into a String. On first use
 * it builds one shared Configuration with the CHINA locale and UTF-8 encoding. clear empties that
 * configuration's template cache.
 */
package com.tallera.modules.cms.utils;

import com.tallera.common.config.Global;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Locale;

/**
 * 模板页面工具
 *
 */
public class FreeMarkerUtils {

	private static volatile Configuration cfg;
	private static String TEMPLATE_DIRECTORY = "classpath:template";
	
	private static void init() throws IOException {
		File file = Global.getResource(TEMPLATE_DIRECTORY);
		// The Configuration is fully set up before it is assigned to the volatile field, so a
		// reader that sees cfg non-null sees a configured instance.
		Configuration config = new Configuration(Configuration.getVersion());
		config.setLocale(Locale.CHINA);
		config.setDefaultEncoding("UTF-8");
		config.setDirectoryForTemplateLoading(file);
		cfg = config;
	}

	/**
	 * 获得模板内容.
	 * @param template 模板的相对目录路径和文件名称.
	 * @param data freemarker需要动态读取的内容.
	 */
	public static String getTemplateContent(String template, Object data) throws IOException, TemplateException {
		// The configuration is built lazily on the first render. An IOException while resolving
		// the directory reaches the caller.
		if (cfg == null) {
			init();
		}
		StringWriter out = new StringWriter();
		Template tp = cfg.getTemplate(template);
		tp.process(data, out);
		return out.toString();
	}
	
	/**
	 * Before the first render there is no configuration, and the call does nothing.
	 */
	public static void clear(){
		if (cfg != null) {
			cfg.clearTemplateCache();
		}
	}
}
