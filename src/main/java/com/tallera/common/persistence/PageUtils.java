/*
 * Builds MyBatis RowBounds from a page number and size, and wraps SQL in the Oracle-style
 * OFFSET/FETCH clause whatever database is in use.
 */
package com.tallera.common.persistence;

import com.tallera.common.persistence.dialect.db.OracleDialect;

import org.apache.ibatis.session.RowBounds;

/**
 * 分页工具
 */
public class PageUtils {

    /**
     * 分页范围,pageSize不大于0时取默认条数
     */
    public static RowBounds get(int pageNo, int pageSize) {
        int size = pageSize > 0 ? pageSize : Page.DEFAULT_PAGE_SIZE;
        // A page of 0 or below counts as page 1. Page 3 with size 20 gives offset 40 and limit 20.
        return new RowBounds((Math.max(pageNo, 1) - 1) * size, size);
    }

    /**
     * 主库分页语句
     */
    public static String get(String sql, RowBounds rb) {
        return new OracleDialect().getLimitString(sql, rb.getOffset(), rb.getLimit());
    }

    /**
     * 主库分页语句(默认条数)
     */
    public static String get(String sql, int offset) {
        return new OracleDialect().getLimitString(sql, offset, Page.DEFAULT_PAGE_SIZE);
    }
}
