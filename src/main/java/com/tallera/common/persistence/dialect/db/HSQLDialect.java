/*
 * Appends LIMIT before OFFSET. Offset 20 with limit 10 gives "... LIMIT 10 OFFSET 20".
 */
package com.tallera.common.persistence.dialect.db;

import com.tallera.common.persistence.dialect.Dialect;

/**
 * HSQLDB方言
 */
public class HSQLDialect implements Dialect {

    @Override
    public boolean supportsLimit() {
        return true;
    }

    @Override
    public String getLimitString(String sql, int offset, int limit) {
        return sql + " LIMIT " + limit + " OFFSET " + offset;
    }
}
