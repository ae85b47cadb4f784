package com.tallera.modules.share.servecenter;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.hasProperty;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.is;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpServer;
import com.tallera.WebTestSupport;
import com.tallera.modules.share.servecenter.entity.ServeMessage;
import com.tallera.modules.share.servecenter.handle.HttpProxyServlet;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.web.servlet.ServletRegistrationBean;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.web.filter.FormContentFilter;

/**
 * 服务中心: 服务管理、授权、调用日志,以及/serve/*的HTTP代理
 */
class ServeCenterTest extends WebTestSupport {

    /** 目标服务: 回显收到的方法、URI、请求体和code头 */
    private static HttpServer target;
    /**
     * Written on the target server's handler thread and read on the test thread, so it must be
     * volatile for the test to see the latest request.
     */
    private static volatile String received;

    @Autowired
    private ServletRegistrationBean<HttpProxyServlet> httpProxyServlet;

    @Autowired
    private FormContentFilter formContentFilter;

    @BeforeAll
    static void startTarget() throws Exception {
        target = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        target.createContext("/", ex -> {
            // Records method, URI with its raw query, body and the code header in one string, so
            // one assertion shows what the proxy forwarded.
            received = ex.getRequestMethod() + " " + ex.getRequestURI() + " " + new String(ex.getRequestBody().readAllBytes(), UTF_8)
                    + " code=" + ex.getRequestHeaders().getFirst("code");
            byte[] answer = ("echo " + received).getBytes(UTF_8);
            ex.getResponseHeaders().add("X-Target", "yes");
            // Answers 201 rather than 200 so the tests can tell the target's status was passed
            // through. The length must be sent before the body is written.
            ex.sendResponseHeaders(201, answer.length);
            ex.getResponseBody().write(answer);
            ex.close();
        });
        target.start();
    }

    @AfterAll
    static void stopTarget() {
        target.stop(0);
    }

    /**
     * Deletes any row with the same code first so reruns do not collide, then reads the new se_id
     * back by its code.
     */
    private int insertServe(String code, String serve, int status) {
        jdbc.update("delete from share_serve_list where se_code = ?", code);
        jdbc.update("insert into share_serve_list (se_code, se_serve, se_status, se_ctime) values (?, ?, ?, sysdate)", code, serve, status);
        return count("select se_id from share_serve_list where se_code = ?", code);
    }

    /**
     * Type 1 grants an organ and type 2 grants a single user, as in the grant tests below.
     */
    private void grant(int serve, int ouid, int type) {
        jdbc.update("insert into share_serve_power (sp_ser, sp_ouid, sp_ou_type) values (?, ?, ?)", serve, ouid, type);
    }

    @Test
    void addEditViewAndDeleteAService() throws Exception {
        MockHttpSession session = loginAdmin();
        jdbc.update("delete from share_serve_list where se_code = 'sc-crud'");
        // seId 0 saves a new service. The two URLs differ so the check below can show which save
        // was kept.
        for (String serve : new String[] {"http://127.0.0.1:1/a", "http://127.0.0.1:1/taken"}) {
            mvc.perform(post("/a/servelist/content/submit").session(session).param("seId", "0").param("seCode", "sc-crud")
                    .param("seServe", serve).param("seRemark", "备注")).andExpect(redirectedUrl("/a/servelist/list"));
        }
        // 编码已被占用的第二次保存被丢弃; 新服务为启用状态,记录创建人
        Map<String, Object> row = jdbc.queryForMap("select * from share_serve_list where se_code = 'sc-crud'");
        assertEquals("http://127.0.0.1:1/a", row.get("SE_SERVE"));
        assertEquals(1, ((Number) row.get("SE_STATUS")).intValue());
        assertEquals(count("select us_id from sys_user where us_code = 'admin'"), ((Number) row.get("SE_CUSER")).intValue());
        assertNotNull(row.get("SE_CTIME"));
        int id = ((Number) row.get("SE_ID")).intValue();

        mvc.perform(get("/a/servelist/content/edit").session(session).param("seId", "" + id))
                .andExpect(view().name("data/serve/content")).andExpect(model().attribute("ds", hasProperty("seCode", is("sc-crud"))))
                .andExpect(content().string(containsString("http://127.0.0.1:1/a")));
        mvc.perform(get("/a/servelist/content/view").session(session).param("seId", "" + id))
                .andExpect(content().string(containsString("disabled")));
        mvc.perform(post("/a/servelist/content/submit").session(session).param("seId", "" + id).param("seCode", "sc-crud")
                .param("seServe", "http://127.0.0.1:1/b").param("seStatus", "-1")).andExpect(redirectedUrl("/a/servelist/list"));
        // Status -1 disables the service; the query checks that the status and the URL were both
        // updated.
        assertEquals(-1, count("select se_status from share_serve_list where se_id = ? and se_serve = 'http://127.0.0.1:1/b'", id));

        // A grant is added first so the delete is seen to remove the service's grants as well.
        grant(id, 1, 1);
        mvc.perform(post("/a/servelist/content/delete").session(session).param("seId", "" + id))
                .andExpect(redirectedUrl("/a/servelist/list"));
        assertEquals(0, count("select count(1) from share_serve_list where se_id = ?", id));
        assertEquals(0, count("select count(1) from share_serve_power where sp_ser = ?", id));
    }

    @Test
    void listFiltersPagesAndShowsTheProxyUrl() throws Exception {
        MockHttpSession session = loginAdmin();
        insertServe("sc-list-on", "http://127.0.0.1:1/on", 1);
        insertServe("sc-list-off", "http://127.0.0.1:1/off", -1);
        // "sc-list-" matches both codes, so the code filter matches on part of the code. The list
        // shows the proxy address under the request host, which is localhost in MockMvc.
        mvc.perform(get("/a/servelist/list").session(session).param("seCode", "sc-list-"))
                .andExpect(view().name("data/serve/list")).andExpect(model().attribute("data", hasProperty("count", is(2L))))
                .andExpect(content().string(containsString("http://localhost/serve/")));
        mvc.perform(get("/a/servelist/list").session(session).param("seCode", "sc-list-").param("seStatus", "-1"))
                .andExpect(model().attribute("data", hasProperty("list", contains(hasProperty("seCode", is("sc-list-off"))))));
        // 按se_id倒序,第2页是先建的那条
        mvc.perform(get("/a/servelist/list").session(session).param("seCode", "sc-list-").param("pageNo", "2").param("pageSize", "1"))
                .andExpect(model().attribute("data", hasProperty("list", contains(hasProperty("seCode", is("sc-list-on"))))));
    }

    @Test
    void getTellsWhetherACodeIsTaken() throws Exception {
        MockHttpSession session = loginAdmin();
        jdbc.update("delete from share_serve_list where se_code = 'sc-get'");
        // data is 0 while the code is free and 1 once a service uses it.
        mvc.perform(get("/a/servelist/get").session(session).param("seCode", "sc-get")).andExpect(jsonPath("$.data").value(0));
        insertServe("sc-get", "http://127.0.0.1:1/", 1);
        mvc.perform(get("/a/servelist/get").session(session).param("seCode", "sc-get")).andExpect(jsonPath("$.data").value(1));
    }

    @Test
    void logShowsCallsWithUserAndOrganNames() throws Exception {
        MockHttpSession session = loginAdmin();
        int serve = insertServe("sc-log", "http://127.0.0.1:1/", 1);
        int organ = newOrgan("日志机构");
        int user = insertMember("sc-log-user", organ);
        String sql = "insert into share_serve_log (sl_serid, sl_status, sl_orgn, sl_user, sl_infor, sl_ctime, sl_ip) values (?, ?, ?, ?, ?, sysdate, '10.0.0.9')";
        // A successful call carries no sl_infor and a failed one carries the error text. Only the
        // failed row passes the status -1 filter.
        jdbc.update(sql, serve, 1, organ, user, null);
        jdbc.update(sql, serve, -1, organ, user, "连接失败");
        mvc.perform(get("/a/servelist/log").session(session).param("slSerid", "" + serve).param("slStatus", "-1"))
                .andExpect(view().name("data/serve/log")).andExpect(model().attribute("data", hasProperty("count", is(1L))))
                .andExpect(content().string(containsString("sc-log-user"))).andExpect(content().string(containsString("日志机构")))
                .andExpect(content().string(containsString("连接失败")));
    }

    @Test
    void grantsAreSavedShownAndCleared() throws Exception {
        MockHttpSession session = loginAdmin();
        int serve = insertServe("sc-power", "http://127.0.0.1:1/", 1);
        int organ = newOrgan("授权机构");
        int user = insertMember("sc-power-user", organ);
        mvc.perform(post("/a/servelist/power/submit").session(session).param("seId", "" + serve)
                .param("powers[0].spOuid", "" + organ).param("powers[0].spOuType", "1")
                .param("powers[1].spOuid", "" + user).param("powers[1].spOuType", "2")).andExpect(jsonPath("$.data").value(true));
        assertEquals(2, count("select count(1) from share_serve_power where sp_ser = ?", serve));
        // Nodes are matched on type and id together, since an organ and a user may share an id.
        mvc.perform(post("/a/servelist/power/view").session(session).param("seId", "" + serve))
                .andExpect(jsonPath("$.data[?(@.type == 1 && @.id == " + organ + ")].checked", contains(1)))
                .andExpect(jsonPath("$.data[?(@.type == 2 && @.id == " + user + ")].checked", contains(1)))
                .andExpect(jsonPath("$.data[?(@.checked == 1)]", hasSize(2)));
        // 不勾选任何节点即清空授权
        mvc.perform(post("/a/servelist/power/submit").session(session).param("seId", "" + serve)).andExpect(jsonPath("$.data").value(true));
        assertEquals(0, count("select count(1) from share_serve_power where sp_ser = ?", serve));
        mvc.perform(get("/a/servelist/power/edit").session(session).param("seId", "" + serve)).andExpect(view().name("data/serve/power"));
    }

    private MockHttpServletResponse proxy(String method, String path, String query, String code, String token, String body) throws Exception {
        // The servlet is driven directly rather than through MockMvc, so servletPath and pathInfo
        // must be set by hand. An empty path becomes a null pathInfo, as for a plain "/serve"
        // request.
        MockHttpServletRequest request = new MockHttpServletRequest(method, "/serve" + path);
        request.setServletPath("/serve");
        request.setPathInfo(path.isEmpty() ? null : path);
        request.setQueryString(query);
        if (code != null) {
            request.addHeader("code", code);
        }
        if (token != null) {
            request.addHeader("token", token);
        }
        if (body != null) {
            // PUT bodies are sent as a form so FormContentFilter would parse them. The PUT test
            // checks the body still reaches the target intact.
            request.setContentType("PUT".equals(method) ? "application/x-www-form-urlencoded" : "text/plain");
            request.setContent(body.getBytes(UTF_8));
        }
        MockHttpServletResponse response = new MockHttpServletResponse();
        // The preemptive 20-second limit fails a hung proxy call instead of blocking the test run.
        assertTimeoutPreemptively(Duration.ofSeconds(20),
                () -> new MockFilterChain(httpProxyServlet.getServlet(), formContentFilter).doFilter(request, response));
        return response;
    }

    private String error(MockHttpServletResponse response) throws Exception {
        // Refused or failed calls answer JSON with status -1 and the reason in msg.
        Map<?, ?> json = JSON.parseObject(response.getContentAsString(UTF_8), Map.class);
        assertEquals(-1, json.get("status"));
        return (String) json.get("msg");
    }

    private Map<String, Object> awaitLog(int serve) throws InterruptedException {
        // The log row may be written after the response, so this waits for one row before reading
        // it.
        awaitCount(1, "select count(1) from share_serve_log where sl_serid = ?", serve);
        return jdbc.queryForMap("select * from share_serve_log where sl_serid = ?", serve);
    }

    @Test
    void proxyForwardsTheCallAndLogsIt() throws Exception {
        int organ = newOrgan("代理机构");
        int other = newOrgan("其他机构");
        int user = insertMember("sc-proxy-a", organ);
        int byUser = insertMember("sc-proxy-d", other);
        // The service URL ends in "/api/". "/orders/7" is appended as "/api/orders/7", and the
        // query is passed on still encoded.
        int serve = insertServe("sc-proxy", "http://127.0.0.1:" + target.getAddress().getPort() + "/api/", 1);
        grant(serve, organ, 1);
        // This user belongs to a different organ and is granted directly, which the PUT call below
        // relies on.
        grant(serve, byUser, 2);

        MockHttpServletResponse response = proxy("POST", "/orders/7", "x=1&y=a%20b", "sc-proxy", "token-sc-proxy-a", "hello");
        assertEquals(201, response.getStatus());
        assertEquals("yes", response.getHeader("X-Target"));
        assertEquals("echo POST /api/orders/7?x=1&y=a%20b hello code=sc-proxy", response.getContentAsString(UTF_8));
        Map<String, Object> log = awaitLog(serve);
        assertEquals(1, ((Number) log.get("SL_STATUS")).intValue());
        assertEquals(user, ((Number) log.get("SL_USER")).intValue());
        assertEquals(organ, ((Number) log.get("SL_ORGN")).intValue());

        // 用户授权(type 2),无路径; PUT表单请求体不被表单过滤器读掉
        response = proxy("PUT", "", null, "sc-proxy", "token-sc-proxy-d", "a=1&b=2");
        assertEquals(201, response.getStatus());
        // With no path the target sees "/api" without a trailing slash. The form body arrives
        // whole, so the filter did not consume it.
        assertEquals("PUT /api a=1&b=2 code=sc-proxy", received);
    }

    @Test
    void proxyRefusesBadCallsWithoutForwardingOrLogging() throws Exception {
        int organ = newOrgan("拒绝机构");
        insertMember("sc-refuse-in", organ);
        // This user is created without an organ, so its call is refused with MSG_NOORGAN.
        insertUser("sc-refuse-none", "pw", 1);
        String url = "http://127.0.0.1:" + target.getAddress().getPort() + "/refused";
        int serve = insertServe("sc-refuse", url, 1);
        insertServe("sc-refuse-off", url, -1);
        jdbc.update("delete from share_serve_list where se_code = 'sc-refuse-missing'");
        // Cleared so any call that slips through to the target would show up below.
        received = null;

        // Each call supplies everything the earlier checks need, so each one fails on just one
        // missing or bad item.
        assertEquals(ServeMessage.MSG_CODENOEXIST, error(proxy("GET", "/x", null, null, "token-sc-refuse-in", null)));
        assertEquals(ServeMessage.MSG_TOKENNOEXIST, error(proxy("GET", "/x", null, "sc-refuse", null, null)));
        assertEquals(ServeMessage.MSG_NOUSER, error(proxy("GET", "/x", null, "sc-refuse", "no-such-token", null)));
        assertEquals(ServeMessage.MSG_NOORGAN, error(proxy("GET", "/x", null, "sc-refuse", "token-sc-refuse-none", null)));
        assertEquals(ServeMessage.MSG_SERVERNOEXIST, error(proxy("GET", "/x", null, "sc-refuse-missing", "token-sc-refuse-in", null)));
        assertEquals(ServeMessage.MSG_DISABLE, error(proxy("GET", "/x", null, "sc-refuse-off", "token-sc-refuse-in", null)));
        assertEquals(ServeMessage.MSG_NOPOWER, error(proxy("GET", "/x", null, "sc-refuse", "token-sc-refuse-in", null)));
        // Gives any stray forward or log write time to happen before asserting that none did.
        Thread.sleep(200);
        assertEquals(null, received);
        assertEquals(0, count("select count(1) from share_serve_log where sl_serid = ?", serve));
    }

    @Test
    void unreachableTargetIsAnErrorAndLogged() throws Exception {
        int port;
        // The port is bound and released at once, so nothing is listening and the connect is
        // refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        int organ = newOrgan("失败机构");
        insertMember("sc-dead", organ);
        int serve = insertServe("sc-dead", "http://127.0.0.1:" + port + "/", 1);
        grant(serve, organ, 1);
        assertTrue(error(proxy("GET", "/x", null, "sc-dead", "token-sc-dead", null)).contains("refused"));
        Map<String, Object> log = awaitLog(serve);
        assertEquals(-1, ((Number) log.get("SL_STATUS")).intValue());
        assertTrue(jdbc.queryForObject("select sl_infor from share_serve_log where sl_serid = ?", String.class, serve)
                .contains("HttpHostConnectException"));
    }

    @Test
    void targetBreakingOffMidAnswerIsAnErrorAndLogged() throws Exception {
        // 目标应答200、Content-Length 1000,只发10字节即断开
        target.createContext("/broken", ex -> {
            // Declares 1000 bytes but sends 10 before closing. The proxy must notice the short
            // body and answer with the JSON error, not a half-written copy.
            ex.sendResponseHeaders(200, 1000);
            ex.getResponseBody().write("0123456789".getBytes(UTF_8));
            ex.getResponseBody().flush();
            ex.close();
        });
        int organ = newOrgan("断开机构");
        insertMember("sc-broken", organ);
        int serve = insertServe("sc-broken", "http://127.0.0.1:" + target.getAddress().getPort() + "/broken", 1);
        grant(serve, organ, 1);
        // 答JSON错误(不是已写出一半的目标内容),并记下失败日志
        assertTrue(error(proxy("GET", "/x", null, "sc-broken", "token-sc-broken", null)).contains("Premature end"));
        assertEquals(-1, ((Number) awaitLog(serve).get("SL_STATUS")).intValue());
    }
}
