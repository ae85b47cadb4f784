/*
 * Base for integration tests that boot the application with the test profile and drive it through
 * MockMvc, while reading and seeding the database directly with JdbcTemplate. Sessions come from
 * posting the login form. Helper methods insert organisations and users, build request parameters
 * and Excel uploads, and poll for rows written asynchronously. Every subclass shares one context
 * and database, so inserted rows persist between tests.
 */
package com.tallera;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;

import com.tallera.common.utils.MD5;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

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
        // A successful login is recognised by the redirect to /a; any other outcome fails the
        // expectation instead of returning a session.
        postLogin(session, username, password).andExpect(redirectedUrl("/a"));
        return session;
    }

    protected MockHttpSession loginAdmin() throws Exception {
        return login("admin", "123456");
    }

    protected int count(String sql, Object... args) {
        // Expects the query to yield exactly one row with one column, such as a count or a single
        // id.
        return jdbc.queryForObject(sql, Integer.class, args);
    }

    /**
     * 等到异步写入的行数达到expected(最多10秒),返回行数
     */
    protected int awaitCount(int expected, String sql, Object... args) throws InterruptedException {
        int n = count(sql, args);
        // Polls at most 100 times with 100 ms pauses, about 10 seconds. The last count is returned
        // even if it is still below expected, so the caller must assert it.
        for (int i = 0; i < 100 && n < expected; i++) {
            Thread.sleep(100);
            n = count(sql, args);
        }
        return n;
    }

    /**
     * 请求参数: 名, 值, 名, 值 ...
     */
    protected static MockHttpServletRequestBuilder params(MockHttpServletRequestBuilder b, Object... kv) {
        // Pairs are read two at a time, so an odd number of arguments makes kv[i + 1] throw
        // ArrayIndexOutOfBoundsException. Values pass through String.valueOf, so null becomes the
        // text null.
        for (int i = 0; i < kv.length; i += 2) {
            b.param((String) kv[i], String.valueOf(kv[i + 1]));
        }
        return b;
    }

    /**
     * 以各行文本建立Excel文件(null行和null单元格留空)
     */
    protected static byte[] excel(Workbook book, String[]... rows) throws IOException {
        Sheet sheet = book.createSheet();
        for (int i = 0; i < rows.length; i++) {
            if (rows[i] == null) {
                continue;
            }
            // Sheet row numbers follow array positions, so a null entry leaves a gap rather than
            // shifting later rows up.
            Row row = sheet.createRow(i);
            for (int c = 0; c < rows[i].length; c++) {
                if (rows[i][c] != null) {
                    row.createCell(c).setCellValue(rows[i][c]);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        book.write(out);
        return out.toByteArray();
    }

    /**
     * 插入一个顶级部门,返回主键
     */
    protected int newOrgan(String name) {
        jdbc.update("insert into sys_organ (og_owner, og_main, og_name, og_status) values (0, ',0,', ?, 1)", name);
        // The new id is taken as the table's largest og_id, which matches the inserted row only
        // while nothing else inserts at the same time.
        return count("select max(og_id) from sys_organ");
    }

    /**
     * 插入部门内的一个用户(令牌为 token-<code>),返回主键
     */
    protected int insertMember(String code, int organ) {
        int user = insertUser(code, "pw", 1);
        jdbc.update("insert into sys_organ_user (og_id, us_id) values (?, ?)", organ, user);
        return user;
    }

    /**
     * 插入一个用户,返回主键
     */
    protected int insertUser(String code, String password, int status) {
        // Deleting any user with the same code first lets tests call this repeatedly, and keeps
        // the id lookup below to a single row.
        jdbc.update("delete from sys_user where us_code = ?", code);
        jdbc.update("insert into sys_user (us_code, us_name, us_pwd, us_type, us_status, us_token) values (?, ?, ?, 1, ?, ?)",
                code, code, MD5.getMD5ofStr(password), status, "token-" + code);
        return count("select us_id from sys_user where us_code = ?", code);
    }
}
