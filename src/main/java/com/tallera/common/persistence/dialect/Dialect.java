package com.tallera.common.persistence.dialect;

/**
 * 数据库方言（分页）
 */
public interface Dialect {

    /**
     * 是否支持分页
     */
    boolean supportsLimit();

    /**
     * 将sql改写为分页sql：跳过offset行，取limit行
     */
    String getLimitString(String sql, int offset, int limit);
}
