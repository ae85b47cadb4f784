/*
 * Drives the public /c site and related endpoints: pages rendered with their bound data, the same
 * model as JSON, and paging. It also covers update statements with redirects, 404 and 500 cases,
 * login-only pages and Excel export. Further tests write posted JSON into mapped tables, resolve
 * template fragments and let a model template replace the login view. Most requests are anonymous
 * GETs through site, while models, data nodes and pages are created through the admin endpoints.
 * Tables created here persist across tests in the shared database.
 */
package com.tallera.modules.cms;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tallera.common.persistence.Page;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.web.servlet.MvcResult;

/**
 * CMS站点: 页面渲染与数据、JSON、更新与跳转、登录页面、Excel导出、数据回写、替换后台视图
 */
class CmsSiteTest extends CmsTestSupport {

    /**
     * Tests share one database, so the rows 1 to 25 are inserted only when the table is empty;
     * inserting on every run would multiply them.
     */
    @BeforeEach
    void rows() {
        jdbc.execute("create table if not exists cms_test_rows (n INT)");
        if (count("select count(*) from cms_test_rows") == 0) {
            for (int i = 1; i <= 25; i++) {
                jdbc.update("insert into cms_test_rows (n) values (?)", i);
            }
        }
    }

    /**
     * No session is attached, so each request runs as an anonymous visitor.
     */
    private MvcResult site(String url) throws Exception {
        return mvc.perform(get(url)).andReturn();
    }

    private String page(String url) throws Exception {
        // Reads the body as UTF-8 so Chinese text in pages compares correctly.
        return site(url).getResponse().getContentAsString(StandardCharsets.UTF_8);
    }

    /** 经后台建立数据节点,返回mt_id */
    private int data(int model, String label, int type, String content) throws Exception {
        // mcId 0 adds a content row. The tests below use type 1 for a query, 2 for update
        // statements and 3 for a table mapping.
        text("/a/cms/data/submit", "mtId", "0", "mtMain", "0", "mtModel", "" + model, "mtOwner", "1", "mtType", "2",
                "mtName", label, "mtLabel", label, "mcId", "0", "mcType", "" + type, "mcContent", content);
        return nodeId(model, 1, label);
    }

    /** 经后台建立页面(模板文件为source)并绑定数据节点 */
    private void page(int model, String label, int dataType, String datas, String source) throws Exception {
        // The page node is created first, then its data binding, and last its template source,
        // because the later steps need the pm_id found from the new node.
        text("/a/cms/page/menu/submit", "mtId", "0", "mtMain", "0", "mtModel", "" + model, "mtOwner", "2", "mtType", "2",
                "mtName", label, "mtLabel", label, "pmId", "0", "pmViewtype", "1", "pmDatatype", "" + dataType, "pmHasUser", "0");
        String pmId = jdbc.queryForObject("select pm_id from cms_page_model where pm_menu = ?", String.class, nodeId(model, 2, label));
        text("/a/cms/page/data/submit", "pmId", pmId, "pmDatas", datas);
        text("/a/cms/page/submit", "pmId", pmId, "fileContent", source);
    }

    private int newsCount() {
        return count("select count(*) from cms_demo_news");
    }

    @Test
    void homeRendersTheTemplateWithItsDataAndLinks() throws Exception {
        MvcResult res = site("/c/home.html");
        // The news model value is a Page whose count must equal all rows in cms_demo_news.
        assertThat(res.getModelAndView().getViewName()).isEqualTo("site/home.html");
        assertThat(((Page<?>) res.getModelAndView().getModel().get("news")).getCount()).isEqualTo(newsCount());
        assertThat(res.getResponse().getContentAsString(StandardCharsets.UTF_8)).contains("欢迎使用默认站点",
                "href=\"/template/site/www/css/site.css\"", "src=\"/template/site/www/img/logo.png\"", "<footer>默认站点");
        // Resources are served under both /t/ and /template/, and the image comes back typed
        // image/png.
        assertThat(site("/t/site/www/css/site.css").getResponse().getStatus()).isEqualTo(200);
        assertThat(site("/template/site/www/img/logo.png").getResponse().getContentType()).isEqualTo("image/png");

        // The kw filter narrows the news, and a single quote in it still gives 200.
        assertThat(page("/c/home.html?kw=导出")).contains("导出与回写").doesNotContain("欢迎使用默认站点");
        assertThat(site("/c/home.html?kw=it's").getResponse().getStatus()).isEqualTo(200);
    }

    @Test
    void jsonAnswersTheSameModel() throws Exception {
        JSONObject json = JSON.parseObject(page("/c/home.json?kw=导出"));
        // Status 0 marks success. The data holds the same models as the HTML view plus viewPath
        // and the echoed request parameters, which showParams=0 drops.
        assertThat(json.getIntValue("status")).isZero();
        JSONObject data = json.getJSONObject("data");
        assertThat(data.getJSONObject("news").getJSONArray("list").getJSONObject(0).getString("TITLE")).isEqualTo("导出与回写");
        assertThat(data.getString("viewPath")).isEqualTo("home.json");
        assertThat(data.getString("kw")).isEqualTo("导出");
        assertThat(JSON.parseObject(page("/c/home.html?_type=json&showParams=0&kw=x")).getJSONObject("data")).doesNotContainKey("kw");
    }

    @Test
    void dataNodesArePagedByPageNo() throws Exception {
        int m = newModel("tpaging");
        page(m, "list", 1, "" + data(m, "rows", 1, "select n from cms_test_rows order by n"), "<p th:text=\"${rows.count}\"></p>");
        // Page 2 with size 10 holds rows 11 to 20, so the first N is 11. Without pageNo, all 25
        // rows come back.
        JSONObject rows = JSON.parseObject(page("/c/list.json?_model=tpaging&pageNo=2")).getJSONObject("data").getJSONObject("rows");
        assertThat(rows.getIntValue("count")).isEqualTo(25);
        assertThat(rows.getJSONArray("list")).hasSize(10);
        assertThat(rows.getJSONArray("list").getJSONObject(0).getIntValue("N")).isEqualTo(11);
        assertThat(JSON.parseObject(page("/c/list.json?_model=tpaging")).getJSONObject("data").getJSONObject("rows")
                .getJSONArray("list")).hasSize(25);
        assertThat(page("/c/list.html?_model=tpaging")).contains("<p>25</p>");
    }

    @Test
    void updatePagesRunTheirStatementsAndRedirect() throws Exception {
        int before = newsCount();
        // The title with a quote must be stored literally, and callbackUri sets the redirect
        // target.
        MvcResult res = mvc.perform(post("/c/news/add.html").param("title", "x'y").param("callbackUri", "/c/home.html")).andReturn();
        assertThat(res.getResponse().getRedirectedUrl()).startsWith("/c/home.html");
        assertThat(count("select count(*) from cms_demo_news where title = 'x''y'")).isEqualTo(1);
        // Without callbackUri the page renders instead, showing one affected row.
        assertThat(mvc.perform(post("/c/news/add.html").param("title", "z")).andReturn().getResponse().getContentAsString(
                StandardCharsets.UTF_8)).contains("影响行数: <span>1</span>");
        assertThat(newsCount()).isEqualTo(before + 2);

        // 以分号加CRLF换行分隔的多条语句
        jdbc.execute("create table if not exists cms_test_log (v VARCHAR(20))");
        int m = newModel("tupdate");
        // Each of the two statements affects one row, so logs renders as two 1 values and both
        // rows land in the table.
        page(m, "two", 2, "" + data(m, "logs", 2, "insert into cms_test_log values ('a');\r\ninsert into cms_test_log values ('b')"),
                "<p th:each=\"n : ${logs}\" th:text=\"${n}\"></p>");
        assertThat(page("/c/two.html?_model=tupdate")).contains("<p>1</p><p>1</p>");
        assertThat(count("select count(*) from cms_test_log where v in ('a', 'b')")).isEqualTo(2);
    }

    @Test
    void missingTemplatesAndPagesAreRefused() throws Exception {
        // An unknown template gives 404 with the missing-view message, and an unknown _model also
        // gives 404.
        MockHttpServletResponse missing = site("/c/nothing.html").getResponse();
        assertThat(missing.getStatus()).isEqualTo(404);
        assertThat(missing.getContentAsString(StandardCharsets.UTF_8)).contains("视图模板不存在");
        assertThat(site("/c/home.html?_model=nosuch").getResponse().getStatus()).isEqualTo(404);
        // 有模板但没有页面记录
        assertThat(site("/c/common/footer.html").getResponse().getStatus()).isEqualTo(500);
    }

    @Test
    void loginOnlyPagesNeedALogin() throws Exception {
        // Anonymous visitors are redirected to /a/login, while the admin session sees the page.
        assertThat(site("/c/member.html").getResponse().getRedirectedUrl()).startsWith("/a/login");
        assertThat(mvc.perform(get("/c/member.html").session(admin)).andReturn().getResponse()
                .getContentAsString(StandardCharsets.UTF_8)).contains("会员专区");
    }

    @Test
    void excelExportsTheRowsOfADataNode() throws Exception {
        MockHttpServletResponse res = site("/c/export/excel?view=home.html&data=news&name=news").getResponse();
        // Row 0 is the header, with TITLE in column 1, so the zero-based last row index equals the
        // news count; 3 news rows would give index 3.
        assertThat(res.getHeader("Content-Disposition")).endsWith("filename=news.xlsx");
        try (XSSFWorkbook book = new XSSFWorkbook(new ByteArrayInputStream(res.getContentAsByteArray()))) {
            Sheet sheet = book.getSheetAt(0);
            assertThat(sheet.getRow(0).getCell(1).getStringCellValue()).isEqualTo("TITLE");
            assertThat(sheet.getLastRowNum()).isEqualTo(newsCount());
        }
        // 未知的数据标签: 导出结束, 不会死循环
        MockHttpServletResponse none = site("/c/export/excel?view=home.html&data=nosuch").getResponse();
        // Without a name parameter the file is called data.xlsx.
        assertThat(none.getHeader("Content-Disposition")).endsWith("filename=data.xlsx");
    }

    @Test
    void postedJsonIsWrittenIntoTheMappedTables() throws Exception {
        // 空值的created由默认值sysdate代替
        String insert = URLEncoder.encode("{\"primay\":{\"title\":\"回写\",\"created\":\"\"}}", StandardCharsets.UTF_8);
        // Posting to node 12 with the .json suffix inserts a row and answers with a JSON status of
        // 0.
        assertThat(mvc.perform(post("/c/data/12.json").param("data", insert)).andReturn().getResponse().getContentAsString())
                .contains("\"status\":0");
        int id = count("select max(id) from cms_demo_news where title = '回写'");
        // Including the id turns this post into an update of that row, and created is still
        // filled.
        mvc.perform(post("/c/data/12").param("data", URLEncoder.encode("{\"primay\":{\"id\":" + id
                + ",\"title\":\"改\",\"created\":\"\"}}", StandardCharsets.UTF_8)));
        assertThat(jdbc.queryForObject("select count(*) from cms_demo_news where id = ? and title = '改' and created is not null",
                Integer.class, id)).isEqualTo(1);

        // 子表: 以pid关联主表, 以kid查找已有行
        jdbc.execute("create table if not exists cms_test_main (id INT PRIMARY KEY, name VARCHAR(20))");
        jdbc.execute("create table if not exists cms_test_item (main_id INT, code VARCHAR(20), qty INT, memo VARCHAR(20))");
        int m = newModel("twrite");
        // The mapping sends primay to cms_test_main and item to cms_test_item. main_id is linked
        // to the main id, and code serves as kid.
        data(m, "map", 3, "<model><primay name=\"cms_test_main\"><id property=\"id\" dataType=\"number\"/>"
                + "<field property=\"name\"/></primay><tables><table name=\"cms_test_item\" alias=\"item\" relationType=\"2\">"
                + "<id property=\"code\"/><pid property=\"mainId\" column=\"main_id\" relationProperty=\"id\"/>"
                + "<kid property=\"code\"/><field property=\"qty\" dataType=\"number\"/><field property=\"memo\"/></table></tables></model>");
        int mcId = count("select mc_id from cms_data_content where mc_menu = ?", nodeId(m, 1, "map"));
        // Posting qty 2 and then 5 for code A leaves a single item row holding 5, because the
        // second post updates the existing row instead of adding one.
        for (String qty : new String[] {"2", "5"}) {
            mvc.perform(post("/c/data/" + mcId).param("data", URLEncoder.encode("{\"primay\":{\"id\":77,\"name\":\"单\"},"
                    + "\"item\":{\"code\":\"A\",\"qty\":" + qty + "}}", StandardCharsets.UTF_8)));
        }
        List<Map<String, Object>> items = jdbc.queryForList("select * from cms_test_item where main_id = 77");
        assertThat(items).hasSize(1);
        // H2 returns column names upper case, hence the CODE and QTY keys.
        assertThat(items.get(0)).containsEntry("CODE", "A").containsEntry("QTY", 5);
    }

    @Test
    void fragmentsResolveInTheirModel() throws Exception {
        int m = newModel("tfrag");
        // insert and include keep their host div around the fragment, replace drops the host, and
        // cms:href prefixes the model's www path.
        page(m, "frag", 1, "", "<div id=\"a\" cms:insert=\"part.html :: p\"></div><div id=\"b\" cms:include=\"part.html :: p\"></div>"
                + "<div id=\"c\" cms:replace=\"part.html :: p\"></div><a cms:href=\"'x.css'\">x</a>");
        // part.html is written inside model tfrag's folder, where the fragment references resolve.
        FileUtils.write(new File(root(), "tfrag/part.html"), "<i th:fragment=\"p\">P</i>", StandardCharsets.UTF_8);
        assertThat(page("/c/frag.html?_model=tfrag")).contains("<div id=\"a\"><i>P</i></div>", "<div id=\"b\"><i>P</i></div>",
                "<i>P</i><a href=\"/template/tfrag/www/x.css\">").doesNotContain("id=\"c\"");
    }

    @Test
    void aModelTemplateReplacesTheLoginView() throws Exception {
        File login = new File(root(), "site/login.html");
        // The finally block deletes the override, so later tests and the last check here see the
        // default login view.
        try {
            FileUtils.write(login, "<p>站点登录</p>", StandardCharsets.UTF_8);
            MvcResult res = site("/a/login");
            assertThat(res.getModelAndView().getViewName()).isEqualTo("site/login.html");
            assertThat(res.getResponse().getContentAsString(StandardCharsets.UTF_8)).contains("站点登录");
        } finally {
            login.delete();
        }
        assertThat(site("/a/login").getModelAndView().getViewName()).isEqualTo("login");
    }
}
