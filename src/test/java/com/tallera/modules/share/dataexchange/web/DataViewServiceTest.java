package com.tallera.modules.share.dataexchange.web;

import static org.hamcrest.Matchers.containsString;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tallera.modules.share.dataexchange.webservice.handle.ServeMessage;

import javax.servlet.ServletContext;

import org.apache.cxf.transport.servlet.CXFServlet;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.web.servlet.ServletRegistrationBean;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;

/**
 * 数据视图接口 /services/data/select/{code}: 经CXF Servlet调用(JSON/XML、分页、拒绝、调用日志)
 */
class DataViewServiceTest extends DataExchangeTestSupport {

    @Autowired
    private ServletRegistrationBean<CXFServlet> cxfServletRegistration;
    @Autowired
    private ServletContext servletContext;
    /**
     * JUnit makes a new instance per test, so the flag is static to initialise the shared servlet
     * only once.
     */
    private static boolean cxfStarted;

    private String call(String code, String accept, String... params) throws Exception {
        CXFServlet servlet = cxfServletRegistration.getServlet();
        if (!cxfStarted) {
            // MockMvc does not route through this servlet, so it is initialised by hand before the
            // first call.
            servlet.init(new MockServletConfig(servletContext, "CXFServlet"));
            cxfStarted = true;
        }
        MockHttpServletRequest req = new MockHttpServletRequest(servletContext, "GET", "/services/data/select/" + code);
        // Servlet path and path info are split as the container would, so CXF matches
        // /data/select/{code} below /services.
        req.setServletPath("/services");
        req.setPathInfo("/data/select/" + code);
        // With no Accept header the reply is XML.
        if (accept != null) req.addHeader("Accept", accept);
        StringBuilder query = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            req.addParameter(params[i], params[i + 1]);
            // Parameters go both into the request and into the query string, unencoded; ("token",
            // "t", "pageNo", "2") gives "token=t&pageNo=2".
            query.append(i == 0 ? "" : "&").append(params[i]).append('=').append(params[i + 1]);
        }
        req.setQueryString(query.toString());
        MockHttpServletResponse resp = new MockHttpServletResponse();
        servlet.service(req, resp);
        return resp.getContentAsString(java.nio.charset.StandardCharsets.UTF_8);
    }

    private JSONObject json(String code, String... params) throws Exception {
        return JSON.parseObject(call(code, "application/json", params));
    }

    /** 新建数据服务,返回ds_id */
    private int service(String code, int db, String model, int status) {
        // Creator id is 0.
        jdbc.update("insert into share_dataservice (ds_code, ds_db, ds_model, ds_status, ds_cuser) values (?, ?, ?, ?, 0)",
                code, db, model, status);
        return count("select ds_id from share_dataservice where ds_code = ?", code);
    }

    /** 新建机构内用户,令牌为 token-<code>,返回机构ID */
    private int organUser(String code) {
        int organ = newOrgan("机构" + code);
        insertMember(code, organ);
        return organ;
    }

    /**
     * Type 1 grants an organ, type 2 a user.
     */
    private void grant(int dsId, int ouid, int type) {
        jdbc.update("insert into share_dataservice_power (dp_dser, dp_ouid, dp_ou_type) values (?, ?, ?)", dsId, ouid, type);
    }

    /** 日志由线程写入: 等到条数为expected,返回条数 */
    private int logs(int dsId, int status, int expected) throws InterruptedException {
        // The count is polled until it reaches expected, since another thread writes the log.
        return awaitCount(expected, "select count(*) from share_dataservice_log where sl_serid = ? and sl_status = ?", dsId, status);
    }

    @Test
    void grantedOrganGetsPagedRowsAsJsonOrXmlAndCallsAreLogged() throws Exception {
        String db = newDatabase("create table t (id int, name varchar(9))", "insert into t values (1,'a'),(2,'b'),(3,null)");
        String code = "sel" + System.nanoTime();
        int ds = service(code, connection(db, 1), "select id, name from t where id &gt;= ${min!0} order by id", 1);
        grant(ds, organUser("viewer"), 1);

        // Three rows at page size 2 leave only the third row on page 2; count is still the total
        // 3, ids come back as strings and a null name stays null.
        String page2 = call(code, "application/json", "token", "token-viewer", "pageNo", "2", "pageSize", "2");
        assertTrue(page2.contains("\"status\":0"), page2);
        assertTrue(page2.contains("{\"pageNo\":2,\"pageSize\":2,\"count\":3,\"fields\":[{\"name\":\"id\",\"type\":\"INT\",\"length\":10},"
                + "{\"name\":\"name\",\"type\":\"VARCHAR\",\"length\":9}],\"rows\":[{\"id\":\"3\",\"name\":null}]}"), page2);
        // min=2 keeps ids 2 and 3, so count is 2.
        assertEquals(2, json(code, "token", "token-viewer", "min", "2").getJSONObject("data").getIntValue("count"));
        // With no rows the fields list is empty too, and pageNo defaults to 1.
        String none = call(code, "application/json", "token", "token-viewer", "min", "9", "pageSize", "5");
        assertTrue(none.contains("{\"pageNo\":1,\"pageSize\":5,\"count\":0,\"fields\":[],\"rows\":[]}"), none);

        // Page size 1 returns only the first row.
        String xml = call(code, null, "token", "token-viewer", "pageSize", "1");
        assertTrue(xml.contains("<Response><status>0</status><data><pageNo>1</pageNo><pageSize>1</pageSize><count>3</count>"
                + "<fields><field><name>id</name><type>INT</type><length>10</length></field>"), xml);
        assertTrue(xml.contains("<rows><row><col name=\"id\">1</col><col name=\"name\">a</col></row></rows></data></Response>"), xml);

        // Each of the four successful calls above is logged with status 1 and counted in
        // ds_donenumber.
        assertEquals(4, logs(ds, 1, 4));
        assertEquals(4, jdbc.queryForObject("select ds_donenumber from share_dataservice where ds_id = ?", Integer.class, ds));
        // The log page shows the caller's code and organ name.
        mvc.perform(get("/a/dataview/log").session(loginAdmin()).param("slSerid", "" + ds))
                .andExpect(content().string(containsString("<td>viewer</td><td>机构viewer</td>")));
    }

    @Test
    void quotedParameterIsBoundAsItsValue() throws Exception {
        String code = "quote" + System.nanoTime();
        // Placeholders sit inside quotes in the SQL; a value with a quote must still match as a
        // literal.
        int ds = service(code, connection(newDatabase("create table p (name varchar(9))", "insert into p values ('o''k'),('ok')"), 1),
                "select name from p where name = '${name!''}' or name like '%${part!'-'}%'", 1);
        grant(ds, organUser("quoter"), 1);
        // name o'k matches that row exactly, while the default part '-' matches nothing.
        String r = call(code, "application/json", "token", "token-quoter", "name", "o'k");
        assertTrue(r.contains("\"rows\":[{\"name\":\"o'k\"}]"), r);
        // part 'k gives like '%'k%', which matches o'k and not ok.
        r = call(code, "application/json", "token", "token-quoter", "part", "'k");
        assertTrue(r.contains("\"rows\":[{\"name\":\"o'k\"}]"), r);
    }

    @Test
    void refusalsFollowTheChecksAndAreNotLogged() throws Exception {
        String code = "ref" + System.nanoTime();
        int ds = service(code, connection(newDatabase(), 1), "select 1 as one", 1);
        organUser("nogrant");
        insertUser("noorgan", "pw", 1);
        organUser("usergrant");
        // This grant goes to the user's own id, not to the organ.
        grant(ds, count("select us_id from sys_user where us_code = 'usergrant'"), 2);

        // Refusals in order: no token, unknown code, unknown token, user without organ, organ
        // without grant.
        assertEquals(ServeMessage.MSG_TOKENNOEXIST, json(code).getString("msg"));
        assertEquals(ServeMessage.MSG_SERVERNOEXIST, json("nope" + code, "token", "token-nogrant").getString("msg"));
        assertEquals(ServeMessage.MSG_NOUSER, json(code, "token", "bad-token").getString("msg"));
        assertEquals(ServeMessage.MSG_NOORGAN, json(code, "token", "token-noorgan").getString("msg"));
        JSONObject refused = json(code, "token", "token-nogrant");
        assertEquals(-2, refused.getIntValue("status"));
        assertEquals(ServeMessage.MSG_NOPOWER, refused.getString("msg"));
        assertEquals("1", json(code, "token", "token-usergrant").getJSONObject("data").getJSONArray("rows").getJSONObject(0).getString("one"));
        // Only the granted call is logged and no refusal is, so the counts are 1 and 0.
        assertEquals(1, logs(ds, 1, 1));
        assertEquals(0, logs(ds, -1, 0));
    }

    @Test
    void stoppedServiceAndFailingSqlAreLoggedAsErrors() throws Exception {
        int db = connection(newDatabase(), 1);
        int organ = organUser("caller");
        String stopped = "stop" + System.nanoTime();
        // A stopped service is refused with -2, but unlike the refusals above it is logged as an
        // error, with the message in sl_infor.
        int ds1 = service(stopped, db, "select 1 as one", -1);
        grant(ds1, organ, 1);
        JSONObject r1 = json(stopped, "token", "token-caller");
        assertEquals(-2, r1.getIntValue("status"));
        assertEquals(ServeMessage.MSG_DISABLE, r1.getString("msg"));

        String broken = "bad" + System.nanoTime();
        int ds2 = service(broken, db, "select nope from missing", 1);
        grant(ds2, organ, 1);
        JSONObject r2 = json(broken, "token", "token-caller");
        // A failing statement gives -1 with the database error, which names the missing table, and
        // raises ds_errornumber.
        assertEquals(-1, r2.getIntValue("status"));
        assertTrue(r2.getString("msg").contains("missing"), r2.getString("msg"));

        assertEquals(1, logs(ds1, -1, 1));
        assertEquals(1, logs(ds2, -1, 1));
        assertEquals(ServeMessage.MSG_DISABLE, jdbc.queryForObject("select sl_infor from share_dataservice_log where sl_serid = ?", String.class, ds1));
        assertEquals(1, jdbc.queryForObject("select ds_errornumber from share_dataservice where ds_id = ?", Integer.class, ds2));
    }
}
