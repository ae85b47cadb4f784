/*
 * Appends the standard OFFSET/FETCH clause. Offset 20 with limit 10 gives "... OFFSET 20 ROWS
 * FETCH NEXT 10 ROWS ONLY".
 */
package com.tallera.common.persistence.dialect.db;

import com.tallera.common.persistence.dialect.Dialect;

/**
 * Oracle方言（Oracle 12c及以上）
 */
public class OracleDialect implements Dialect {

    @Override
    public boolean supportsLimit() {
        return true;
    }

    @Override
    public String getLimitString(String sql, int offset, int limit) {
        return sql + " OFFSET " + offset + " ROWS FETCH NEXT " + limit + " ROWS ONLY";
    }
}
