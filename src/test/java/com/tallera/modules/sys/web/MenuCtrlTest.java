/*
 * Adds, edits and deletes a menu entry under menu 101 plus a new top-level entry, checking the
 * stored path, href and icon in sys_menu and the links the menu endpoint returns. The entry also
 * gets a role link, so its delete has to clear sys_role_menu as well. Rows left from an earlier
 * run are deleted by name first.
 */
package com.tallera.modules.sys.web;

import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.hasProperty;
import static org.hamcrest.Matchers.is;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * 菜单管理和左侧菜单
 */
class MenuCtrlTest extends SysWebTest {

    /**
     * Id of the menu with the given name, read through the single-value count helper.
     */
    private int menu(String name) {
        return count("select me_id from sys_menu where me_name = ?", name);
    }

    @Test
    void addEditDeleteAndLeftMenu() throws Exception {
        jdbc.update("delete from sys_menu where me_name in ('菜单孙', '菜单顶')");
        MockHttpSession s = loginAdmin();
        get(s, "/a/menu/list", "meMain", 100, "meId", 100).andExpect(view().name("admin/menu/list"))
                .andExpect(model().attribute("menu", hasProperty("meName", is("系统管理"))))
                .andExpect(model().attribute("menus", hasItem(hasProperty("meId", is(101)))));
        get(s, "/a/menu/content/add", "meMain", 101).andExpect(view().name("admin/menu/content"));
        // The href is sent HTML-escaped; the stored value below has "&amp;" turned back into "&",
        // and /a/menu/get escapes it again.
        post(s, "/a/menu/content/submit", "meMain", 101, "meName", "菜单孙", "meType", 2, "meStatus", 1,
                "meHref", "/a/user/info?usId=1&amp;x=2").andExpect(redirectedUrl("/a/menu/list?meMain=101&&meId=101"));
        int id = menu("菜单孙");
        // A child of 101 stores the path ",100,101," and the unescaped href.
        assertEquals(List.of(",100,101,", "/a/user/info?usId=1&x=2"), jdbc.queryForList(
                "select me_mains, me_href from sys_menu where me_id = ?", id).get(0).values().stream().toList());
        get(s, "/a/menu/content/edit", "meId", id).andExpect(content().string(containsString("菜单孙")));
        // Only the icon is new here, and the stored me_icon must change to it.
        post(s, "/a/menu/content/submit", "meId", id, "meMain", 101, "meName", "菜单孙", "meIcon", "key");
        assertEquals("key", jdbc.queryForObject("select me_icon from sys_menu where me_id = ?", String.class, id));
        get(s, "/a/menu/get", "meMain", 100).andExpect(content().string(containsString("/a/user/list")))
                .andExpect(content().string(containsString("/a/user/info?usId=1&amp;x=2")));

        // meMain 0 makes a top-level menu whose path is just ",0,".
        post(s, "/a/menu/content/submit", "meMain", 0, "meName", "菜单顶", "meType", 1, "meStatus", 1, "meOrder", 98);
        assertEquals(",0,", jdbc.queryForObject("select me_mains from sys_menu where me_name = '菜单顶'", String.class));

        int sr = newRole("mdel");
        jdbc.update("insert into sys_role_menu (sr_id, me_id) values (?, ?)", sr, id);
        get(s, "/a/menu/content/delete", "meId", id, "meMain", 101).andExpect(redirectedUrl("/a/menu/list?meMain=101&&meId=101"));
        assertEquals(0, count("select count(*) from sys_menu where me_id = ?", id)
                + count("select count(*) from sys_role_menu where me_id = ?", id));
        get(s, "/a/menu/icon").andExpect(view().name("admin/menu/icon"));
    }
}
