/*
 * Keys of the routing data source; MASTER is its only member.
 */
package com.tallera.datasource;

/**
 * 数据源类型
 */
public enum DataSourceType {
    MASTER
}
