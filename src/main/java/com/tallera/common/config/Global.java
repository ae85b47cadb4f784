/*
 * Static configuration lookup. Once setEnvironment has run, keys resolve through the Spring
 * Environment; before that they fall back to application.properties, loaded lazily from the
 * classpath root. getConfig treats blank values as absent, and the named getters add their
 * defaults on top of it. The class also resolves the upload base directory and the template
 * directory on disk.
 */
package com.tallera.common.config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.springframework.core.env.Environment;
import org.springframework.util.ResourceUtils;

/**
 * 全局配置类,读取application.properties(启动时取Spring的Environment)
 */
public class Global {

    /**
     * Stays null until setEnvironment is called, and while it is null every lookup reads the
     * properties file instead.
     */
    private static Environment environment;

    private static Properties properties;

    /**
     * 启动时设置Environment,在任何bean创建之前
     */
    public static void setEnvironment(Environment env) {
        environment = env;
    }

    /**
     * 获取配置,不存在或为空时返回null
     */
    public static String getConfig(String key) {
        String value;
        if (environment != null) {
            value = environment.getProperty(key);
        } else {
            value = getProperties().getProperty(key);
        }
        // A whitespace-only value such as "  " comes back as null, so the two-argument form
        // substitutes its default for it as well.
        return value == null || value.trim().isEmpty() ? null : value;
    }

    /**
     * 获取配置,不存在或为空时返回默认值
     */
    public static String getConfig(String key, String def) {
        String value = getConfig(key);
        return value == null ? def : value;
    }

    /**
     * 超级管理员帐号
     */
    public static String getAdmin() {
        return getConfig("admin", "admin");
    }

    public static String getAdminPath() {
        return getConfig("adminPath", "");
    }

    public static String getMobilePath() {
        return getConfig("mobilePath", "");
    }

    public static String getViewPath() {
        return getConfig("viewPath", "");
    }

    /**
     * 上传文件目录(file.basedir)下的路径,以分隔符结尾;基础目录不存在时创建,其下的路径由调用者创建
     */
    public static String getFileDir(String path) {
        // A relative base, including the default "userfiles", resolves against the process working
        // directory.
        File base = new File(getConfig("file.basedir", "userfiles")).getAbsoluteFile();
        base.mkdirs();
        // The path is appended as given, with no separator inserted. For example, base
        // "/app/userfiles" plus "/upload" gives "/app/userfiles/upload/".
        String dir = base.getPath() + (path == null ? "" : path);
        return dir.endsWith("/") || dir.endsWith(File.separator) ? dir : dir + File.separator;
    }

    /**
     * CMS模板根目录(类路径下的template目录)的绝对路径
     */
    public static String getTemplatePath() throws IOException {
        return getResource("classpath:template").getAbsolutePath();
    }

    /**
     * 资源路径转为文件(目录)
     */
    public static File getResource(String location) throws IOException {
        return ResourceUtils.getFile(location);
    }

    /**
     * Synchronized so that concurrent first calls load the file only once. A missing file yields
     * empty Properties, and a load error is printed and keeps whatever was read before it.
     */
    private static synchronized Properties getProperties() {
        if (properties == null) {
            properties = new Properties();
            try (InputStream in = Global.class.getResourceAsStream("/application.properties")) {
                if (in != null) {
                    properties.load(new java.io.InputStreamReader(in, "UTF-8"));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return properties;
    }
}
