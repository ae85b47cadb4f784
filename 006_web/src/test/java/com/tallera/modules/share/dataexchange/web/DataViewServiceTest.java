package com.tallera.modules.share.dataexchange.web;

import static org.hamcrest.Matchers.containsString;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import javax.servlet.ServletContext;

import org.apache.cxf.transport.servlet.CXFServlet;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.web.servlet.ServletRegistrationBean;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;

/**
 * 数据视图接口 /services/data/select/{code}: 经CXF Servlet调用(JSON/XML、分页、调用日志)
 */
class DataViewServiceTest extends DataExchangeTestSupport {

    @Autowired
    private ServletRegistrationBean<CXFServlet> cxfServletRegistration;
    @Autowired
    private ServletContext servletContext;
    private static boolean cxfStarted;

    private String call(String code, String accept, String... params) throws Exception {
        CXFServlet servlet = cxfServletRegistration.getServlet();
        if (!cxfStarted) {
            servlet.init(new MockServletConfig(servletContext, "CXFServlet"));
            cxfStarted = true;
        }
        MockHttpServletRequest req = new MockHttpServletRequest(servletContext, "GET", "/services/data/select/" + code);
        req.setServletPath("/services");
        req.setPathInfo("/data/select/" + code);
        if (accept != null) req.addHeader("Accept", accept);
        StringBuilder query = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            req.addParameter(params[i], params[i + 1]);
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
        jdbc.update("insert into share_dataservice (ds_code, ds_db, ds_model, ds_status, ds_cuser) values (?, ?, ?, ?, 0)",
                code, db, model, status);
        return jdbc.queryForObject("select ds_id from share_dataservice where ds_code = ?", Integer.class, code);
    }

    /** 新建机构内用户,令牌为 token-<code>,返回机构ID */
    private int organUser(String code) {
        int user = insertUser(code, "pw", 1);
        jdbc.update("insert into sys_organ (og_name, og_owner) values (?, 0)", "机构" + code);
        int organ = jdbc.queryForObject("select max(og_id) from sys_organ", Integer.class);
        jdbc.update("insert into sys_organ_user (og_id, us_id) values (?, ?)", organ, user);
        return organ;
    }

    private void grant(int dsId, int ouid, int type) {
        jdbc.update("insert into share_dataservice_power (dp_dser, dp_ouid, dp_ou_type) values (?, ?, ?)", dsId, ouid, type);
    }

    /** 日志由线程写入: 等到条数为expected(最多5秒),返回条数 */
    private int logs(int dsId, int status, int expected) throws InterruptedException {
        int n = -1;
        for (int i = 0; i < 50 && n != expected; i++, Thread.sleep(100)) {
            n = jdbc.queryForObject("select count(*) from share_dataservice_log where sl_serid = ? and sl_status = ?",
                    Integer.class, dsId, status);
        }
        return n;
    }

    @Test
    void grantedOrganGetsPagedRowsAsJsonOrXmlAndCallsAreLogged() throws Exception {
        String db = newDatabase("create table t (id int, name varchar(9))", "insert into t values (1,'a'),(2,'b'),(3,null)");
        String code = "sel" + System.nanoTime();
        int ds = service(code, connection(db, 1), "select id, name from t where id &gt;= ${min!0} order by id", 1);
        grant(ds, organUser("viewer"), 1);

        String page2 = call(code, "application/json", "token", "token-viewer", "pageNo", "2", "pageSize", "2");
        assertTrue(page2.contains("\"status\":0"), page2);
        assertTrue(page2.contains("{\"pageNo\":2,\"pageSize\":2,\"count\":3,\"fields\":[{\"name\":\"id\",\"type\":\"INT\",\"length\":10},"
                + "{\"name\":\"name\",\"type\":\"VARCHAR\",\"length\":9}],\"rows\":[{\"id\":\"3\",\"name\":null}]}"), page2);
        assertEquals(2, json(code, "token", "token-viewer", "min", "2").getJSONObject("data").getIntValue("count"));
        String none = call(code, "application/json", "token", "token-viewer", "min", "9", "pageSize", "5");
        assertTrue(none.contains("{\"pageNo\":1,\"pageSize\":5,\"count\":0,\"fields\":[],\"rows\":[]}"), none);

        String xml = call(code, null, "token", "token-viewer", "pageSize", "1");
        assertTrue(xml.contains("<Response><status>0</status><data><pageNo>1</pageNo><pageSize>1</pageSize><count>3</count>"
                + "<fields><field><name>id</name><type>INT</type><length>10</length></field>"), xml);
        assertTrue(xml.contains("<rows><row><col name=\"id\">1</col><col name=\"name\">a</col></row></rows></data></Response>"), xml);

        assertEquals(4, logs(ds, 1, 4));
        assertEquals(4, jdbc.queryForObject("select ds_donenumber from share_dataservice where ds_id = ?", Integer.class, ds));
        mvc.perform(get("/a/dataview/log").session(loginAdmin()).param("slSerid", "" + ds))
                .andExpect(content().string(containsString("<td>viewer</td><td>机构viewer</td>")));
    }
}
