/*
 * Base for CMS web tests: before each test it logs in as admin and keeps that session, and the
 * request helpers send POST or multipart requests on it. newModel creates a model through the
 * admin submit endpoint and records its label. After each test, the template folder named after
 * each recorded label is deleted under the template root, so tests that create models leave no
 * folders behind. The zip and unzip helpers build and read archives held in memory as name-to-text
 * pairs.
 */
package com.tallera.modules.cms;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.tallera.WebTestSupport;
import com.tallera.common.config.Global;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MvcResult;

/**
 * CMS测试: 以管理员登录,建立独立的模型,结束时删除其模板目录
 */
abstract class CmsTestSupport extends WebTestSupport {

    /**
     * Admin session from the latest login; every request helper attaches it.
     */
    protected MockHttpSession admin;

    /**
     * Labels created by newModel in this test instance, used after the test to find the folders to
     * delete.
     */
    private final List<String> labels = new ArrayList<>();

    @BeforeEach
    void loginCms() throws Exception {
        admin = loginAdmin();
    }

    @AfterEach
    void dropFolders() throws IOException {
        for (String label : labels) {
            // The folder is named by the model label and sits directly under the template root.
            FileUtils.deleteDirectory(new File(root(), label));
        }
    }

    protected static File root() throws IOException {
        return new File(Global.getTemplatePath());
    }

    /** 以key,value参数请求(管理员会话) */
    protected MvcResult call(String url, String... kv) throws Exception {
        // The cast passes the strings as the varargs array itself, so the key/value pairs reach
        // params as separate values and not as one array element.
        return mvc.perform(params(post(url).session(admin), (Object[]) kv)).andReturn();
    }

    protected String text(String url, String... kv) throws Exception {
        return call(url, kv).getResponse().getContentAsString(StandardCharsets.UTF_8);
    }

    protected MvcResult upload(String url, String fileName, byte[] zip, String... kv) throws Exception {
        return mvc.perform(params(multipart(url).file(new MockMultipartFile("file", fileName, "application/zip", zip)).session(admin),
                (Object[]) kv)).andReturn();
    }

    /** 经后台新建模型,返回mo_id */
    protected int newModel(String label) throws Exception {
        // The label is recorded before the request, so its folder is still deleted if the submit
        // fails.
        labels.add(label);
        // Removing any earlier row with the same label keeps the id lookup below to a single row.
        jdbc.update("delete from cms_model where mo_label = ?", label);
        // moId 0 asks for a new model; both name and label are set to the given label.
        text("/a/cms/model/content/submit", "moId", "0", "moName", label, "moLabel", label);
        return count("select mo_id from cms_model where mo_label = ?", label);
    }

    protected int nodeId(int model, int owner, String path) {
        return jdbc.queryForObject("select mt_id from cms_menu_tree where mt_model = ? and mt_owner = ? and mt_path = ?",
                Integer.class, model, owner, path);
    }

    protected static Map<String, String> unzip(byte[] zip) throws IOException {
        Map<String, String> entries = new LinkedHashMap<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // A repeated entry name keeps the last content, while LinkedHashMap keeps the
                // order in which names were first seen.
                entries.put(e.getName(), new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        return entries;
    }

    protected static byte[] zip(String... nameContent) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zos = new ZipOutputStream(out)) {
            // Arguments alternate name, content, name, content; an odd count throws when reading
            // the missing last content.
            for (int i = 0; i < nameContent.length; i += 2) {
                zos.putNextEntry(new ZipEntry(nameContent[i]));
                zos.write(nameContent[i + 1].getBytes(StandardCharsets.UTF_8));
                zos.closeEntry();
            }
        }
        return out.toByteArray();
    }
}
