/*
 * Collects site paths and settings from Global into a string map once, at construction, for use as
 * template variables; later config changes are not seen.
 */
package com.tallera.modules.sys.config;

import com.google.common.collect.Maps;
import com.tallera.common.annotation.TemplateVariable;
import com.tallera.common.config.Global;
import com.tallera.common.freemarker.annotation.FreeMarkerVar;

import java.util.Map;

/**
 * <b><code>TemplateVariableConfiguration</code></b>
 * <p/>
 * 模板变量实现类
 */
@FreeMarkerVar
public class TemplateVariableConfiguration implements TemplateVariable {

    private Map<String, String> var = Maps.newHashMap();

    public TemplateVariableConfiguration() {

        var.put("adminPath", Global.getAdminPath());
        var.put("mobilePath", Global.getMobilePath());
        var.put("viewPath", Global.getViewPath());
        var.put("filePath", Global.getConfig("file.serve"));
        var.put("siteVersion", Global.getConfig("site.version"));
        // Falls back to "default" when site.theme is not configured; the other entries take
        // whatever Global returns.
        var.put("siteTheme", Global.getConfig("site.theme", "default"));
    }

    /**
     * Returns the internal map itself, so changes a caller makes persist in later calls.
     */
    public Map<String, String> toMap() {
        return var;
    }

    @Override
    public String toString() {
        return var.toString();
    }
}
