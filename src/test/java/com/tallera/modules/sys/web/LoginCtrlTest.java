/*
 * Exercises login and the pages around it with raw MockMvc requests, each test using its own
 * session so failure counts and captcha state do not leak between tests. A successful login ends
 * in a redirect to /a, while a refused one renders the login view again with a message in the
 * model. The captcha test depends on request order: three failures in one session switch on the
 * code check, and the code is then read from the session attribute the image request sets.
 */
package com.tallera.modules.sys.web;

import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.not;
import static org.hamcrest.Matchers.stringContainsInOrder;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.tallera.WebTestSupport;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * 登录、后台首页、退出、验证码和错误页
 */
class LoginCtrlTest extends WebTestSupport {

    @Test
    void adminLogsInAndSeesMenus() throws Exception {
        mvc.perform(get("/a/login")).andExpect(status().isOk()).andExpect(view().name("login"));
        MockHttpSession session = loginAdmin();
        // The top menus must appear in this order in the page, not just somewhere in it.
        mvc.perform(get("/a").session(session)).andExpect(view().name("admin/index"))
                .andExpect(content().string(containsString("系统管理")))
                .andExpect(content().string(containsString("/a/user/list")))
                .andExpect(content().string(stringContainsInOrder("内容管理", "数据交换", "服务中心")));
        // Menu 300's entries come back through the menu endpoint in the listed order.
        mvc.perform(get("/a/menu/get").session(session).param("meMain", "300"))
                .andExpect(content().string(stringContainsInOrder("/a/connect/list", "/a/task/list", "/a/dataview/list")));
        mvc.perform(get("/welcome").session(session)).andExpect(view().name("admin/welcome"));
    }

    @Test
    void adminIsCreatedOnlyWithTheDefaultPassword() throws Exception {
        // Removes the admin account so the next login attempt runs with no row for it.
        jdbc.update("delete from sys_user where us_code = 'admin'");
        // A wrong password must not create the account: the login view comes back and the table
        // stays empty, while loginAdmin afterwards is expected to succeed.
        postLogin(new MockHttpSession(), "admin", "whatever").andExpect(view().name("login"));
        assertEquals(0, count("select count(*) from sys_user where us_code = 'admin'"));
        loginAdmin();
    }

    @Test
    void wrongPasswordShowsMessage() throws Exception {
        insertUser("wrongpwd", "right", 1);
        // The message is checked both in the model and in the rendered page.
        postLogin(new MockHttpSession(), "wrongpwd", "bad").andExpect(view().name("login"))
                .andExpect(model().attribute("message", "密码错误."))
                .andExpect(content().string(containsString("密码错误.")));
    }

    @Test
    void disabledAccountIsRefused() throws Exception {
        // Status 0 marks a disabled account, so even the correct password is refused.
        insertUser("disabled", "pw", 0);
        postLogin(new MockHttpSession(), "disabled", "pw").andExpect(view().name("login"))
                .andExpect(model().attribute("message", "该已帐号禁止登录."));
    }

    @Test
    void captchaIsRequiredAfterThreeFailures() throws Exception {
        insertUser("captcha", "pw", 1);
        MockHttpSession session = new MockHttpSession();
        // The first failure does not yet turn on the captcha; the third one in the same session
        // does.
        postLogin(session, "captcha", "x").andExpect(model().attribute("isValidateCodeLogin", false));
        postLogin(session, "captcha", "x");
        postLogin(session, "captcha", "x").andExpect(model().attribute("isValidateCodeLogin", true))
                .andExpect(content().string(containsString("/captcha/out")));
        // Once the captcha is on, a correct password without a validation code is rejected.
        postLogin(session, "captcha", "pw").andExpect(model().attribute("message", "验证码错误, 请重试."));

        mvc.perform(get("/captcha/out").session(session)).andExpect(content().contentType("image/png"));
        // The image request stored the expected code in the session, so the test can read it.
        String code = (String) session.getAttribute("validateCode");
        assertNotNull(code);
        // The lower-cased code must still be accepted, after which login redirects to /a.
        mvc.perform(post("/a/login").session(session).param("username", "captcha").param("password", "pw")
                .param("validateCode", code.toLowerCase())).andExpect(redirectedUrl("/a"));
    }

    @Test
    void logoutEndsTheSession() throws Exception {
        MockHttpSession session = loginAdmin();
        mvc.perform(get("/a/logout").session(session)).andExpect(redirectedUrl("/a/login"));
        // After logout the same session reaches a protected page only as a redirect to the login
        // page.
        mvc.perform(get("/a/user/list").session(session)).andExpect(redirectedUrl("/a/login"));
    }

    @Test
    void errorPagesRenderTheViews() throws Exception {
        mvc.perform(get("/error/404")).andExpect(view().name("error/404"));
        MockHttpSession session = loginAdmin();
        // Submitting a permission with no parameters gives 400, and the error is rendered as the
        // HTML exception page rather than a JSON body with a "status" field.
        mvc.perform(post("/a/power/content/submit").session(session)).andExpect(status().isBadRequest())
                .andExpect(view().name("error/exception"))
                .andExpect(content().string(containsString("缺少关键参数")))
                .andExpect(content().string(not(containsString("\"status\""))));
    }
}
