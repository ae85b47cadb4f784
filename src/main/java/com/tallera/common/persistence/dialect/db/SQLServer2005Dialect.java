/*
 * For the first page, inserts TOP after a leading SELECT or SELECT DISTINCT. Otherwise it appends
 * OFFSET/FETCH, adding ORDER BY (SELECT NULL) when the query has no ORDER BY, because SQL Server
 * requires one for OFFSET.
 */
package com.tallera.common.persistence.dialect.db;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.tallera.common.persistence.dialect.Dialect;

/**
 * SQL Server方言（首页用TOP，其余用OFFSET FETCH，需SQL Server 2012及以上）
 */
public class SQLServer2005Dialect implements Dialect {

    private static final Pattern SELECT = Pattern.compile("^\\s*select(\\s+distinct)?\\b", Pattern.CASE_INSENSITIVE);
    private static final Pattern ORDER_BY = Pattern.compile("\\border\\s+by\\b", Pattern.CASE_INSENSITIVE);

    @Override
    public boolean supportsLimit() {
        return true;
    }

    @Override
    public String getLimitString(String sql, int offset, int limit) {
        Matcher select = SELECT.matcher(sql);
        // With offset 0, "select distinct a from t" becomes "select distinct TOP 10 a from t". A
        // statement that does not start with select, such as a WITH query, takes the OFFSET route.
        if (offset == 0 && select.find()) {
            return sql.substring(0, select.end()) + " TOP " + limit + sql.substring(select.end());
        }
        String ordered = ORDER_BY.matcher(sql).find() ? sql : sql + " ORDER BY (SELECT NULL)";
        return ordered + " OFFSET " + offset + " ROWS FETCH NEXT " + limit + " ROWS ONLY";
    }
}
