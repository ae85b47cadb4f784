/*
 * Appends the two-argument LIMIT form with the offset first. Offset 20 with limit 10 gives "...
 * LIMIT 20, 10".
 */
package com.tallera.common.persistence.dialect.db;

import com.tallera.common.persistence.dialect.Dialect;

/**
 * MySQL方言（也用于MariaDB）
 */
public class MySQLDialect implements Dialect {

    @Override
    public boolean supportsLimit() {
        return true;
    }

    @Override
    public String getLimitString(String sql, int offset, int limit) {
        return sql + " LIMIT " + offset + ", " + limit;
    }
}
