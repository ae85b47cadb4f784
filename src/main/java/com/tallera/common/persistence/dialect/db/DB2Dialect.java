package com.tallera.common.persistence.dialect.db;

/**
 * DB2方言（DB2 11.1及以上）（OFFSET ... FETCH NEXT ... ROWS ONLY，同Oracle方言）
 */
public class DB2Dialect extends OracleDialect {
}
