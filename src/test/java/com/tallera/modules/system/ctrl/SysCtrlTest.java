/*
 * Tests the REST side secured by JWT. It covers password login that returns a Bearer token, token
 * refresh, and the filter's answers for missing, expired and wrongly signed tokens. It also checks
 * the API docs listing and the exception handler that answers and logs unexpected errors. A fixed
 * user in oa2_user is written before each test.
 */
package com.tallera.modules.system.ctrl;

import static org.hamcrest.Matchers.hasItems;
import static org.hamcrest.Matchers.startsWith;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.alibaba.fastjson.JSON;
import com.tallera.WebTestSupport;
import com.tallera.beans.ResultModel;
import com.tallera.common.config.Global;
import com.tallera.exception.ExceptionHandlerAdvice;
import com.tallera.utils.CommonUtils;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.nio.charset.StandardCharsets;
import java.util.Date;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * REST/JWT: /sys/login, /token/refresh, JWT过滤器, swagger, 错误日志
 */
class SysCtrlTest extends WebTestSupport {

    @Autowired
    private ExceptionHandlerAdvice advice;

    @BeforeEach
    void oaUser() {
        // The merge keyed on us_ident makes this rerunnable; the stored password is the MD5 of the
        // ident followed by the plain password, so "secret" logs in as oa77.
        jdbc.update("merge into oa2_user (us_ident, us_code, us_name, us_pword) key(us_ident) values (77, 'oa77', '张三', ?)",
                CommonUtils.getMd5("77" + "secret"));
    }

    /**
     * Sends the given Authorization header unchanged and reads the body as UTF-8 so the Chinese
     * messages compare correctly.
     */
    private String tokenOf(String uri, String header) throws Exception {
        return mvc.perform(get(uri).header("Authorization", header)).andReturn().getResponse()
                .getContentAsString(StandardCharsets.UTF_8);
    }

    @Test
    void loginAndRefreshToken() throws Exception {
        String body = mvc.perform(post("/sys/login").param("usercode", "oa77").param("password", "secret"))
                .andExpect(jsonPath("$.state").value("SUCCESS")).andExpect(jsonPath("$.data.username").value("张三"))
                .andExpect(jsonPath("$.data.token").value(startsWith("Bearer "))).andReturn().getResponse()
                .getContentAsString(StandardCharsets.UTF_8);
        // The token already starts with "Bearer " and is sent back as the header without change.
        String token = JSON.parseObject(body).getJSONObject("data").getString("token");

        String refreshed = tokenOf("/token/refresh", token);
        assertEquals("token刷新成功", JSON.parseObject(refreshed).getString("msg"));
        assertTrue(JSON.parseObject(refreshed).getString("data").startsWith("Bearer "));
    }

    @Test
    void loginRefusals() throws Exception {
        // An empty password gets a blank-input message, while a wrong password and an unknown user
        // get the same failure message.
        mvc.perform(post("/sys/login").param("usercode", "oa77").param("password", ""))
                .andExpect(jsonPath("$.state").value("ERROR")).andExpect(jsonPath("$.msg").value("用户名或密码不能为空"));
        mvc.perform(post("/sys/login").param("usercode", "oa77").param("password", "wrong"))
                .andExpect(jsonPath("$.msg").value("登陆失败"));
        mvc.perform(post("/sys/login").param("usercode", "nobody").param("password", "x"))
                .andExpect(jsonPath("$.msg").value("登陆失败"));
    }

    @Test
    void filterAnswersMissingExpiredAndForgedTokens() throws Exception {
        // With no Authorization header the filter answers that the token is empty.
        mvc.perform(get("/token/refresh")).andExpect(jsonPath("$.msg").value("token为空"));

        String secret = Global.getConfig("KQ.JWT.SECRET");
        // Signed with the configured secret but expired a minute ago, so only the expiry is wrong.
        String expired = Jwts.builder().setSubject("oa77").setExpiration(new Date(System.currentTimeMillis() - 60000))
                .signWith(SignatureAlgorithm.HS512, secret).compact();
        assertEquals("LOGIN_TIMEOUT", JSON.parseObject(tokenOf("/token/refresh", "Bearer " + expired)).getString("state"));

        // Valid for another minute but signed with a different key; the filter refuses it even on
        // the login path.
        String forged = Jwts.builder().setSubject("oa77").setExpiration(new Date(System.currentTimeMillis() + 60000))
                .signWith(SignatureAlgorithm.HS512, "Zm9yZ2Vk").compact();
        assertEquals("用户信息验证失败", JSON.parseObject(tokenOf("/sys/login", "Bearer " + forged)).getString("msg"));
    }

    @Test
    void swaggerListsTheRestControllers() throws Exception {
        // The two tags named here must appear among those the docs list.
        mvc.perform(get("/v2/api-docs")).andExpect(jsonPath("$.tags[*].name", hasItems("系统操作", "用户令牌")));
    }

    @Test
    void unexpectedErrorIsLogged() {
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/sys/login");
        request.setParameter("usercode", "boom");
        // The handler is called directly with a mock request, not through a controller, and its
        // answer carries the exception message.
        ResultModel result = advice.handler(request, new IllegalStateException("意外错误"));
        assertEquals("意外错误", result.getMsg());
        // The log row holds the message and, in its content, the request's usercode parameter.
        assertEquals(1, jdbc.queryForObject(
                "select count(1) from KQ_ERROR_LOG where ERROR_MESSAGE = '意外错误' and ERROR_CONTENT like '%boom%'",
                Integer.class));
    }
}
