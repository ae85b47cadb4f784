/*
 * Checks that one user's requests produce log rows and that the three log pages filter and page
 * them. A fresh user logs in, triggers two failing requests and three token resets, and the test
 * then waits for the asynchronous writes before reading the pages through the page helper.
 */
package com.tallera.modules.sys.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.tallera.common.persistence.Page;
import com.tallera.modules.sys.entity.SysLog;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * 操作、登录和错误日志: 写入(异步)与分页查看
 */
class LogCtrlTest extends SysWebTest {

    /**
     * Requests a log page, checks its view name and returns the Page the controller put into the
     * model under "data".
     */
    @SuppressWarnings("unchecked")
    private Page<SysLog> page(MockHttpSession s, String url, String viewName, Object... params) throws Exception {
        return (Page<SysLog>) get(s, url, params).andExpect(view().name(viewName)).andReturn().getModelAndView()
                .getModel().get("data");
    }

    @Test
    void writesAndPagesTheLogs() throws Exception {
        int id = insertUser("loguser", "pw", 1);
        // Clears this user's old rows so the counts below only see requests from this run.
        jdbc.update("delete from sys_log where user_id = ?", id);
        MockHttpSession s = login("loguser", "pw");
        // 失败的请求只记一条日志, 状态为异常
        post(s, "/a/user/content/submit", "usCode", "loguser").andExpect(status().isInternalServerError());
        get(s, "/a");
        for (int i = 0; i < 3; i++) {
            post(s, "/a/user/reset/token", "usId", id);
        }
        get(s, "/a/role/info", "srId", -1).andExpect(status().isInternalServerError());
        // Waits for the rows, since logging is asynchronous and a count taken right after the
        // requests could be short: four of type 80, two with status 2 and one type 1 row from the
        // login.
        awaitCount(4, "select count(*) from sys_log where user_id = ? and type = 80", id);
        awaitCount(2, "select count(*) from sys_log where user_id = ? and status = 2", id);
        awaitCount(1, "select count(*) from sys_log where user_id = ? and type = 1", id);

        // The title filter "票据" matches the three resets; with page size 2 the count is 3 and the
        // first page holds 2 rows.
        Page<SysLog> ops = page(s, "/a/log/list", "admin/log/list", "user", id, "title", "票据", "pageSize", 2);
        assertEquals(List.of(3L, 2), List.of(ops.getCount(), ops.getList().size()));
        SysLog op = ops.getList().get(0);
        assertEquals(List.of("用户-票据-重置", 80, 1, "/a/user/reset/token", "POST"),
                List.of(op.getTitle(), op.getType(), op.getStatus(), op.getRequestUri(), op.getMethod()));
        assertTrue(op.getParams().contains("usId=" + id));
        // Page 2 holds the remaining row: 3 rows minus the 2 on page 1.
        assertEquals(1, page(s, "/a/log/list", "admin/log/list", "user", id, "title", "票据", "pageSize", 2, "pageNo", 2)
                .getList().size());

        Page<SysLog> logins = page(s, "/a/log/login", "admin/log/login", "user", id);
        assertEquals(List.of(1L, "系统登录"), List.of(logins.getCount(), logins.getList().get(0).getTitle()));
        Page<SysLog> errors = page(s, "/a/log/error", "admin/log/error", "user", id);
        assertEquals(2L, errors.getCount());
        assertTrue(errors.getList().stream().anyMatch(e -> e.getException().contains("NullPointerException")));
        // The keys are upper case because that is how the database labels the columns; a single
        // map shows the failed submit was logged exactly once.
        assertEquals(List.of(Map.of("TITLE", "用户-编辑", "STATUS", 2)), jdbc.queryForList(
                "select title, status from sys_log where user_id = ? and request_uri = '/a/user/content/submit'", id));
    }
}
