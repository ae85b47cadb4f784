package com.tallera.common.persistence.dialect.db;

/**
 * PostgreSQL方言（LIMIT ... OFFSET ...，同HSQLDB方言）
 */
public class PostgreSQLDialect extends HSQLDialect {
}
