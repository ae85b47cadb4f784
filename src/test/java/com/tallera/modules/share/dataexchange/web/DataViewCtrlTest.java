/*
 * Drives the data-service admin endpoints. It uses the code-check endpoint before and after
 * creation, then saves, lists, changes the status of and deletes a service. It also replaces the
 * organs and users granted access. Codes built from System.nanoTime keep services from this run
 * apart from earlier rows.
 */
package com.tallera.modules.share.dataexchange.web;

import static org.hamcrest.Matchers.containsString;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;

import com.tallera.WebTestSupport;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * 数据服务: 增删改查、编码检查、授权
 */
class DataViewCtrlTest extends WebTestSupport {

    @Test
    void dataServicesAreAddedCheckedListedEditedAndDeleted() throws Exception {
        MockHttpSession s = loginAdmin();
        String code = "dv" + System.nanoTime();
        // The check endpoint returns how many services use the code: 0 before creation and 1 after
        // it.
        mvc.perform(post("/a/dataview/get").session(s).param("dsCode", code)).andExpect(jsonPath("$.data").value(0));
        // dsId 0 saves a new service; dsDb and dsModel are only stored here, nothing is run.
        mvc.perform(post("/a/dataview/content/submit").session(s).param("dsId", "0").param("dsCode", code)
                .param("dsRemork", "first").param("dsDb", "7").param("dsModel", "select 1 from dual"))
                .andExpect(redirectedUrl("/a/dataview/list"));
        mvc.perform(post("/a/dataview/get").session(s).param("dsCode", code)).andExpect(jsonPath("$.data").value(1));
        // 编码已被占用时不保存
        mvc.perform(post("/a/dataview/content/submit").session(s).param("dsId", "0").param("dsCode", code)
                .param("dsRemork", "second").param("dsDb", "7").param("dsModel", "x"));
        int id = jdbc.queryForObject("select ds_id from share_dataservice where ds_code = ?", Integer.class, code);
        assertEquals("first", jdbc.queryForObject("select ds_remork from share_dataservice where ds_id = ?", String.class, id));
        // The duplicate submit did not overwrite the first service, and a new service starts at
        // status 1.
        assertEquals(1, jdbc.queryForObject("select ds_status from share_dataservice where ds_id = ?", Integer.class, id));

        // The list shows each service's public select URL, built from its code and carrying a
        // token parameter.
        mvc.perform(get("/a/dataview/list").session(s).param("dsCode", code))
                .andExpect(content().string(containsString("http://localhost/services/data/select/" + code + "?token=")));
        // Submitting only the id and a status of -1 changes the status; the edit form then shows
        // -1 as selected.
        mvc.perform(post("/a/dataview/content/submit").session(s).param("dsId", "" + id).param("dsStatus", "-1"));
        mvc.perform(get("/a/dataview/content/edit").session(s).param("dsId", "" + id))
                .andExpect(content().string(containsString("<option value=\"-1\" selected>")));
        // After delete, the check endpoint counts 0 again.
        mvc.perform(post("/a/dataview/content/delete").session(s).param("dsId", "" + id));
        mvc.perform(post("/a/dataview/get").session(s).param("dsCode", code)).andExpect(jsonPath("$.data").value(0));
    }

    @Test
    void grantsAreReplacedAndShownCheckedInTree() throws Exception {
        MockHttpSession s = loginAdmin();
        // The service is inserted directly, and max(ds_id) takes it as the newest row.
        jdbc.update("insert into share_dataservice (ds_code, ds_status) values (?, 1)", "pw" + System.nanoTime());
        String id = jdbc.queryForObject("select max(ds_id) from share_dataservice", String.class);
        int organ = newOrgan("授权机构");
        int user = insertUser("grantee", "pw", 1);
        // One grant to an organ (type 1) and one to a user (type 2) are sent as indexed list
        // items.
        mvc.perform(post("/a/dataview/power/submit").session(s).param("dsId", id)
                .param("powers[0].dpOuid", "" + organ).param("powers[0].dpOuType", "1")
                .param("powers[1].dpOuid", "" + user).param("powers[1].dpOuType", "2"))
                .andExpect(jsonPath("$.data").value(true));
        // The tree marks the granted organ and user as checked with 1, and every other organ with
        // 0.
        mvc.perform(post("/a/dataview/power/view").session(s).param("dsId", id))
                .andExpect(jsonPath("$.data[?(@.type == 1 && @.id == " + organ + ")].checked").value(1))
                .andExpect(jsonPath("$.data[?(@.type == 2 && @.id == " + user + ")].checked").value(1))
                .andExpect(jsonPath("$.data[?(@.type == 1 && @.id != " + organ + ")].checked", org.hamcrest.Matchers.everyItem(org.hamcrest.Matchers.is(0))));
        // A submit with no powers replaces the grants with none, leaving no rows for the service.
        mvc.perform(post("/a/dataview/power/submit").session(s).param("dsId", id));
        assertEquals(0, jdbc.queryForObject("select count(*) from share_dataservice_power where dp_dser = ?", Integer.class, id));
        // The edit page writes the service id into a script variable.
        mvc.perform(get("/a/dataview/power/edit").session(s).param("dsId", id))
                .andExpect(content().string(containsString("var dsId = '" + id + "'")));
    }
}
