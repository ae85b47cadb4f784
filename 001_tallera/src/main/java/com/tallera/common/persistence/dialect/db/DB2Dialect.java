package com.tallera.common.persistence.dialect.db;

import com.tallera.common.persistence.dialect.Dialect;

/**
 * DB2方言（DB2 11.1及以上）
 */
public class DB2Dialect implements Dialect {

    @Override
    public boolean supportsLimit() {
        return true;
    }

    @Override
    public String getLimitString(String sql, int offset, int limit) {
        return sql + " OFFSET " + offset + " ROWS FETCH NEXT " + limit + " ROWS ONLY";
    }
}
