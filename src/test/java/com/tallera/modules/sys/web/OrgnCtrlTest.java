/*
 * Builds a three-level department chain, then a department with members and a role, and checks the
 * database and JSON after each call. The first test links a user and a role to the root before
 * deleting it, so the delete has to clear the descendants and both link tables. The second test
 * shows that a member submit replaces the whole member set and how members appear in the user
 * tree.
 */
package com.tallera.modules.sys.web;

import static org.hamcrest.Matchers.hasProperty;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.is;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * 部门管理
 */
class OrgnCtrlTest extends SysWebTest {

    /**
     * Id of the department with the given name, read through the single-value count helper.
     */
    private int organ(String name) {
        return count("select og_id from sys_organ where og_name = ?", name);
    }

    @Test
    void treeAddEditViewDelete() throws Exception {
        jdbc.update("delete from sys_organ where og_name in ('研发中心', '测试部', '自动化组')");
        MockHttpSession s = loginAdmin();
        get(s, "/a/orgn/index").andExpect(view().name("admin/orgn/list"));
        get(s, "/a/orgn/content/add", "ogOwner", 0).andExpect(view().name("admin/orgn/content"));
        post(s, "/a/orgn/content/submit", "ogName", "研发中心", "ogOwner", 0).andExpect(jsonPath("$.data").value(true));
        int root = organ("研发中心");
        post(s, "/a/orgn/content/submit", "ogName", "测试部", "ogOwner", root);
        int mid = organ("测试部");
        post(s, "/a/orgn/content/submit", "ogName", "自动化组", "ogOwner", mid);
        int leaf = organ("自动化组");
        // Each department stores a generated code and its ancestor path: 研发中心 gives "yfzx" with
        // ",0,", and 自动化组 gives "zdhz" with ",0,root,mid,". Rows are joined in id order, so the
        // root comes first.
        assertEquals("yfzx,0,|zdhz,0," + root + "," + mid + ",", jdbc.queryForObject("select listagg(og_code || og_main, '|') "
                + "within group (order by og_id) from sys_organ where og_id in (?, ?)", String.class, root, leaf));
        // The list for the root nests the grandchild inside the child's children.
        post(s, "/a/orgn/list", "ogOwner", root).andExpect(jsonPath("$.data[0].ogName").value("测试部"))
                .andExpect(jsonPath("$.data[0].children[0].ogName").value("自动化组"));

        get(s, "/a/orgn/content/edit", "ogId", mid).andExpect(model().attribute("orgn",
                hasProperty("parent", hasProperty("ogName", is("研发中心")))));
        // The name is not sent; the next assertion shows it is kept while remark and status
        // change.
        post(s, "/a/orgn/content/submit", "ogId", mid, "ogRemark", "备注", "ogStatus", 0).andExpect(jsonPath("$.data").value(true));
        assertEquals(List.of("测试部", "备注", 0), jdbc.queryForList("select og_name, og_remark, og_status from sys_organ where og_id = ?",
                mid).get(0).values().stream().toList());

        int us = insertUser("oview", "x", 1);
        int sr = newRole("oview");
        jdbc.update("insert into sys_organ_user (og_id, us_id) values (?, ?)", root, us);
        jdbc.update("insert into sys_role_organ (sr_id, og_id) values (?, ?)", sr, root);
        get(s, "/a/orgn/content/view", "ogId", root).andExpect(view().name("admin/orgn/orgn-info"))
                .andExpect(model().attribute("orgnUsers", hasSize(1)));
        // Deleting the root also removes mid and leaf and the root's user and role links.
        post(s, "/a/orgn/content/delete", "ogId", root).andExpect(jsonPath("$.data").value(true));
        assertEquals(0, count("select count(*) from sys_organ where og_id in (?, ?, ?)", root, mid, leaf)
                + count("select count(*) from sys_organ_user where og_id = ?", root)
                + count("select count(*) from sys_role_organ where og_id = ?", root));
    }

    @Test
    void membersTreeAndRoles() throws Exception {
        int og = newOrgan("omembers");
        int a = insertUser("omem_a", "x", 1);
        int b = insertUser("omem_b", "x", 1);
        int sr = newRole("omembers");
        MockHttpSession s = loginAdmin();
        get(s, "/a/orgn/user/content/edit", "ogId", og).andExpect(view().name("admin/orgn/user-content"));
        post(s, "/a/orgn/user/content/submit", "ogId", og, "users[0].usId", a, "users[1].usId", b)
                .andExpect(jsonPath("$.data").value(true));
        post(s, "/a/orgn/user/list", "ogId", og).andExpect(jsonPath("$.data", hasSize(2)));
        // Submitting only b replaces the member set, so a is no longer a member.
        post(s, "/a/orgn/user/content/submit", "ogId", og, "users[0].usId", b);
        post(s, "/a/orgn/user/list", "ogId", og).andExpect(jsonPath("$.data[*].usId").value(b));

        // 部门type 1, 成员type 2, 无部门的用户挂在根
        post(s, "/a/orgn/user/tree").andExpect(jsonPath("$.data[?(@.type == 1 && @.id == " + og + ")].pid").value(0))
                .andExpect(jsonPath("$.data[?(@.type == 2 && @.id == " + b + ")].pid").value(og))
                .andExpect(jsonPath("$.data[?(@.type == 2 && @.id == " + a + ")].pid").value(0))
                .andExpect(jsonPath("$.data[?(@.checked != 0)]", hasSize(0)));

        // Grants role sr to the department; the role view below must then mark it.
        post(s, "/a/orgn/role/submit", "ogId", og, "srIds[]", sr).andExpect(jsonPath("$.data").value(true));
        // The role view marks sr with this department's id, so the path yields [og].
        assertEquals(List.of(og), data(get(s, "/a/orgn/role/view", "ogId", og).andExpect(view().name("admin/orgn/orgn-role")),
                "$[?(@.srId == " + sr + ")].ogId"));
    }
}
