/*
 * Tests the gather-task admin flow against MariaDB: task records, the designer, and real runs that
 * copy rows from a source database to a target one. Each task is a row in share_gather_task whose
 * model is a JSON list of nodes linked by prev ids; model builds the table-input to table-output
 * chain and task stores it. A run starts from a request, from an uploaded file, or from
 * GatherFactory.run. Because runs finish later, the tests wait for share_gather_log rows with
 * awaitLog before checking the target tables and the task row.
 */
package com.tallera.modules.share.dataexchange.web;

import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.not;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.tallera.common.config.Global;
import com.tallera.modules.share.dataexchange.handle.GatherFactory;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;

/**
 * 采集任务: 任务信息、设计、立即运行、文件运行、日志、定时运行(外部库为MariaDB)
 */
class TaskCtrlTest extends DataExchangeTestSupport {

    /**
     * Source rows: 1 has every value, 2 has no date, and 3 has only id and name.
     */
    private static final String SRC = "create table src (id int primary key, name varchar(20), amount decimal(10,2), created datetime)";
    private static final String ROWS = "insert into src values (1,'a',1.50,'2024-01-02 03:04:05'),(2,'b',2.50,null),(3,'c',null,null)";
    /**
     * title is one character wide, which the one-letter names a, b and c fit.
     */
    private static final String DST = "create table dst (no int, title varchar(1), total decimal(10,2), created_at datetime)";
    /**
     * Maps source fields to target columns; code is the alias the input SQL gives to id.
     */
    private static final String MAPPING = "[{'fromField':'code','fromType':'INT','toField':'no','toType':'INT'},"
            + "{'fromField':'name','fromType':'VARCHAR','toField':'title','toType':'VARCHAR'},"
            + "{'fromField':'amount','fromType':'DECIMAL','toField':'total','toType':'DECIMAL'},"
            + "{'fromField':'created','fromType':'DATETIME','toField':'created_at','toType':'DATETIME'}]";

    /** 新建任务,返回gt_id */
    private int task(int type, String model) {
        // A name made unique by nanoTime lets the new id be found by name.
        String name = "task" + System.nanoTime();
        // Single quotes become double quotes so the model is stored as JSON; the task starts in
        // group 0, enabled and runnable, with creator 0.
        jdbc.update("insert into share_gather_task (gt_name, gt_type, gt_group, gt_status, gt_runstatus, gt_model, gt_cuser)"
                + " values (?, ?, 0, 1, 1, ?, 0)", name, type, model == null ? null : model.replace('\'', '"'));
        return count("select gt_id from share_gather_task where gt_name = ?", name);
    }

    /** 表输入(可带前置变量节点)到表输出的模型; data 写在 type 之前 */
    private String model(int in, String varSql, String sql, int out, int gatherWay, int layinWay) {
        // With varSql, a variable node v runs first and the input node points to it through prev;
        // without it, prev is empty.
        String var = varSql == null ? "" : "{'id':'v','type':'variable','name':'var','data':{'connect':'" + in + "','sql':'" + varSql + "'}},";
        // The output node writes to table dst on connection out and takes its rows from the input
        // node in.
        return "[" + var + "{'data':{'connect':'" + in + "','sql':'" + sql + "'},'id':'in','type':'tableInput','name':'in','prev':'"
                + (varSql == null ? "" : "v") + "'},{'data':{'connect':'" + out + "','table':'dst','gatherWay':'" + gatherWay
                + "','layinWay':'" + layinWay + "','mapping':" + MAPPING + "},'id':'out','type':'tableOutput','name':'out','prev':'in'}]";
    }

    /** 等到任务有n条日志,返回最新一条 */
    private Map<String, Object> awaitLog(int gtId, int n) throws InterruptedException {
        // awaitCount waits until the task has n log rows, since runs finish after the request has
        // returned.
        awaitCount(n, "select count(*) from share_gather_log where gl_task = ?", gtId);
        // Ordering by gl_id descending and taking one row gives the newest log.
        return jdbc.queryForMap("select * from share_gather_log where gl_task = ? order by gl_id desc fetch first 1 rows only", gtId);
    }

    private Map<String, Object> run(MockHttpSession s, int gtId, int n) throws Exception {
        // The redirect goes to the single-list page for the task's group 0 and keeps pageNo 2.
        mvc.perform(get("/a/task/run/data").session(s).param("gtId", "" + gtId).param("pageNo", "2"))
                .andExpect(redirectedUrl("/a/task/list/single?gtGroup=0&pageNo=2"));
        return awaitLog(gtId, n);
    }

    private Map<String, Object> taskRow(int gtId) {
        return jdbc.queryForMap("select * from share_gather_task where gt_id = ?", gtId);
    }

    @Test
    void taskInformationIsAddedListedEditedAndDeleted() throws Exception {
        MockHttpSession s = loginAdmin();
        String name = "info" + System.nanoTime();
        // gtType 1 sends the user back to the list of group 3.
        mvc.perform(post("/a/task/content/submit").session(s).param("gtId", "0").param("gtName", name).param("gtType", "1")
                .param("gtGroup", "3").param("gtRuninterval", "15").param("gtRunNextdate", "2031-01-02 03:04:05"))
                .andExpect(redirectedUrl("/a/task/list?gtGroup=3"));
        Map<String, Object> row = jdbc.queryForMap("select * from share_gather_task where gt_name = ?", name);
        // A task saved from the information form starts as not runnable, with the admin user as
        // creator.
        assertEquals(0, row.get("GT_RUNSTATUS"));
        assertEquals(adminId(), row.get("GT_CUSER"));
        String id = row.get("GT_ID").toString();

        mvc.perform(get("/a/task/list").session(s).param("gtName", name)).andExpect(content().string(containsString("2031-01-02 03:04:05")));
        // The single-list page must not show this type-1 task.
        mvc.perform(get("/a/task/list/single").session(s).param("gtName", name)).andExpect(content().string(not(containsString("<td>" + name))));
        mvc.perform(post("/a/task/content/submit").session(s).param("gtId", id).param("gtName", name + "x").param("gtType", "1").param("gtGroup", "3")
                .param("gtStartdate", "2030-01-01"));
        // Only the date part is compared, because the text read back can carry a time after the
        // date.
        assertTrue(jdbc.queryForObject("select gt_startdate from share_gather_task where gt_id = ?", String.class, id).startsWith("2030-01-01"));
        mvc.perform(get("/a/task/content/view").session(s).param("gtId", id)).andExpect(content().string(containsString(name + "x")));
        // The redirect after delete follows the gtType param: type 2 goes to the single list.
        mvc.perform(post("/a/task/content/delete").session(s).param("gtId", id).param("gtType", "2").param("gtGroup", "3"))
                .andExpect(redirectedUrl("/a/task/list/single?gtGroup=3"));
        assertEquals(0, jdbc.queryForObject("select count(*) from share_gather_task where gt_id = ?", Integer.class, id));
    }

    @Test
    void designerSavesModelAndServesNodePanels() throws Exception {
        MockHttpSession s = loginAdmin();
        int id = task(2, null);
        // Both flags are cleared so the test can show that the save below sets them to 1.
        jdbc.update("update share_gather_task set gt_status = 0, gt_runstatus = 0 where gt_id = ?", id);
        mvc.perform(post("/a/task/model/save").session(s).param("gtId", "" + id).param("gtModel", "[{\"id\":\"n1\"}]"))
                .andExpect(jsonPath("$.data").value(true));
        assertEquals(1, taskRow(id).get("GT_STATUS"));
        assertEquals(1, taskRow(id).get("GT_RUNSTATUS"));
        mvc.perform(get("/a/task/model/edit").session(s).param("gtId", "" + id))
                .andExpect(content().string(containsString("[{&quot;id&quot;:&quot;n1&quot;}]")));
        mvc.perform(post("/a/task/model/info/submit").session(s).param("gtId", "" + id).param("gtName", "renamed").param("gtType", "2"))
                .andExpect(redirectedUrl("/a/task/list/single?gtGroup=0"));
        assertEquals("renamed", taskRow(id).get("GT_NAME"));
        // Node panel requests take the node type from the path; variable uses the shared node-base
        // view.
        mvc.perform(get("/a/task/model/node/variable").session(s).param("id", "v9")).andExpect(view().name("data/task/node-base"));
        mvc.perform(get("/a/task/model/node/tableOutput").session(s).param("id", "o9").param("name", "输出"))
                .andExpect(content().string(containsString("value=\"输出\"")));
    }

    @Test
    void runCopiesRowsThroughVariableAndMappingIntoCoveredTable() throws Exception {
        // par holds 2, which the variable node reads as minid.
        String src = newDatabase(SRC, ROWS, "create table par (lowest int)", "insert into par values (2)");
        // The existing row 99 must be gone after the run.
        String dst = newDatabase(DST, "insert into dst (no) values (99)");
        // Output gatherWay is 2 and layinWay 0; the input SQL is HTML-escaped, and with minid 2 it
        // selects ids 2 and 3.
        int id = task(2, model(connection(src, 1), "select lowest as minid from par",
                "select id as code, name, amount, created from src where id &gt;= ${minid!0} order by id", connection(dst, 1), 2, 0));
        MockHttpSession s = loginAdmin();
        Map<String, Object> log = run(s, id, 1);
        assertEquals(1, log.get("GL_STATUS"));
        // The log page shows the number of rows written per table, HTML-escaped.
        mvc.perform(get("/a/task/log").session(s).param("glTask", "" + id)).andExpect(content().string(containsString("数量 | dst&gt;2")));
        List<Map<String, Object>> rows = maria(dst).queryForList("select * from dst order by no");
        // Row 99 is removed and rows 2 and 3 are written: b and c fit title, 2.50 and null carry
        // over, and both dates are null.
        assertEquals("[{no=2, title=b, total=2.50, created_at=null}, {no=3, title=c, total=null, created_at=null}]", rows.toString());
        Map<String, Object> task = taskRow(id);
        // One completed run, the task left runnable, and the run time recorded.
        assertEquals(1, task.get("GT_DONENUMBER"));
        assertEquals(1, task.get("GT_RUNSTATUS"));
        assertTrue(task.get("GT_RUNDATE") != null);
    }

    @Test
    void outputThatCannotPrepareGivesItsConnectionBack() throws Exception {
        String dst = newDatabase();
        int out = connection(dst, 1);
        // These url options make the driver prepare statements on the server and not emulate ones
        // it cannot prepare; each run then ends with log status -1.
        jdbc.update("update share_datasource set db_url = db_url || '&useServerPrepStmts=true&emulateUnsupportedPstmts=false' where db_id = ?", out);
        int id = task(2, model(connection(newDatabase(SRC, ROWS), 1), null, "select id as code from src", out, 0, 0));
        MockHttpSession s = loginAdmin();
        for (int n = 1; n <= 3; n++) {
            assertEquals(-1, run(s, id, n).get("GL_STATUS"));
        }
        // After three failed runs only two sessions remain on the target database, so a failed run
        // does not leave a connection open each time.
        assertEquals(2, maria("").queryForObject("select count(*) from information_schema.processlist where db = ?", Integer.class, dst));
    }

    @Test
    void excelHeaderMappingImportAndFileRun() throws Exception {
        MockHttpSession s = loginAdmin();
        // The same sheet serves both the header upload and the file run: a header row and two data
        // rows, the second date without a time.
        byte[] data = excel(new XSSFWorkbook(), new String[] {"编号", "名称", "日期"},
                new String[] {"7", "x", "2024-05-06 07:08:09"}, new String[] {"8", "y", "2024-05-07"});
        // The header upload returns the column names and names the file after nodeId with the
        // original extension, yet no such file is left in the input folder.
        mvc.perform(multipart("/a/task/model/excel").file(new MockMultipartFile("excelFile", "a.xlsx", null, data)).session(s).param("nodeId", "ex"))
                .andExpect(jsonPath("$.data.fields[2]").value("日期")).andExpect(jsonPath("$.data.excelName").value("ex.xlsx"));
        assertFalse(new File(Global.getFileDir("/inputfile"), "ex.xlsx").exists());
        // A mapping sheet of source-name and target-name pairs; data[1] is its second pair.
        byte[] pairs = excel(new HSSFWorkbook(), new String[] {"编号", "no"}, new String[] {"名称", "title"});
        mvc.perform(multipart("/a/task/data/mapping/submit").file(new MockMultipartFile("excelFile", "m.xls", null, pairs)).session(s))
                .andExpect(jsonPath("$.data[1].formFiled.fiName").value("名称")).andExpect(jsonPath("$.data[1].toFiled.fiName").value("title"));

        String dst = newDatabase(DST);
        // excelName is made unique by nanoTime; the rows come from the file uploaded to run/file.
        int id = task(2, "[{'id':'ex','type':'excelInput','name':'x','data':{'fields':['编号','名称','日期'],'excelName':'ex" + System.nanoTime()
                + ".xlsx'}},{'id':'out','type':'tableOutput','name':'o','prev':'ex','data':{'connect':'" + connection(dst, 1)
                + "','table':'dst','mapping':[{'fromField':'编号','toField':'no','toType':'INT'},{'fromField':'名称','toField':'title',"
                + "'toType':'VARCHAR'},{'fromField':'日期','toField':'created_at','toType':'DATETIME'}]}}]");
        mvc.perform(multipart("/a/task/run/file").file(new MockMultipartFile("file", "upload.xlsx", null, data)).session(s).param("gtId", "" + id))
                .andExpect(jsonPath("$.data").value(true));
        // The log text is stored plain here, not HTML-escaped as on the log page.
        assertEquals("数量 | dst>2", awaitLog(id, 1).get("GL_INFOR"));
        // A date without a time becomes midnight; total is neither mapped nor selected.
        assertEquals("[{no=7, title=x, created_at=2024-05-06T07:08:09}, {no=8, title=y, created_at=2024-05-07T00:00}]",
                maria(dst).queryForList("select no, title, created_at from dst order by no").toString());
    }

    @Test
    void timedRunnerRunsDueTasksOnceAndAdvancesNextDate() throws Exception {
        String src = newDatabase(SRC, ROWS);
        String dst = newDatabase(DST);
        String m = model(connection(src, 1), null, "select id as code, name from src order by id", connection(dst, 1), 0, 0);
        // Type 1 makes this a timed task.
        int due = task(1, m);
        // An interval of 10 minutes and a next date 25 minutes in the past (25/1440 of a day) make
        // the task due.
        jdbc.update("update share_gather_task set gt_runinterval = 10, gt_run_nextdate = sysdate - 25 / 1440.0 where gt_id = ?", due);
        Map<String, Object> before = taskRow(due);
        // The first call runs the due task; the second call, made after the log shows success,
        // must not run it again.
        new GatherFactory().run();
        assertEquals(1, awaitLog(due, 1).get("GL_STATUS"));
        new GatherFactory().run();
        Map<String, Object> after = taskRow(due);
        // The run time equals the old scheduled date, and the next date moves forward in whole
        // intervals until it is past now: -25 + 3 × 10 = +5 minutes, a 30-minute step.
        assertEquals(before.get("GT_RUN_NEXTDATE"), after.get("GT_RUNDATE"));
        assertEquals(30 * 60000L, ((java.sql.Timestamp) after.get("GT_RUN_NEXTDATE")).getTime()
                - ((java.sql.Timestamp) before.get("GT_RUN_NEXTDATE")).getTime());
        // Three rows, one per source row, show that the task ran a single time.
        assertEquals(3, maria(dst).queryForObject("select count(*) from dst", Integer.class));
    }
}
