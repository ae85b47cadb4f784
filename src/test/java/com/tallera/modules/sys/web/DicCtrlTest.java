/*
 * Drives the dictionary admin endpoints through a logged-in admin session and checks each effect
 * directly in the sys_dic table. The first test creates a root entry and a child under it, then
 * edits, views and deletes the child. The second imports a small spreadsheet and renders the
 * sys.dic template tag both before and after the import. Each test first deletes the rows with its
 * own dicCode, so reruns start from the same state.
 */
package com.tallera.modules.sys.web;

import static org.hamcrest.Matchers.hasProperty;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.is;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.web.servlet.view.freemarker.FreeMarkerConfigurer;

import freemarker.template.Template;

/**
 * 数据字典: 维护、Excel导入和模板标签
 */
class DicCtrlTest extends SysWebTest {

    /**
     * The application's FreeMarker configuration, so an inline template can call the same sys
     * macros that the views use.
     */
    @Autowired
    private FreeMarkerConfigurer freeMarker;

    /**
     * Looks up the id of the entry with the given name through the single-value count helper.
     */
    private int dic(String name) {
        return count("select dic_id from sys_dic where dic_name = ?", name);
    }

    /**
     * Returns the parent id and value of the first row with this name, in select order, so an
     * expected list reads [parentId, value]; get(0) throws when no row matches.
     */
    private List<Object> row(String name) {
        return jdbc.queryForList("select dic_parentid, dic_value from sys_dic where dic_name = ?", name).get(0).values()
                .stream().toList();
    }

    @Test
    void addEditViewDelete() throws Exception {
        jdbc.update("delete from sys_dic where dic_code = 'dform'");
        MockHttpSession s = loginAdmin();
        get(s, "/a/dic/index").andExpect(view().name("admin/dic/list"));
        get(s, "/a/dic/content/add", "dicParentid", 0).andExpect(view().name("admin/dic/content"));
        // No dicValue or dicParentid is sent, and row("表单根") below shows the entry stored with
        // parent 0 and its name copied into its value.
        post(s, "/a/dic/content/submit", "dicName", "表单根", "dicCode", "dform").andExpect(jsonPath("$.data").value(true));
        int root = dic("表单根");
        post(s, "/a/dic/content/submit", "dicName", "男", "dicCode", "dform", "dicKey", "1", "dicValue", "male",
                "dicParentid", root);
        int child = dic("男");
        assertEquals(List.of(root, "male"), row("男"));
        assertEquals(List.of(0, "表单根"), row("表单根"));
        // The ancestor path wraps each id in commas and starts from 0, so a root with id 7 gives
        // ",0,7," for its child.
        assertEquals(",0," + root + ",", jdbc.queryForObject("select dic_parentids from sys_dic where dic_id = ?", String.class, child));
        // The list endpoint filters on code and key together, and only the child has key 1.
        post(s, "/a/dic/list", "dicCode", "dform", "dicKey", "1").andExpect(jsonPath("$.data[*].dicName").value("男"));

        get(s, "/a/dic/content/edit", "dicId", child).andExpect(model().attribute("dictionary",
                hasProperty("parent", hasProperty("dicName", is("表单根")))));
        // Only id, name and value are sent; the parent id stays root, as the next assertion shows.
        post(s, "/a/dic/content/submit", "dicId", child, "dicName", "男性", "dicValue", "M");
        assertEquals(List.of(root, "M"), row("男性"));
        get(s, "/a/dic/content/view", "dicId", root).andExpect(view().name("admin/dic/dic-info"))
                .andExpect(model().attribute("child", contains(hasProperty("dicName", is("男性")))));
        post(s, "/a/dic/content/delete", "dicId", child).andExpect(jsonPath("$.data").value(true));
        assertEquals(0, count("select count(*) from sys_dic where dic_id = ?", child));
    }

    /**
     * Renders the tag for code dimport with an empty model and joins the names it exposes as dics,
     * each followed by a semicolon.
     */
    private String renderTag() throws Exception {
        StringWriter out = new StringWriter();
        new Template("dic", "<@sys.dic code='dimport'><#list dics as d>${d.dicName};</#list></@sys.dic>",
                freeMarker.getConfiguration()).process(new HashMap<>(), out);
        return out.toString();
    }

    @Test
    void importFromExcelAndTag() throws Exception {
        jdbc.update("delete from sys_dic where dic_code = 'dimport'");
        MockHttpSession s = loginAdmin();
        // With no dimport rows the tag renders nothing; rendering first means a result cached now
        // must be dropped by the import for the final assertion to pass.
        assertEquals("", renderTag());
        get(s, "/a/dic/content/file").andExpect(view().name("admin/dic/form"));
        // The first column names the parent by its name, with "0" or an empty cell for the top
        // level; the null entry leaves an empty row between data rows, and later rows omit the
        // trailing columns.
        byte[] file = excel(new XSSFWorkbook(), new String[] {"上级", "名称", "编码", "键", "值", "排序", "系统", "备注"},
                new String[] {"0", "学历", "dimport", null, null, "1", "1", "导入"},
                new String[] {"学历", "本科", "dimport", "b", "bachelor", "2"},
                new String[] {"0", "民族", "dimport", null, null, "3"},
                null,
                new String[] {"学历", "硕士", "dimport", "m", null, "4"},
                new String[] {null, "其它", "dimport", "o", "other", "5"});
        mvc.perform(multipart("/a/dic/content/import").file(new MockMultipartFile("file", "dimport.xlsx", null, file))
                .session(s)).andExpect(jsonPath("$.data").value(true));
        // 本科 and 硕士 name 学历 as their parent in the sheet, and the assertions expect its id here.
        int parent = dic("学历");
        assertEquals(List.of(0, "学历"), row("学历"));
        assertEquals(List.of(parent, "bachelor"), row("本科"));
        assertEquals(List.of(0, "民族"), row("民族"));
        // 硕士 has no value cell, so it takes its name as value, like the top-level rows.
        assertEquals(List.of(parent, "硕士"), row("硕士"));
        // An empty parent cell ends up as parent 0, the same as "0", and the empty row did not
        // stop the rows after it from being imported.
        assertEquals(List.of(0, "other"), row("其它"));
        // 导入清除字典缓存: 模板标签取到新数据
        assertEquals("学历;本科;民族;硕士;其它;", renderTag());
    }
}
