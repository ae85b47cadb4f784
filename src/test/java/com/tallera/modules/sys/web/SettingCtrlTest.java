/*
 * Tests the admin settings endpoints through the web layer and the test database. It covers
 * reading a config value that falls back to the config file, writing one value, saving a batch,
 * and uploading, serving and resetting the site logo. Each test logs in as admin and checks both
 * the JSON answers and the sys_config rows directly.
 */
package com.tallera.modules.sys.web;

import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.not;
import static org.hamcrest.Matchers.nullValue;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.jayway.jsonpath.JsonPath;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * 系统设置和站点标志
 */
class SettingCtrlTest extends SysWebTest {

    @Test
    void getEditSave() throws Exception {
        // Clears both test codes so the absent-value check below holds on every run and the batch
        // save must insert stest.b rather than update it.
        jdbc.update("delete from sys_config where config_code in ('stest.a', 'stest.b')");
        MockHttpSession s = loginAdmin();
        // 表中没有时取配置文件
        post(s, "/a/setting/get", "configCode", "site.version").andExpect(jsonPath("$.data.configContent").value("1.0"));
        // A code with no row and no config-file entry answers with null data, not an error.
        post(s, "/a/setting/get", "configCode", "stest.a").andExpect(jsonPath("$.data").value(nullValue()));
        post(s, "/a/setting/edit", "configCode", "stest.a", "configContent", "一").andExpect(jsonPath("$.data").value(true));
        post(s, "/a/setting/get", "configCode", "stest.a").andExpect(jsonPath("$.data.configContent").value("一"));
        // The batch save takes a JSON array body, so it is built by hand instead of through the
        // form-parameter helper; stest.a is overwritten and stest.b is new.
        mvc.perform(MockMvcRequestBuilders.post("/a/setting/save").session(s)
                .contentType(MediaType.APPLICATION_JSON)
                .content("[{\"configCode\":\"stest.a\",\"configContent\":\"二\"},{\"configCode\":\"stest.b\",\"configContent\":\"三\"}]"))
                .andExpect(jsonPath("$.status").value(0));
        post(s, "/a/setting/get", "configCode", "stest.a").andExpect(jsonPath("$.data.configContent").value("二"));
        assertEquals("三", jdbc.queryForObject("select config_content from sys_config where config_code = 'stest.b'", String.class));
    }

    @Test
    void logoUploadShowAndReset() throws Exception {
        MockHttpSession s = loginAdmin();
        // Any short content works here, since the served file is compared byte for byte with it
        // below.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
        String answer = mvc.perform(multipart("/a/setting/logo/upload").file(new MockMultipartFile("file", "a.PNG", null, png))
                .session(s)).andReturn().getResponse().getContentAsString();
        String path = JsonPath.read(answer, "$.data");
        // The stored name is twelve word characters plus the upload's own extension, which keeps
        // its case.
        assertEquals(true, path.matches("/logo/\\w{12}\\.PNG"));
        assertEquals(path, jdbc.queryForObject("select config_content from sys_config where config_code = 'site.logo'", String.class));
        mvc.perform(MockMvcRequestBuilders.get("/userfiles" + path))
                .andExpect(status().isOk()).andExpect(content().bytes(png));
        get(s, "/a/setting/index").andExpect(content().string(containsString("src=\"/userfiles" + path + "\"")));

        // These are the same bytes with only the name's extension changed, yet the upload is
        // refused, so the type check goes by file name.
        mvc.perform(multipart("/a/setting/logo/upload").file(new MockMultipartFile("file", "a.gif", null, png)).session(s))
                .andExpect(jsonPath("$.msg").value("请上传PNG类型文件"));
        // Reset clears the logo setting, after which the index page no longer points at any
        // uploaded logo.
        post(s, "/a/setting/logo/reset").andExpect(jsonPath("$.data").value(true));
        get(s, "/a/setting/index").andExpect(content().string(not(containsString("/userfiles/logo"))));
    }
}
