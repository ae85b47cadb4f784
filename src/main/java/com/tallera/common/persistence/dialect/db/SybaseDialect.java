/*
 * Declares no paging support. getLimitString always throws UnsupportedOperationException, so
 * callers must check supportsLimit first.
 */
package com.tallera.common.persistence.dialect.db;

import com.tallera.common.persistence.dialect.Dialect;

/**
 * Sybase方言（不支持分页）
 */
public class SybaseDialect implements Dialect {

    @Override
    public boolean supportsLimit() {
        return false;
    }

    @Override
    public String getLimitString(String sql, int offset, int limit) {
        throw new UnsupportedOperationException("paged query not supported");
    }
}
