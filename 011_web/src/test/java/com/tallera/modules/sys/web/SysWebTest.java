package com.tallera.modules.sys.web;

import com.jayway.jsonpath.JsonPath;
import com.tallera.WebTestSupport;

import java.util.List;

import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * 系统管理测试的共用数据和请求
 */
abstract class SysWebTest extends WebTestSupport {

    protected int newRole(String code) {
        jdbc.update("insert into sys_role (sr_code, sr_name, sr_status, sr_type) values (?, ?, 1, 0)", code, code);
        return count("select max(sr_id) from sys_role");
    }

    protected int newOrgan(String name) {
        jdbc.update("insert into sys_organ (og_owner, og_main, og_name, og_status) values (0, ',0,', ?, 1)", name);
        return count("select max(og_id) from sys_organ");
    }

    protected int count(String sql, Object... args) {
        return jdbc.queryForObject(sql, Integer.class, args);
    }

    /** 模型属性data(JSON文本)的查询 */
    protected List<Object> data(ResultActions result, String path) {
        return JsonPath.read((String) result.andReturn().getModelAndView().getModel().get("data"), path);
    }

    /** params: 名, 值, 名, 值 ... */
    protected ResultActions get(MockHttpSession s, String url, Object... params) throws Exception {
        return mvc.perform(with(MockMvcRequestBuilders.get(url), s, params));
    }

    protected ResultActions post(MockHttpSession s, String url, Object... params) throws Exception {
        return mvc.perform(with(MockMvcRequestBuilders.post(url), s, params));
    }

    private MockHttpServletRequestBuilder with(MockHttpServletRequestBuilder b, MockHttpSession s, Object... params) {
        b.session(s);
        for (int i = 0; i < params.length; i += 2) {
            b.param((String) params[i], String.valueOf(params[i + 1]));
        }
        return b;
    }
}
