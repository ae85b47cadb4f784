/*
 * Tests user administration through the web layer. It covers listing with search and paging,
 * creating, editing with partial updates, deleting along with link rows, resetting password and
 * token, assigning roles and led organs, and a user changing their own password. Tests create
 * their own users and read the sys_user row directly after each change, comparing stored passwords
 * with the MD5 of the plain text.
 */
package com.tallera.modules.sys.web;

import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.hasProperty;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.is;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.tallera.common.utils.MD5;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * 用户管理
 */
class UserCtrlTest extends SysWebTest {

    /**
     * Column keys come back upper-case, as in US_PWD.
     */
    private Map<String, Object> row(String code) {
        return jdbc.queryForMap("select * from sys_user where us_code = ?", code);
    }

    @Test
    void listSearchesAndPages() throws Exception {
        insertUser("ulist_a", "x", 1);
        insertUser("ulist_b", "x", 1);
        // With page size 1 the users page still reports a count of 2, the total matches, not the
        // rows shown; the JSON form returns both, ulist_a first.
        MockHttpSession s = loginAdmin();
        get(s, "/a/user/list", "search", "ulist_", "pageSize", 1).andExpect(view().name("admin/user/list"))
                .andExpect(model().attribute("users", hasProperty("count", is(2L))))
                .andExpect(content().string(containsString("ulist_a")));
        get(s, "/a/user/list", "search", "ulist_", "_type", "json").andExpect(jsonPath("$.data.list", hasSize(2)))
                .andExpect(jsonPath("$.data.list[1].usCode").value("ulist_b"));
    }

    @Test
    void addEditInfoDelete() throws Exception {
        // Removes any leftover uadd so the create path, not an update, runs on every run.
        jdbc.update("delete from sys_user where us_code = 'uadd'");
        MockHttpSession s = loginAdmin();
        get(s, "/a/user/content/add").andExpect(view().name("admin/user/content"));
        // No usId is sent, so this creates the user; pageNo is carried into the redirect back to
        // the list.
        post(s, "/a/user/content/submit", "usCode", "uadd", "usName", "甲", "usPwd", "p1", "usMobile", "139", "pageNo", 2)
                .andExpect(redirectedUrl("/a/user/list?pageNo=2"));
        Map<String, Object> u = row("uadd");
        assertEquals(MD5.getMD5ofStr("p1"), u.get("US_PWD"));
        // Status and type were not sent and come out as 1.
        assertEquals(List.of(1, 1), List.of(u.get("US_STATUS"), u.get("US_TYPE")));
        // Token and date are filled in on create without being submitted.
        assertTrue(u.get("US_TOKEN") != null && u.get("US_DATE") != null);
        int id = (Integer) u.get("US_ID");

        get(s, "/a/user/content/edit", "usId", id).andExpect(content().string(containsString("value=\"uadd\"")));
        // 编辑表单不带密码: 选择性更新只改提交的字段
        post(s, "/a/user/content/submit", "usId", id, "usName", "乙");
        u = row("uadd");
        // The edit sent no password or mobile, yet both keep their earlier values.
        assertEquals(List.of("乙", "139", MD5.getMD5ofStr("p1")), List.of(u.get("US_NAME"), u.get("US_MOBILE"), u.get("US_PWD")));
        get(s, "/a/user/info", "usId", id).andExpect(view().name("admin/user/info"))
                .andExpect(content().string(containsString("乙")));

        // The user is given a role link and an organ-leader row so the delete can be shown to
        // remove those too; the three counts below must sum to 0.
        int srId = newRole("udel");
        int ogId = newOrgan("udel");
        jdbc.update("insert into sys_user_role (us_id, sr_id) values (?, ?)", id, srId);
        jdbc.update("insert into sys_organ_leader (og_id, us_id) values (?, ?)", ogId, id);
        get(s, "/a/user/content/delete", "usId", id).andExpect(redirectedUrl("/a/user/list"));
        assertEquals(0, count("select count(*) from sys_user where us_id = ?", id)
                + count("select count(*) from sys_user_role where us_id = ?", id)
                + count("select count(*) from sys_organ_leader where us_id = ?", id));
    }

    @Test
    void editFormDisablesTheUser() throws Exception {
        int id = insertUser("udisable", "pw", 1);
        // Non-zero gender and order are set first so the zeros submitted below show up as changes.
        jdbc.update("update sys_user set us_gender = 1, us_order = 5 where us_id = ?", id);
        MockHttpSession s = loginAdmin();
        // 编辑表单选择的0(禁用、未知、排序0)写入; 部分更新(重置密码)不改这些列
        post(s, "/a/user/content/submit", "usId", id, "usCode", "udisable", "usStatus", 0, "usGender", 0, "usOrder", 0);
        get(s, "/a/user/pwd/rest", "usId", id);
        Map<String, Object> u = row("udisable");
        // The zeros survive the password reset that followed, which changes only the password.
        assertEquals(List.of(0, 0, 0), List.of(u.get("US_STATUS"), u.get("US_GENDER"), u.get("US_ORDER")));
        // Logging in with the reset password 123456 gets the disabled message, so status 0 blocks
        // login.
        postLogin(new MockHttpSession(), "udisable", "123456").andExpect(model().attribute("message", "该已帐号禁止登录."));
    }

    @Test
    void resetPasswordAndToken() throws Exception {
        int id = insertUser("ureset", "old", 1);
        MockHttpSession s = loginAdmin();
        get(s, "/a/user/pwd/rest", "usId", id).andExpect(redirectedUrl("/a/user/list"));
        // The reset sets the password to the MD5 of 123456.
        assertEquals(MD5.getMD5ofStr("123456"), row("ureset").get("US_PWD"));
        String answer = post(s, "/a/user/reset/token", "usId", id).andExpect(jsonPath("$.status").value(0))
                .andReturn().getResponse().getContentAsString();
        String token = (String) row("ureset").get("US_TOKEN");
        // The new token appears quoted in the answer and differs from the user's first token,
        // token-ureset.
        assertTrue(answer.contains("\"" + token + "\"") && !token.equals("token-ureset"));
    }

    @Test
    void assignRolesLeaderOrgansAndOrgans() throws Exception {
        int id = insertUser("uroles", "x", 1);
        int srId = newRole("urole1");
        int ogId = newOrgan("uorg");
        MockHttpSession s = loginAdmin();
        post(s, "/a/user/role/submit", "usId", id, "srIds[]", srId).andExpect(jsonPath("$.data").value(true));
        // In the role modal's data, an assigned role carries the user's id.
        assertEquals(List.of(id), data(get(s, "/a/user/role/view", "usId", id).andExpect(view().name("admin/user/roleModal")),
                "$[?(@.srId == " + srId + ")].usId"));

        // Before assignment the organ is listed by name; after the submit its entry carries the
        // user's id.
        assertEquals(List.of("uorg"), data(get(s, "/a/user/leader/organ/edit", "usId", id), "$[?(@.ogId == " + ogId + ")].ogName"));
        post(s, "/a/user/leader/organ/submit", "userId", id, "oIds[]", ogId).andExpect(jsonPath("$.data").value(true));
        assertEquals(List.of(id), data(get(s, "/a/user/leader/organ/edit", "usId", id), "$[?(@.ogId == " + ogId + ")].usId"));
        // Without oIds[] the submit fails with 400, so that parameter is required.
        post(s, "/a/user/leader/organ/submit", "userId", id).andExpect(status().isBadRequest());

        jdbc.update("insert into sys_organ_user (og_id, us_id) values (?, ?)", ogId, id);
        // With usId the organs of that user are returned.
        post(s, "/a/user/orgn", "usId", id).andExpect(jsonPath("$.data[0].ogName").value("uorg"));
        jdbc.update("insert into sys_organ_user (og_id, us_id) values (?, (select us_id from sys_user where us_code = 'admin'))", ogId);
        // Without usId the list covers the logged-in admin, whose membership was just added; the
        // organ appears once.
        post(s, "/a/user/orgn").andExpect(jsonPath("$.data[?(@.ogId == " + ogId + ")]", hasSize(1)));
    }

    @Test
    void changeOwnPassword() throws Exception {
        insertUser("upwd", "old", 1);
        MockHttpSession s = login("upwd", "old");
        get(s, "/a/user/modifyPwd").andExpect(view().name("admin/user/pwd"));
        get(s, "/a/user/infoData").andExpect(jsonPath("$.usCode").value("upwd"));
        String url = "/a/user/modifyPwd/submit";
        // newPassword is sent twice: the first value is the new password and the second its
        // confirmation, as the mismatch case below shows.
        post(s, url, "oldPassword", "bad", "newPassword", "n1", "newPassword", "n1")
                .andExpect(jsonPath("$.msg").value("修改密码失败，旧密码错误."));
        post(s, url, "oldPassword", "old", "newPassword", "n1", "newPassword", "n2")
                .andExpect(jsonPath("$.msg").value("确定密码不一致."));
        // With no old password the answer is an empty body rather than a JSON message.
        post(s, url, "newPassword", "n1", "newPassword", "n1").andExpect(content().string(""));
        // Success answers data 1, and the login that follows proves the new password took effect.
        post(s, url, "oldPassword", "old", "newPassword", "n1", "newPassword", "n1").andExpect(jsonPath("$.data").value(1));
        login("upwd", "n1");
    }
}
