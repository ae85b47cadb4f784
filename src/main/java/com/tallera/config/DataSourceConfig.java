/*
 * Builds the application's DataSource as a DynamicDataSource whose only target is the master pool
 * built from the spring.datasource properties, registered under DataSourceType.MASTER.
 */
package com.tallera.config;

import com.tallera.datasource.DataSourceType;
import com.tallera.datasourse.config.DynamicDataSource;

import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.boot.autoconfigure.jdbc.DataSourceProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 数据源: 动态路由数据源,默认主库
 */
@Configuration
@EnableConfigurationProperties(DataSourceProperties.class)
public class DataSourceConfig {

    @Bean
    public DataSource dataSource(DataSourceProperties properties) {
        DataSource master = properties.initializeDataSourceBuilder().build();
        Map<Object, Object> targets = new HashMap<>();
        targets.put(DataSourceType.MASTER, master);
        DynamicDataSource dataSource = new DynamicDataSource();
        dataSource.setTargetDataSources(targets);
        // The same master instance is also the default target, so one pool serves both the MASTER
        // key and the default.
        dataSource.setDefaultTargetDataSource(master);
        return dataSource;
    }
}
