/*
 * Spring service that keeps data source records through DataSourceDao and checks or inspects their
 * SQL through DBTool. Lookups by id are cached in dataCache under 'dataSource_' plus dbId, and
 * each write method evicts that same key so the next cached lookup goes back to the DAO. Deleting
 * or updating a record also tells DBTool's factory to close whatever it holds for that id.
 */
package com.tallera.modules.share.dataexchange.service;

import com.tallera.common.persistence.Page;
import com.tallera.common.persistence.PageUtils;
import com.tallera.common.utils.DateUtils;
import com.tallera.common.utils.FreeMarkerUtils;
import com.tallera.common.utils.StringUtils;
import com.tallera.modules.share.dataexchange.dao.DataSourceDao;
import com.tallera.modules.share.dataexchange.entity.DataSource;
import com.tallera.modules.share.dataexchange.handle.pojo.DataField;
import com.tallera.modules.share.dataexchange.utils.DBTool;

import freemarker.template.TemplateException;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

@Service
public class DataSourceService {
    @Autowired
    private DataSourceDao dbDao;

    /**
     * The count goes into Page first, and the list query then uses Page's own pageNo and pageSize
     * rather than the raw arguments.
     */
    public Page<DataSource> findList(DataSource ds, int pageNo, int pageSize) {

        long count = dbDao.count(ds);
        Page<DataSource> pages = new Page<DataSource>(pageNo, pageSize, count);
        pages.setList(dbDao.findList(ds, PageUtils.get(pages.getPageNo(), pages.getPageSize())));

        return pages;
    }

    public List<DataSource> findListByUser(DataSource ds) {
        // Forces status 1 on the filter itself, so the caller's object is changed and only
        // status-1 records are requested.
        ds.setDbStatus(1);
        return dbDao.findAllList(ds);
    }

    @CacheEvict(value = "dataCache", key = "'dataSource_'+#ds.dbId")
    public boolean saveDb(DataSource ds) {
        // A new record starts with the current date, and both status and run status are set to 1.
        ds.setDbCtime(DateUtils.getDate());
        ds.setDbStatus(1);
        ds.setDbRunstatus(1);
        if (dbDao.insert(ds) > 0) {
            return true;
        }
        return false;
    }

    @Cacheable(value = "dataCache", key = "'dataSource_'+#ds.dbId")
    public DataSource getDbById(DataSource ds) {
        return dbDao.get(ds);
    }

    @CacheEvict(value = "dataCache", key = "'dataSource_'+#ds.dbId")
    public boolean deleteDb(DataSource ds) {
        // The factory entry for this id is closed before the row is deleted, even if the delete
        // then matches nothing.
        DBTool.getDbFactory().close(ds.getDbId());
        if (dbDao.delete(ds) > 0) {
            return true;
        }
        return false;
    }

    @CacheEvict(value = "dataCache", key = "'dataSource_'+#ds.dbId")
    public boolean updateDb(DataSource ds) {
        // Run status goes back to 1, and the factory drops its entry for this id before the new
        // settings are written.
        ds.setDbRunstatus(1);
        DBTool.getDbFactory().close(ds.getDbId());
        if (dbDao.update(ds) > 0) {
            return true;
        }
        return false;
    }

    @CacheEvict(value = "dataCache", key = "'dataSource_'+#ds.dbId")
    public boolean updateRunStatus(DataSource ds) {
        // Carries only the id and run status, not the caller's whole record.
        DataSource data = new DataSource();
        data.setDbRunstatus(ds.getDbRunstatus());
        data.setDbId(ds.getDbId());
        if (dbDao.update(data) > 0) {
            return true;
        }
        return false;
    }

    public boolean checkSql(DataSource ds) throws Exception {
        // Called on this instance, so with Spring's proxy-based caching the lookup goes straight
        // to the DAO. The stored record then gets the caller's SQL template rendered with no
        // model, and the check runs with the stored connection settings.
        DataSource data = getDbById(ds);
        String sql = FreeMarkerUtils.getTemplateString(ds.getDbSql(), null);
        data.setDbSql(sql);
        return DBTool.isSqlCorrect(data);
    }

    public List<DataField> getSqlField(DataSource ds) throws IOException, TemplateException, SQLException {
        DataSource data = getDbById(ds);
        String sql = "";
        data.setDbTable(ds.getDbTable());
        // With no SQL given, every column of the table is read; for a table t the query becomes
        // select * from t. Otherwise the caller's template is rendered with no model.
        if (StringUtils.isEmpty(ds.getDbSql())) {
            sql = "select * from " + ds.getDbTable();
        } else {
            sql = FreeMarkerUtils.getTemplateString(ds.getDbSql(), null);
        }
        data.setDbSql(sql);
        return DBTool.getSqlField(data);
    }
}
