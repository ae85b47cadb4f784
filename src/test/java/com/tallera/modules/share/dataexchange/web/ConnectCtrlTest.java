/*
 * Exercises the database connection admin endpoints against a real MariaDB. It covers saving,
 * listing, viewing, editing and deleting a connection row, and testing credentials. It also runs
 * and describes SQL over a connection and checks which connections the data-service form offers.
 * Each test makes fresh databases with newDatabase, so names and rows do not collide between
 * tests.
 */
package com.tallera.modules.share.dataexchange.web;

import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.not;
import static org.hamcrest.Matchers.startsWith;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * 数据库连接: 增删改查、连接测试、SQL测试、字段解析、连接列表标签
 */
class ConnectCtrlTest extends DataExchangeTestSupport {

    @Test
    void connectionsAreAddedListedEditedAndDeleted() throws Exception {
        MockHttpSession s = loginAdmin();
        String db = newDatabase();
        // dbId 0 creates a new row; type 3 with the host/port/database url is the mysql-type
        // connection the base class also registers.
        mvc.perform(post("/a/connect/content/submit").session(s).param("dbId", "0").param("dbName", db)
                .param("dbType", "3").param("dbUrl", url(db)).param("dbUsername", "tallera").param("dbPassword", "tallera"))
                .andExpect(redirectedUrl("/a/connect/list"));
        Map<String, Object> row = jdbc.queryForMap("select * from share_datasource where db_name = ?", db);
        // A new connection is stored enabled and marked runnable, with the admin user as creator.
        assertEquals(1, row.get("DB_STATUS"));
        assertEquals(1, row.get("DB_RUNSTATUS"));
        assertEquals(adminId(), row.get("DB_CUSER"));
        Object id = row.get("DB_ID");

        // Filtering by the unique name and type must match exactly one row, and the page must
        // carry an edit link with the new id.
        mvc.perform(get("/a/connect/list").session(s).param("dbName", db).param("dbType", "3"))
                .andExpect(model().attribute("data", org.hamcrest.Matchers.hasProperty("count", org.hamcrest.Matchers.is(1L))))
                .andExpect(content().string(containsString("/a/connect/content/edit?dbId=" + id)));
        mvc.perform(get("/a/connect/content/view").session(s).param("dbId", id.toString()))
                .andExpect(content().string(containsString("value=\"" + db + "\"")));
        // Submitting an existing dbId with only a new name changes that name; the assertion reads
        // it back by id.
        mvc.perform(post("/a/connect/content/submit").session(s).param("dbId", id.toString()).param("dbName", db + "x"));
        assertEquals(db + "x", jdbc.queryForObject("select db_name from share_datasource where db_id = ?", String.class, id));
        mvc.perform(post("/a/connect/content/delete").session(s).param("dbId", id.toString()))
                .andExpect(redirectedUrl("/a/connect/list"));
        assertEquals(0, jdbc.queryForObject("select count(*) from share_datasource where db_id = ?", Integer.class, id));
    }

    @Test
    void testReportsSuccessOrFailure() throws Exception {
        MockHttpSession s = loginAdmin();
        String db = newDatabase();
        // Correct credentials give status 0 with the success text, while a wrong password gives
        // status -2 with the failure text.
        mvc.perform(post("/a/connect/test").session(s).param("dbType", "3").param("dbUrl", url(db))
                .param("dbUsername", "tallera").param("dbPassword", "tallera"))
                .andExpect(jsonPath("$.status").value(0)).andExpect(jsonPath("$.data").value("测试连接成功！"));
        mvc.perform(post("/a/connect/test").session(s).param("dbType", "3").param("dbUrl", url(db))
                .param("dbUsername", "tallera").param("dbPassword", "wrong"))
                .andExpect(jsonPath("$.status").value(-2)).andExpect(jsonPath("$.msg").value("测试连接失败,请检查服务配置！"));
    }

    @Test
    void sqlTestRunsTheStatementAsAliasedDerivedTable() throws Exception {
        MockHttpSession s = loginAdmin();
        int id = connection(newDatabase("create table t (id int)"), 1);
        // The SQL arrives HTML-escaped and holds a ${x!0} placeholder whose default is used when x
        // is not given; both must be handled for the statement to run and return true.
        mvc.perform(post("/a/connect/sqltest").session(s).param("dbId", "" + id)
                .param("dbSql", "select id as code from t where id &gt; ${x!0}"))
                .andExpect(jsonPath("$.status").value(0)).andExpect(jsonPath("$.data").value(true));
        // An unknown column makes the database reject the statement, which is reported with the
        // test-failed prefix followed by the error.
        mvc.perform(post("/a/connect/sqltest").session(s).param("dbId", "" + id).param("dbSql", "select nope from t"))
                .andExpect(jsonPath("$.status").value(-2)).andExpect(jsonPath("$.msg", startsWith("测试失败 | ")));
    }

    @Test
    void sqlFieldListsLabelsOfSqlOrColumnsWithCommentsOfTable() throws Exception {
        MockHttpSession s = loginAdmin();
        int id = connection(newDatabase("create table t (id int, name varchar(20) comment '名称')"), 1);
        // Fields from SQL are named by their aliases, aid and bid, not by the shared column name
        // id, so two columns with the same name stay apart.
        mvc.perform(post("/a/connect/sqlfield").session(s).param("dbId", "" + id)
                .param("dbSql", "select a.id as aid, b.id as bid from t a, t b"))
                .andExpect(jsonPath("$.data[0].fiName").value("aid")).andExpect(jsonPath("$.data[1].fiName").value("bid"))
                .andExpect(jsonPath("$.data[0].fiType").value("INT"));
        // Given a table instead of SQL, columns come in table order: name is second and carries
        // its type, length 20 and column comment.
        mvc.perform(post("/a/connect/sqlfield").session(s).param("dbId", "" + id).param("dbTable", "t"))
                .andExpect(jsonPath("$.data[1].fiName").value("name")).andExpect(jsonPath("$.data[1].fiType").value("VARCHAR"))
                .andExpect(jsonPath("$.data[1].fiSize").value(20)).andExpect(jsonPath("$.data[1].fiRemark").value("名称"));
        // A table that does not exist is reported with the connection-failed prefix.
        mvc.perform(post("/a/connect/sqlfield").session(s).param("dbId", "" + id).param("dbTable", "missing"))
                .andExpect(jsonPath("$.status").value(-2)).andExpect(jsonPath("$.msg", startsWith("数据库连接失败 | ")));
    }

    @Test
    void sqlFieldReportsATemplateTypoAsSyntaxError() throws Exception {
        // The unclosed ${ placeholder must give the syntax-error prefix, which begins with a
        // space.
        int id = connection(newDatabase(), 1);
        // 模板语法错误不报成连接失败
        mvc.perform(post("/a/connect/sqlfield").session(loginAdmin()).param("dbId", "" + id).param("dbSql", "select ${x!0 from orders"))
                .andExpect(jsonPath("$.status").value(-2)).andExpect(jsonPath("$.msg", startsWith(" 输入语句语法错误 |")));
    }

    @Test
    void connectListTagOffersActiveConnections() throws Exception {
        String active = newDatabase();
        String stopped = newDatabase();
        connection(active, 1);
        // Status -1 marks the second connection as stopped; only the active one may appear as an
        // option, and the stopped name must not appear anywhere in the page.
        connection(stopped, -1);
        mvc.perform(get("/a/dataview/content/add").session(loginAdmin()))
                .andExpect(content().string(containsString(">" + active + "</option>")))
                .andExpect(content().string(not(containsString(stopped))));
    }
}
