/*
 * Creates a three-level permission chain under a new root, edits the middle entry and deletes the
 * root, checking sys_permission and the role link after each step. All test codes start with
 * ptest, so one prefix query both cleans and counts them.
 */
package com.tallera.modules.sys.web;

import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.hasProperty;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.is;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * 权限管理
 */
class PowerCtrlTest extends SysWebTest {

    /**
     * Id of the permission with this code, read through the single-value count helper.
     */
    private int power(String code) {
        return count("select pe_id from sys_permission where pe_code = ?", code);
    }

    @Test
    void addEditViewDelete() throws Exception {
        jdbc.update("delete from sys_permission where pe_code like 'ptest%'");
        MockHttpSession s = loginAdmin();
        get(s, "/a/power/index").andExpect(view().name("admin/power/list"));
        get(s, "/a/power/content/add", "peOwner", 0).andExpect(view().name("admin/power/content"));
        // A successful submit redirects to the index page instead of answering with JSON.
        post(s, "/a/power/content/submit", "peCode", "ptest", "peName", "根", "peOwner", 0)
                .andExpect(redirectedUrl("/a/power/index"));
        int root = power("ptest");
        post(s, "/a/power/content/submit", "peCode", "ptest:a", "peOwner", root);
        int child = power("ptest:a");
        post(s, "/a/power/content/submit", "peCode", "ptest:a:b", "peOwner", child);
        int leaf = power("ptest:a:b");
        // The leaf stores its ancestors as ",0,root,child,".
        assertEquals(",0," + root + "," + child + ",",
                jdbc.queryForObject("select pe_main from sys_permission where pe_id = ?", String.class, leaf));
        // The JSONPath regex counts the three test permissions in the full list.
        post(s, "/a/power/list").andExpect(jsonPath("$.data[?(@.peCode =~ /ptest.*/)]", hasSize(3)));

        get(s, "/a/power/content/edit", "peId", child).andExpect(model().attribute("power", hasProperty("peCode", is("ptest:a"))));
        // Only the name is sent, so the code stays "ptest:a", as the next assertion shows.
        post(s, "/a/power/content/submit", "peId", child, "peName", "子");
        // The root's view then lists its one direct child under the new name, leaving out the
        // leaf.
        assertEquals("ptest:a", jdbc.queryForObject("select pe_code from sys_permission where pe_id = ?", String.class, child));
        get(s, "/a/power/content/view", "peId", root).andExpect(view().name("admin/power/power-info"))
                .andExpect(model().attribute("child", hasItem(hasProperty("peName", is("子")))))
                .andExpect(model().attribute("child", hasSize(1)));

        int sr = newRole("pdel");
        jdbc.update("insert into sys_role_permission (sr_id, pe_id) values (?, ?)", sr, root);
        // Deleting the root removes the whole chain and the role link made just before.
        post(s, "/a/power/content/delete", "peId", root).andExpect(jsonPath("$.data").value(true));
        assertEquals(0, count("select count(*) from sys_permission where pe_code like 'ptest%'")
                + count("select count(*) from sys_role_permission where pe_id = ?", root));
    }
}
