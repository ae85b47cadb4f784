/*
 * Implements a FreeMarker directive that turns the current user's menu list into a nested tree and
 * exposes it to the directive body as menus. The flat list comes from UserUtils, which caches it
 * in the session, and TreeTool links entries by their meId and meMain values, treating entries
 * whose meMain is "0" as the top level.
 */
package com.tallera.modules.sys.tag.directive;

import com.alibaba.fastjson.JSONArray;
import com.tallera.common.freemarker.BaseTemplateDirective;
import com.tallera.common.utils.SpringContextHolder;
import com.tallera.modules.sys.entity.SysMenu;
import com.tallera.modules.sys.service.MenuService;
import com.tallera.modules.sys.utils.TreeTool;
import com.tallera.modules.sys.utils.UserUtils;

import freemarker.core.Environment;
import freemarker.template.TemplateDirectiveBody;
import freemarker.template.TemplateException;
import freemarker.template.TemplateModel;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

public class MenuTag extends BaseTemplateDirective {
    @Autowired
    private MenuService systemService;

    public MenuService getSystemService() {
        if (systemService == null) {
            systemService = SpringContextHolder.getBean(MenuService.class);
        }
        return systemService;
    }

    @Override
    public void execute(Environment env, Map params, TemplateModel[] loopVars, TemplateDirectiveBody body)
            throws TemplateException, IOException {
        // 从session中获取目录,并构建目录树
        List<SysMenu> menus = UserUtils.getMenuList();
        // TreeTool converts the list to a fastjson array of objects; build then nests child
        // entries under a children key.
        TreeTool tree = new TreeTool(menus);
        tree.setRoot_id("0");
        tree.setParent_key("meMain");
        tree.setId_key("meId");
        JSONArray menu = tree.build();
        env.setVariable("menus", getBeansWrapper().wrap(menu));
        body.render(env.getOut());
    }
}
