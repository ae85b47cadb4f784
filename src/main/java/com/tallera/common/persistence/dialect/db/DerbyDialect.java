package com.tallera.common.persistence.dialect.db;

/**
 * Derby方言（OFFSET ... FETCH NEXT ... ROWS ONLY，同Oracle方言）
 */
public class DerbyDialect extends OracleDialect {
}
