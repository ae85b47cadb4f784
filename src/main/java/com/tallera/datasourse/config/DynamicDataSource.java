/*
 * Chooses the target data source for each connection by the DataSourceType set on the current
 * thread in JdbcContextHolder.
 */
package com.tallera.datasourse.config;

import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;

/**
 * 继承数据库源动态路由
 */
public class DynamicDataSource extends AbstractRoutingDataSource {

    @Override
    protected Object determineCurrentLookupKey() {
        return JdbcContextHolder.getDataSource();
    }

}
