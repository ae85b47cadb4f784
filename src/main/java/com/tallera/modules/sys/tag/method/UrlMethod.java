/*
 * Implements the url template method, which takes one path and prefixes it with the application's
 * context path. Paths starting with "//" pass through unchanged, and a leading "~" is stripped
 * with no prefix added.
 */
package com.tallera.modules.sys.tag.method;

import com.tallera.common.freemarker.BaseTemplateMethod;
import com.tallera.common.utils.Servlets;

import freemarker.template.TemplateModelException;

import java.util.List;

public class UrlMethod extends BaseTemplateMethod {
    private static final String RELATIVE_PATH_PREFIX = "~";
    private static final String ABSOLUTE_PATH_PREFIX = "//";

    @Override
    public Object exec(List args) throws TemplateModelException {
        // Exactly one argument is accepted; any other count fails the template call.
        if (args.size() != 1) {
            throw new TemplateModelException("Wrong arguments");
        }

        if (args.get(0) == null) {
            return "";
        }

        String url = args.get(0).toString();

        if (url.startsWith(ABSOLUTE_PATH_PREFIX)) {
            return url;
        }
        if (url.startsWith(RELATIVE_PATH_PREFIX)) {
            url = url.substring(RELATIVE_PATH_PREFIX.length());
        } else {

            // 其它路径加上当前应用的contextPath
            String contextPath = Servlets.getRequest().getContextPath();
            // With context path /app, "img/a.png" becomes "/app/img/a.png", while "~/img/a.png"
            // gives "/img/a.png".
            url = new StringBuilder(String.valueOf(contextPath)).append("/").append(url).toString();
        }

        return url;
    }

}
