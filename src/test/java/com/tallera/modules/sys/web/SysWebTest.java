/*
 * Shared base for the system-admin web tests, adding role setup, a reader for the JSON model
 * attribute, and session-bound GET and POST helpers to WebTestSupport's mvc and jdbc.
 */
package com.tallera.modules.sys.web;

import com.jayway.jsonpath.JsonPath;
import com.tallera.WebTestSupport;

import java.util.List;

import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * 系统管理测试的共用数据和请求
 */
abstract class SysWebTest extends WebTestSupport {

    protected int newRole(String code) {
        jdbc.update("insert into sys_role (sr_code, sr_name, sr_status, sr_type) values (?, ?, 1, 0)", code, code);
        // The highest sr_id is taken as the id of the row just inserted.
        return count("select max(sr_id) from sys_role");
    }

    /** 模型属性data(JSON文本)的查询 */
    protected List<Object> data(ResultActions result, String path) {
        // The view's "data" model value is JSON text; a filter path such as $[?(@.srId == 5)].usId
        // yields a list with one entry per match.
        return JsonPath.read((String) result.andReturn().getModelAndView().getModel().get("data"), path);
    }

    /** params: 名, 值, 名, 值 ... */
    protected ResultActions get(MockHttpSession s, String url, Object... params) throws Exception {
        return mvc.perform(params(MockMvcRequestBuilders.get(url).session(s), params));
    }

    protected ResultActions post(MockHttpSession s, String url, Object... params) throws Exception {
        return mvc.perform(params(MockMvcRequestBuilders.post(url).session(s), params));
    }
}
