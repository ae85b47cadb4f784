package com.tallera.common.persistence.dialect.db;

/**
 * H2方言（OFFSET ... FETCH NEXT ... ROWS ONLY，同Oracle方言）
 */
public class H2Dialect extends OracleDialect {
}
