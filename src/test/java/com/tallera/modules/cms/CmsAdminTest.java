/*
 * Exercises the CMS administration endpoints as an admin: models with zip export and import, data
 * and page menu nodes with their template files, navigation entries, www resources and the form
 * designer. Each test creates its own model through newModel. Results are checked in the responses
 * and directly in the cms tables and in template folders on disk. The shared model 1, labelled
 * site, serves as the export source and must be left as the default template when a test ends.
 */
package com.tallera.modules.cms;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tallera.modules.cms.utils.TemplateUtils;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.MvcResult;

/**
 * CMS后台: 首页、模型、栏目、页面、简单数据、导航、资源、表单设计
 */
class CmsAdminTest extends CmsTestSupport {

    /**
     * Takes everything after filename= in Content-Disposition, so a header ending in
     * filename=site.zip yields site.zip.
     */
    private static String attachmentName(MvcResult res) {
        return res.getResponse().getHeader("Content-Disposition").replaceAll(".*filename=", "");
    }

    /**
     * Posts a page menu node with owner 2. An id of 0 creates a node, while an existing id edits
     * it, as the rename step in pagesKeepTheirTemplateFiles shows.
     */
    private String pageSubmit(int id, int main, int model, int type, String label, int viewType) throws Exception {
        return text("/a/cms/page/menu/submit", "mtId", "" + id, "mtMain", "" + main, "mtModel", "" + model, "mtOwner", "2",
                "mtType", "" + type, "mtName", label, "mtLabel", label, "pmId", "0", "pmViewtype", "" + viewType,
                "pmDatatype", "1", "pmHasUser", "0");
    }

    /**
     * Posts a top-level node of owner 1 and type 2 with its data content. mcId 0 adds the content
     * row, and an existing mcId edits it.
     */
    private String dataSubmit(int id, int mcId, int model, String label, String content) throws Exception {
        return text("/a/cms/data/submit", "mtId", "" + id, "mtMain", "0", "mtModel", "" + model, "mtOwner", "1", "mtType",
                "2", "mtName", label, "mtLabel", label, "mcId", "" + mcId, "mcType", "1", "mcContent", content);
    }

    private String content(int menu) {
        // queryForObject fails unless the node has exactly one content row.
        return jdbc.queryForObject("select mc_content from cms_data_content where mc_menu = ?", String.class, menu);
    }

    @Test
    void homeShowsTheNavMenu() throws Exception {
        JSONArray menu = (JSONArray) call("/a/cms/index").getModelAndView().getModel().get("navmenu");
        // The home view's navmenu model entry is a JSON array whose first item must list children.
        assertThat(menu.getJSONObject(0).getJSONArray("children")).isNotEmpty();
    }

    @Test
    void modelsAreEditedActivatedAndDeleted() throws Exception {
        int id = newModel("tmodel");
        assertThat(text("/a/cms/model/index")).contains("tmodel");
        // Renaming keeps the label. The next call reuses label site, already held by model 1, and
        // gets the name-in-use message.
        assertThat(text("/a/cms/model/content/submit", "moId", "" + id, "moName", "改名", "moLabel", "tmodel"))
                .contains("\"data\":true");
        assertThat(text("/a/cms/model/content/submit", "moId", "" + id, "moName", "x", "moLabel", "site"))
                .contains("名称已被使用.");
        assertThat(text("/a/cms/model/edit", "moId", "" + id)).contains("改名");
        // Switching the default template changes state shared by every test, so the finally block
        // restores model 1 even if an assertion fails.
        try {
            call("/a/cms/model/use", "moId", "" + id);
            assertThat(TemplateUtils.getDefaultTemplate()).isEqualTo("tmodel");
        } finally {
            call("/a/cms/model/use", "moId", "1");
        }
        assertThat(TemplateUtils.getDefaultTemplate()).isEqualTo("site");
        assertThat(call("/a/cms/model/delete", "moId", "" + id).getResponse().getRedirectedUrl())
                .isEqualTo("/a/cms/model/index");
        assertThat(count("select count(*) from cms_model where mo_id = ?", id)).isZero();
    }

    @Test
    void modelZipImportsAsNewOrIntoAnotherModel() throws Exception {
        MvcResult res = call("/a/cms/model/export", "moId", "1", "moLabel", "site");
        String name = attachmentName(res);
        // Entries sit under one top folder named after the archive, so site.zip gives entries
        // under site/.
        String top = name.replace(".zip", "/");
        byte[] bytes = res.getResponse().getContentAsByteArray();
        Map<String, String> entries = unzip(bytes);
        assertThat(entries).containsKeys(top + "xml/model.xml", top + "xml/dataMenu.xml", top + "site/home.html");
        assertThat(entries.get(top + "xml/pageMenu.xml")).contains("<PM_PATH>news/add.html</PM_PATH>");

        int id = newModel("tcopy");
        // The same archive is imported twice into one model; the count of 7 nodes below shows that
        // the second run adds no duplicates.
        for (int i = 0; i < 2; i++) {
            assertThat(upload("/a/cms/model/import", name, bytes, "moId", "" + id).getResponse().getContentAsString())
                    .contains("\"data\":true");
        }
        int news = nodeId(id, 1, "news");
        // The imported home page binds the new model's news node id, not the id from model 1.
        assertThat(jdbc.queryForObject("select p.pm_datas from cms_page_model p join cms_menu_tree t on t.mt_id = p.pm_menu"
                + " where t.mt_model = ? and p.pm_path = 'home.html'", String.class, id)).isEqualTo("" + news);
        assertThat(count("select count(*) from cms_menu_tree where mt_model = ?", id)).isEqualTo(7);
        assertThat(new File(root(), "tcopy/news/add.html")).exists();

        // moId为0: 按zip中的model.xml新建模型
        List<String> parts = new ArrayList<>();
        // Entries are copied as name and content pairs. In model.xml the label site is swapped for
        // tnew, so the import creates a distinct model.
        entries.forEach((k, v) -> {
            parts.add(k);
            parts.add(k.endsWith("model.xml") ? v.replace(">site<", ">tnew<") : v);
        });
        // Creating and then deleting the tnew row leaves no model with that label, so the import
        // with moId 0 has to create it.
        newModel("tnew");
        jdbc.update("delete from cms_model where mo_label = 'tnew'");
        assertThat(upload("/a/cms/model/import", name, zip(parts.toArray(new String[0])), "moId", "0").getResponse()
                .getContentAsString()).contains("\"data\":true");
        int created = count("select mo_id from cms_model where mo_label = 'tnew'");
        assertThat(nodeId(created, 2, "news/add")).isPositive();
        assertThat(new File(root(), "tnew/home.html")).exists();

        // A non-zip file name is rejected even though the bytes are a valid zip.
        assertThat(upload("/a/cms/model/import", "x.txt", bytes, "moId", "" + id).getResponse().getContentAsString())
                .contains("请上传zip类型文件");
    }

    @Test
    void menuNodesOfBothOwners() throws Exception {
        int m = newModel("tmenu");
        String url = "/a/cms/menu/content/submit";
        // A type 1 node dir gets a type 2 child q, whose path becomes dir/q for the nodeId lookup.
        text(url, "mtId", "0", "mtMain", "0", "mtModel", "" + m, "mtOwner", "1", "mtType", "1", "mtName", "目录", "mtLabel", "dir");
        int dir = nodeId(m, 1, "dir");
        text(url, "mtId", "0", "mtMain", "" + dir, "mtModel", "" + m, "mtOwner", "1", "mtType", "2", "mtName", "查询", "mtLabel", "q");
        int q = nodeId(m, 1, "dir/q");
        text("/a/cms/menu/model/submitData", "mcId", "0", "mcMenu", "" + q, "mcType", "1", "mcContent", "select 1 from dual");
        assertThat(text("/a/cms/menu/list", "mtModel", "" + m, "mtOwner", "1")).contains("\"mtPath\":\"dir/q\"");
        assertThat(text("/a/cms/menu/content/view", "mtId", "" + q)).contains("select 1 from dual");
        assertThat(text("/a/cms/menu/edit", "mtId", "" + q)).contains("name=\"mcContent\"");
        assertThat(text("/a/cms/menu/check", "mtId", "" + dir)).contains("\"data\":true");
        // The fresh model has no owner 2 nodes, so the download answers with the no-data message
        // instead of a file.
        assertThat(text("/a/cms/menu/down", "mtModel", "" + m, "mtOwner", "2")).contains("暂无数据导出");
        assertThat(text("/a/cms/menu/model/binding", "pmId", "20", "mtModel", "1")).contains("home.html");
        assertThat(text("/a/cms/menu/Homelist", "moId", "" + m)).contains("\"mtId\":" + dir + ",\"mtMain\":1,");

        // Deleting the parent removes every owner 1 node of the model and also the content row of
        // its child.
        assertThat(text("/a/cms/menu/delete", "mtId", "" + dir)).contains("\"data\":true");
        assertThat(count("select count(*) from cms_menu_tree where mt_model = ? and mt_owner = 1", m))
                .isZero();
        assertThat(count("select count(*) from cms_data_content where mc_menu = ?", q)).isZero();
    }

    @Test
    void pagesKeepTheirTemplateFiles() throws Exception {
        int m = newModel("tpage");
        // A type 1 column col holds page a. A new page's template file starts out holding its
        // label, as the hasContent check shows.
        pageSubmit(0, 0, m, 1, "col", 0);
        int col = nodeId(m, 2, "col");
        pageSubmit(0, col, m, 2, "a", 1);
        // The same label under the same parent is refused.
        assertThat(pageSubmit(0, col, m, 2, "a", 1)).contains("名称已被使用！");
        int a = nodeId(m, 2, "col/a");
        assertThat(new File(root(), "tpage/col/a.html")).hasContent("a");
        String pmId = jdbc.queryForObject("select pm_id from cms_page_model where pm_menu = ?", String.class, a);
        // The submitted source arrives HTML-escaped and is written to the file unescaped. The
        // detail view shows it escaped again, with a preview link naming the model.
        text("/a/cms/page/submit", "pmId", pmId, "fileContent", "&lt;p&gt;hi&lt;/p&gt;");
        assertThat(new File(root(), "tpage/col/a.html")).hasContent("<p>hi</p>");
        assertThat(text("/a/cms/page/menu/detail", "mtId", "" + a)).contains("&lt;p&gt;hi", "/c/col/a.html?_model=tpage");
        assertThat(text("/a/cms/page/content/view", "mtId", "" + col, "mtModel", "" + m)).contains("col/a");
        // 目录没有页面记录, 不提供绑定数据
        assertThat(text("/a/cms/page/content/view", "mtId", "0", "mtModel", "1", "isAll", "1"))
                .contains("data/view?pmMenu=20&").doesNotContain("data/view?pmMenu=21&");
        assertThat(text("/a/cms/page/menu/edit", "mtId", "" + a)).contains("value=\"" + pmId + "\"");

        // 目录改名时下级页面的文件和路径随之修改
        pageSubmit(col, 0, m, 1, "col2", 0);
        // After col is renamed to col2, the page file moves with it and pm_path follows.
        assertThat(new File(root(), "tpage/col2/a.html")).exists();
        assertThat(jdbc.queryForObject("select pm_path from cms_page_model where pm_menu = ?", String.class, a))
                .isEqualTo("col2/a.html");

        // 页面绑定数据节点
        dataSubmit(0, 0, m, "d", "select 1 from dual");
        int d = nodeId(m, 1, "d");
        assertThat(text("/a/cms/page/data/list", "pmId", pmId, "mtModel", "" + m)).contains("\"mtLabel\":\"d\"");
        assertThat(text("/a/cms/page/data/view", "pmId", pmId, "mtModel", "" + m)).contains("col2/a.html");
        // Binding stores the data node id as text in pm_datas.
        text("/a/cms/page/data/submit", "pmId", pmId, "pmDatas", "" + d);
        assertThat(jdbc.queryForObject("select pm_datas from cms_page_model where pm_id = ?", String.class, pmId)).isEqualTo("" + d);

        // Deleting the column removes its folder on disk and its child page node.
        text("/a/cms/page/menu/delete", "mtId", "" + col);
        assertThat(new File(root(), "tpage/col2")).doesNotExist();
        assertThat(count("select count(*) from cms_menu_tree where mt_id = ?", a)).isZero();
    }

    @Test
    void pagesExportAndImport() throws Exception {
        // Exports nodes 20 and 22 of model 1; the zip carries pageMenu.xml and the template files
        // under the archive folder.
        MvcResult res = call("/a/cms/page/export/submit", "mtIds", "20,22", "mtModel", "1", "mtLabel", "site", "mtOwner", "2");
        String name = attachmentName(res);
        byte[] bytes = res.getResponse().getContentAsByteArray();
        assertThat(unzip(bytes)).containsKeys(name.replace(".zip", "/xml/pageMenu.xml"), name.replace(".zip", "/site/news/add.html"));

        int m = newModel("tpages");
        assertThat(upload("/a/cms/page/import/submit", name, bytes, "mtModel", "" + m).getResponse().getContentAsString())
                .contains("\"data\":true");
        assertThat(nodeId(m, 2, "news/add")).isPositive();
        assertThat(new File(root(), "tpages/news/add.html")).exists();
        // A zip holding only p/readme cannot be parsed and yields the parse-failure message.
        assertThat(upload("/a/cms/page/import/submit", "p.zip", zip("p/readme", "x"), "mtModel", "" + m).getResponse()
                .getContentAsString()).contains("导入解析失败");
    }

    @Test
    void dataNodesExportAndReimport() throws Exception {
        int m = newModel("tdata");
        dataSubmit(0, 0, m, "rows", "select 1 as n from dual");
        int rows = nodeId(m, 1, "rows");
        int mcId = count("select mc_id from cms_data_content where mc_menu = ?", rows);
        assertThat(text("/a/cms/data/list", "mtModel", "" + m, "mtOwner", "1")).contains("\"mtLabel\":\"rows\"");
        assertThat(text("/a/cms/data/data/detail", "mtId", "" + rows)).contains("select 1 as n");
        assertThat(text("/a/cms/data/edit", "mtId", "" + rows)).contains("select 1 as n");
        // Passing the existing node and its mcId edits the content in place.
        dataSubmit(rows, mcId, m, "rows", "select 2 as n from dual");
        assertThat(content(rows)).isEqualTo("select 2 as n from dual");

        MvcResult res = call("/a/cms/data/export/submit", "mtIds", "" + rows, "mtModel", "" + m, "mtLabel", "tdata", "mtOwner", "1");
        // Changing the content after the export gives the re-import something to overwrite.
        text("/a/cms/data/data/submitData", "mcId", "" + mcId, "mcMenu", "" + rows, "mcType", "1", "mcContent", "changed");
        // 按mc_menu恢复已有节点的内容, 不新增节点
        upload("/a/cms/data/import/submit", attachmentName(res), res.getResponse().getContentAsByteArray(), "mtModel", "" + m);
        assertThat(content(rows)).isEqualTo("select 2 as n from dual");
        assertThat(count("select count(*) from cms_menu_tree where mt_model = ?", m)).isEqualTo(1);

        // Deleting the data node also removes its content row.
        assertThat(text("/a/cms/data/data/delete", "mtId", "" + rows)).contains("\"data\":true");
        assertThat(count("select count(*) from cms_data_content where mc_id = ?", mcId)).isZero();
    }

    @Test
    void navigationTree() throws Exception {
        int m = newModel("tnav");
        String url = "/a/cms/navigation/content/submit";
        // meMain 0 makes a top-level entry. The child's me_mains then lists its ancestors, so a
        // top id of 5 gives ,0,5,.
        text(url, "meId", "0", "meMain", "0", "meOwner", "" + m, "meName", "顶层", "meType", "1", "meOrder", "1", "meStatus", "1");
        int top = count("select me_id from cms_navigation where me_owner = ? and me_main = 0", m);
        text(url, "meId", "0", "meMain", "" + top, "meOwner", "" + m, "meName", "下级", "meType", "1", "meHref", "/c/x.html");
        int child = count("select me_id from cms_navigation where me_main = ?", top);
        assertThat(jdbc.queryForObject("select me_mains from cms_navigation where me_id = ?", String.class, child))
                .isEqualTo(",0," + top + ",");
        assertThat(text("/a/cms/navigation/list", "meOwner", "" + m)).contains("顶层", "下级");
        assertThat(text("/a/cms/navigation/content/view", "meId", "" + top, "meOwner", "" + m)).contains("/c/x.html");
        assertThat(text("/a/cms/navigation/content/edit", "meId", "" + child)).contains("value=\"下级\"");
        // Only meId and meName are sent, so the edit changes the name without restating the other
        // fields.
        text(url, "meId", "" + child, "meName", "改名");
        assertThat(text("/a/cms/navigation/content/view", "meId", "" + top)).contains("改名");
        // The delete response no longer contains the renamed child.
        assertThat(text("/a/cms/navigation/content/delete", "meId", "" + child, "meMain", "" + top)).doesNotContain("改名");
    }

    @Test
    void resourcesOfTheWwwFolder() throws Exception {
        int m = newModel("tres");
        // 与其他模型同名的zip不影响该模型的目录
        upload("/a/cms/resource/import", "site.zip", zip("www/css/a.css", "body{}", "www/readme", "x"), "mtModel", "" + m);
        assertThat(new File(root(), "site/home.html")).exists();
        Map<String, Integer> ids = new java.util.HashMap<>();
        for (Object o : JSON.parseObject(text("/a/cms/resource/list", "mtModel", "" + m)).getJSONArray("data")) {
            JSONObject n = (JSONObject) o;
            ids.put(n.getString("rtName") + "." + n.getString("rtType"), n.getInteger("rtId"));
        }
        assertThat(ids).containsKeys("www.null", "css.null", "a.css", "readme.");
        String a = "" + ids.get("a.css");
        // 另一会话列出别的模型, 本会话的节点号不变; 不存在的节点号得到提示
        mvc.perform(post("/a/cms/resource/list").session(loginAdmin()).param("mtModel", "1"));
        assertThat(call("/a/cms/resource/content/view", "rtId", "999").getResponse().getStatus()).isEqualTo(400);
        assertThat(text("/a/cms/resource/content/view", "rtId", a)).contains("body{}");
        assertThat(text("/a/cms/resource/content/view", "rtId", "" + ids.get("readme."))).contains("x</textarea>");
        text("/a/cms/resource/submitResource", "rtId", a, "pageContent", "p{}");
        File css = new File(root(), "tres/www/css");
        assertThat(new File(css, "a.css")).hasContent("p{}");
        // Renaming a.css to b keeps the css type, so the file becomes b.css and the export carries
        // it under www/css.
        assertThat(text("/a/cms/resource/edit", "rtId", a, "rtName", "a")).contains("value=\"a\"");
        text("/a/cms/resource/content/submit", "rtId", a, "rtName", "b");
        assertThat(new File(css, "b.css")).exists();
        assertThat(unzip(call("/a/cms/resource/export", "mtModel", "" + m).getResponse().getContentAsByteArray()))
                .containsKey("www/css/b.css");
        // Deleting the css folder node removes the directory together with b.css.
        text("/a/cms/resource/delete", "rtId", "" + ids.get("css.null"));
        assertThat(css).doesNotExist();

        // Listing model 1 again makes its nodes current for this session before rtId 3 is viewed.
        text("/a/cms/resource/list", "mtModel", "1");
        assertThat(text("/a/cms/resource/content/view", "rtId", "3")).contains("src=\"/template/site/www/");
    }

    @Test
    void formDesignLaysOutCells() throws Exception {
        // Widths arrive as numbers or px strings. The unlabelled cell at left 100 is expected in
        // column x 1 of row y 0, and each cell spans one column and one row.
        String data = "{\"form\":{\"width\":\"200px\",\"height\":30},\"children\":[{\"top\":0,\"left\":0,\"width\":97,"
                + "\"height\":27,\"label\":\"名\"},{\"top\":0,\"left\":100,\"width\":\"97px\",\"height\":27,\"name\":\"n\"}]}";
        assertThat(text("/a/cms/form/design/save", "data", URLEncoder.encode(data, StandardCharsets.UTF_8)))
                .contains("\"x\":1", "\"y\":0", "\"colspan\":1", "\"rowspan\":1");
    }
}
