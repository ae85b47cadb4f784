/*
 * Covers role CRUD, the grant screens and how grants reach a user through Shiro at login. The
 * grant tests make roles, users, departments, permissions and menus, assign them through the admin
 * endpoints, then log in as the user and ask the realm about the principals stored in that
 * session. Principals captured from one login keep their roles and permissions, so later grants
 * only show up on a new login, which is why the last test logs in three times.
 */
package com.tallera.modules.sys.web;

import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.hasProperty;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.is;
import static org.hamcrest.Matchers.not;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.tallera.modules.sys.security.realm.UserAuthorizingRealm;

import java.util.List;

import org.apache.shiro.subject.PrincipalCollection;
import org.apache.shiro.subject.support.DefaultSubjectContext;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;

/**
 * 角色管理, 以及角色、权限、部门角色在下次登录时的生效
 */
class RoleCtrlTest extends SysWebTest {

    /**
     * The Shiro realm, queried directly with a session's principals to check the roles and
     * permissions they carry.
     */
    @Autowired
    private UserAuthorizingRealm realm;

    @Test
    void listJsonAndPage() throws Exception {
        newRole("rlist");
        MockHttpSession s = loginAdmin();
        get(s, "/a/role/list").andExpect(view().name("admin/role/list"));
        // Filtering by name returns exactly the one role in "roles", and "role" echoes the filter.
        post(s, "/a/role/list.json", "srName", "rlist").andExpect(jsonPath("$.roles[0].srCode").value("rlist"))
                .andExpect(jsonPath("$.roles", hasSize(1))).andExpect(jsonPath("$.role.srName").value("rlist"));
        get(s, "/a/role/page", "srCode", "rlist").andExpect(view().name("admin/role/page"))
                .andExpect(model().attribute("roles", hasProperty("count", is(1L))));
    }

    @Test
    void addEditDeleteWithChains() throws Exception {
        jdbc.update("delete from sys_role where sr_code in ('rparent', 'rchild')");
        MockHttpSession s = loginAdmin();
        get(s, "/a/role/content/add").andExpect(view().name("admin/role/content")).andExpect(model().attribute("action", "submit"));
        // A role submitted without srMain gets the path ",0," and owner and status 1, per the next
        // assertion.
        post(s, "/a/role/content/submit", "srCode", "rparent", "srName", "父").andExpect(redirectedUrl("/a/role/list"));
        int parent = count("select sr_id from sys_role where sr_code = 'rparent'");
        assertEquals(List.of(",0,", 1, 1), jdbc.queryForList("select sr_mains, sr_owner, sr_status from sys_role where sr_id = ?",
                parent).get(0).values().stream().toList());
        // The .json variant of submit answers with data true instead of a redirect.
        post(s, "/a/role/content/submit.json", "srCode", "rchild", "srName", "子", "srMain", parent)
                .andExpect(jsonPath("$.data").value(true));
        int child = count("select sr_id from sys_role where sr_code = 'rchild'");
        // The child's path appends the parent id: ",0,parent,".
        assertEquals(",0," + parent + ",", jdbc.queryForObject("select sr_mains from sys_role where sr_id = ?", String.class, child));
        get(s, "/a/role/content/edit", "srId", child).andExpect(content().string(containsString("value=\"rchild\"")));

        int us = insertUser("rdel", "x", 1);
        int og = newOrgan("rdel");
        // One link per table is added, so the delete below must clear each table for this role.
        jdbc.update("insert into sys_user_role (us_id, sr_id) values (?, ?)", us, child);
        jdbc.update("insert into sys_role_menu (sr_id, me_id) values (?, 100)", child);
        jdbc.update("insert into sys_role_permission (sr_id, pe_id) values (?, 1)", child);
        jdbc.update("insert into sys_role_organ (sr_id, og_id) values (?, ?)", child, og);
        post(s, "/a/role/content/delete.json", "srId", child).andExpect(jsonPath("$.data").value(true));
        // A count of 0 in every table shows the role and all four kinds of link are gone.
        for (String table : List.of("sys_role", "sys_user_role", "sys_role_menu", "sys_role_permission", "sys_role_organ")) {
            assertEquals(0, count("select count(*) from " + table + " where sr_id = ?", child));
        }
        get(s, "/a/role/content/delete", "srId", parent).andExpect(redirectedUrl("/a/role/list"));
    }

    @Test
    void infoShowsMembersAndGrantsMenusPermissionsUsers() throws Exception {
        int sr = newRole("rgrant");
        int us = insertUser("rgrant", "x", 1);
        jdbc.update("insert into sys_permission (pe_code, pe_name, pe_owner) values ('rgrant:x', 'x', 0)");
        // The newly inserted permission is taken to be the one with the largest id.
        int pe = count("select max(pe_id) from sys_permission");
        MockHttpSession s = loginAdmin();

        post(s, "/a/role/menu/submit", "srId", sr, "meIds[]", 101, "meIds[]", 102).andExpect(jsonPath("$.data").value(true));
        // Menu 101 was granted and 103 was not, so the view marks 101 with sr and leaves 0 on 103.
        assertEquals(List.of(sr, 0), data(get(s, "/a/role/menu/view", "srId", sr), "$[?(@.meId in [101, 103])].srId"));
        post(s, "/a/role/power/submit", "srId", sr, "peIds[]", pe).andExpect(jsonPath("$.data").value(true));
        assertEquals(List.of(sr), data(get(s, "/a/role/power/view", "srId", sr).andExpect(view().name("admin/role/power")),
                "$[?(@.peId == " + pe + ")].srId"));

        get(s, "/a/role/user/info", "srId", sr).andExpect(view().name("admin/role/user"));
        post(s, "/a/role/user/edit", "srId", sr, "usIds[]", us).andExpect(redirectedUrl("/a/role/list"));
        // Only the added user is checked in the tree, and the role is echoed as well.
        post(s, "/a/role/user/info.json", "srId", sr)
                .andExpect(jsonPath("$.userTree[?(@.type == 2 && @.id == " + us + ")].checked").value(1))
                .andExpect(jsonPath("$.userTree[?(@.type == 2 && @.checked == 1)]", hasSize(1)))
                .andExpect(jsonPath("$.role.srId").value(sr));
        // Without srId the endpoint answers with a message instead of failing.
        post(s, "/a/role/user/info.json").andExpect(jsonPath("$.msg").value("缺少角色主键"));
        get(s, "/a/role/info", "srId", sr).andExpect(view().name("admin/role/info"))
                .andExpect(model().attribute("userList", hasItem(hasProperty("usCode", is("rgrant")))));
        // Setting sr_type to 1 hides the member list on the info page.
        jdbc.update("update sys_role set sr_type = 1 where sr_id = ?", sr);
        get(s, "/a/role/info", "srId", sr).andExpect(model().attributeDoesNotExist("userList"));
    }

    /**
     * Requesting /a first makes the session hold the login's principals under Shiro's session key,
     * which the method then reads.
     */
    private PrincipalCollection principals(MockHttpSession s) throws Exception {
        get(s, "/a").andExpect(view().name("admin/index"));
        return (PrincipalCollection) s.getAttribute(DefaultSubjectContext.PRINCIPALS_SESSION_KEY);
    }

    @Test
    void grantsTakeEffectAtNextLogin() throws Exception {
        int us = insertUser("rlogin", "pw", 1);
        int roleA = newRole("rloginA");
        int roleB = newRole("rloginB");
        int og = newOrgan("rlogin");
        jdbc.update("insert into sys_permission (pe_code, pe_name, pe_owner) values ('rlogin:a', 'a', 0)");
        jdbc.update("insert into sys_permission (pe_code, pe_name, pe_owner) values ('rlogin:b', 'b', 0)");
        // Two permissions were just inserted, so max minus 1 is rlogin:a and peA + 1 is rlogin:b.
        int peA = count("select max(pe_id) - 1 from sys_permission");
        jdbc.update("insert into sys_menu (me_main, me_mains, me_name, me_type, me_status, me_order) values (0, ',0,', '授权顶部', 1, 1, 99)");
        // The two child menus are then expected to get ids top + 1 and top + 2, as used in the
        // grant below.
        int top = count("select max(me_id) from sys_menu");
        jdbc.update("insert into sys_menu (me_main, me_mains, me_name, me_type, me_href, me_status, me_order) "
                + "values (?, ?, '授权左侧', 2, '/a/grant/left', 1, 1)", top, "," + top + ",");
        jdbc.update("insert into sys_menu (me_main, me_mains, me_name, me_type, me_status, me_order) "
                + "values (?, ?, '授权其它', 1, 1, 2)", top, "," + top + ",");
        MockHttpSession admin = loginAdmin();
        // Role A gets permission a and role B gets permission b.
        post(admin, "/a/role/power/submit", "srId", roleA, "peIds[]", peA);
        post(admin, "/a/role/power/submit", "srId", roleB, "peIds[]", peA + 1);
        post(admin, "/a/role/menu/submit", "srId", roleA, "meIds[]", top, "meIds[]", top + 1, "meIds[]", top + 2);
        // The user gets role A directly; role B reaches only the department, which the user has
        // not joined yet.
        post(admin, "/a/user/role/submit", "usId", us, "srIds[]", roleA);
        post(admin, "/a/orgn/role/submit", "ogId", og, "srIds[]", roleB);

        MockHttpSession first = login("rlogin", "pw");
        PrincipalCollection pc = principals(first);
        // The first login carries role A and permission a.
        assertTrue(realm.isPermitted(pc, "rlogin:a") && realm.hasRole(pc, "rloginA"));
        // Permission b belongs only to the department role, and rlogin:other was never granted.
        assertFalse(realm.isPermitted(pc, "rlogin:b") || realm.isPermitted(pc, "rlogin:other"));
        // 管理菜单: 角色授予的顶部菜单及其左侧菜单; 按meType区分的左侧菜单不共用缓存
        get(first, "/a").andExpect(content().string(containsString("授权顶部")))
                .andExpect(content().string(containsString("/a/grant/left")));
        get(first, "/a/menu/get", "meMain", top).andExpect(content().string(containsString("授权其它")));
        get(first, "/a/menu/get", "meMain", top, "meType", 2).andExpect(content().string(containsString("授权左侧")))
                .andExpect(content().string(not(containsString("授权其它"))));

        // 加入部门: 部门角色在下次登录时生效, 当前会话不变
        post(admin, "/a/orgn/user/content/submit", "ogId", og, "users[0].usId", us);
        // After the user joins the department, a fresh login gains role B and its permission.
        PrincipalCollection next = principals(login("rlogin", "pw"));
        assertTrue(realm.isPermitted(next, "rlogin:b") && realm.hasRole(next, "rloginB"));
        // The principals from the first login still lack b.
        assertFalse(realm.isPermitted(pc, "rlogin:b"));
        // 删除部门: 下次登录不再有部门角色
        post(admin, "/a/orgn/content/delete", "ogId", og);
        // With the department deleted, the next login no longer carries role B.
        assertFalse(realm.hasRole(principals(login("rlogin", "pw")), "rloginB"));
    }
}
