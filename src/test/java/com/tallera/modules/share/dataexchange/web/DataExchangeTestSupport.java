/*
 * Base for data-exchange tests that need an external MariaDB. It skips each test when no port is
 * given, builds connection urls and JdbcTemplates for that server, creates throwaway databases,
 * and registers them as connection rows in the application database.
 */
package com.tallera.modules.share.dataexchange.web;

import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.tallera.WebTestSupport;

import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * 数据交换测试基类: 外部库为 bin/test 启动的MariaDB(系统属性 test.mariadb.port,用户 tallera/tallera)
 */
abstract class DataExchangeTestSupport extends WebTestSupport {

    static final String PORT = System.getProperty("test.mariadb.port");

    @BeforeEach
    void needMariaDb() {
        // assumeTrue marks the test as skipped, not failed, when the port property is missing.
        assumeTrue(PORT != null, "MariaDB未启动: 请用 bin/test 运行测试");
    }

    /** 连接地址(jdbc:mysql:// 之后的部分) */
    String url(String db) {
        return "127.0.0.1:" + PORT + "/" + db + "?useSSL=false&characterEncoding=utf8";
    }

    JdbcTemplate maria(String db) {
        // Each call opens a fresh DriverManager data source; an empty database name connects with
        // no default database, which create database needs.
        return new JdbcTemplate(new DriverManagerDataSource("jdbc:mysql://" + url(db), "tallera", "tallera"));
    }

    /** 新建一个MariaDB库并执行建表等语句 */
    String newDatabase(String... sqls) {
        // The dx_ prefix plus eight UUID characters gives a name unique per test.
        String db = "dx_" + UUID.randomUUID().toString().substring(0, 8);
        maria("").execute("create database " + db);
        for (String sql : sqls) {
            maria(db).execute(sql);
        }
        return db;
    }

    /** 登记一个可用的mysql类型连接,返回db_id */
    int connection(String db, int status) {
        jdbc.update("insert into share_datasource (db_name, db_type, db_url, db_username, db_password, db_status,"
                + " db_runstatus, db_cuser) values (?, 3, ?, 'tallera', 'tallera', ?, 1, 0)", db, url(db), status);
        // max picks the row just inserted even if the same name was registered before.
        return count("select max(db_id) from share_datasource where db_name = ?", db);
    }

    int adminId() {
        return count("select us_id from sys_user where us_code = 'admin'");
    }
}
