/*
 * Groups the system template helpers for FreeMarker under the sys tag name: a hash that maps menu,
 * dic and config to directives and url to a method, filled once in the constructor.
 */
package com.tallera.modules.sys.tag;

import com.tallera.common.freemarker.annotation.FreeMarkerTag;
import com.tallera.modules.sys.tag.directive.ConfigTag;
import com.tallera.modules.sys.tag.directive.DicTag;
import com.tallera.modules.sys.tag.directive.MenuTag;
import com.tallera.modules.sys.tag.method.UrlMethod;

import freemarker.template.SimpleHash;

@FreeMarkerTag("sys")
public class SysTags extends SimpleHash {

    private static final long serialVersionUID = 1L;

    public SysTags() {
        this.put("menu", new MenuTag());
        this.put("url", new UrlMethod());
        this.put("dic", new DicTag());
        this.put("config", new ConfigTag());
    }
}
