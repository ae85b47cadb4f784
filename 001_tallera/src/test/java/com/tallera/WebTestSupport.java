package com.tallera;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;

import com.tallera.common.utils.MD5;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

/**
 * 测试基类: 整个程序(内存H2),经真实的Shiro过滤链登录。所有测试共用同一个上下文。
 */
@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
public abstract class WebTestSupport {

    @Autowired
    protected MockMvc mvc;

    @Autowired
    protected JdbcTemplate jdbc;

    protected ResultActions postLogin(MockHttpSession session, String username, String password) throws Exception {
        return mvc.perform(post("/a/login").session(session).param("username", username).param("password", password));
    }

    /**
     * 登录并返回会话(admin首次登录时由程序创建)
     */
    protected MockHttpSession login(String username, String password) throws Exception {
        MockHttpSession session = new MockHttpSession();
        postLogin(session, username, password).andExpect(redirectedUrl("/a"));
        return session;
    }

    protected MockHttpSession loginAdmin() throws Exception {
        return login("admin", "123456");
    }

    /**
     * 插入一个用户,返回主键
     */
    protected int insertUser(String code, String password, int status) {
        jdbc.update("delete from sys_user where us_code = ?", code);
        jdbc.update("insert into sys_user (us_code, us_name, us_pwd, us_type, us_status, us_token) values (?, ?, ?, 1, ?, ?)",
                code, code, MD5.getMD5ofStr(password), status, "token-" + code);
        return jdbc.queryForObject("select us_id from sys_user where us_code = ?", Integer.class, code);
    }
}
