/*
 * Spring service for gathering tasks and their logs, backed by DataTaskDao and GatherLogDao. Tasks
 * move through status fields: saving sets status and run status to 0, while editModel and
 * findTaskList use 1. updateRunStart marks a task as gathering and moves its next run date
 * forward. updateRunEnd adds one run's counts to the stored totals and writes a gather log. Two
 * helpers read an Excel file through ExcelReader, one for the header row and one for a two-column
 * field mapping.
 */
package com.tallera.modules.share.dataexchange.service;

import com.google.common.collect.Lists;
import com.tallera.common.persistence.Page;
import com.tallera.common.persistence.PageUtils;
import com.tallera.common.utils.DateUtils;
import com.tallera.common.utils.StringUtils;
import com.tallera.common.utils.ValidationUtils;
import com.tallera.modules.share.dataexchange.dao.DataTaskDao;
import com.tallera.modules.share.dataexchange.dao.GatherLogDao;
import com.tallera.modules.share.dataexchange.entity.DataTask;
import com.tallera.modules.share.dataexchange.entity.Gatherlog;
import com.tallera.modules.share.dataexchange.handle.pojo.DataField;
import com.tallera.modules.share.dataexchange.handle.pojo.FieldMapped;
import com.tallera.modules.share.dataexchange.utils.excel.ExcelReader;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DataTaskService {
    @Autowired
    private DataTaskDao dtDao;
    @Autowired
    private GatherLogDao gldao;

    public Page<DataTask> findList(DataTask gt, int pageNo, int pageSize) {
        long count = dtDao.count(gt);
        Page<DataTask> pages = new Page<DataTask>(pageNo, pageSize, count);
        pages.setList(dtDao.findList(gt, PageUtils.get(pages.getPageNo(), pages.getPageSize())));
        return pages;
    }

    /**
     * @Description 用于任务调度查询任务
     * @param gt
     * @return
     */
    public List<DataTask> findTaskList(DataTask gt) {
        // Sets both flags to 1 on the caller's object, so the scheduler only gets tasks whose
        // status and run status are 1.
        gt.setGtRunstatus(1);
        gt.setGtStatus(1);
        return dtDao.findAllList(gt);
    }

    public List<DataTask> findAll(DataTask gt) {
        return dtDao.findAllList(gt);
    }

    public boolean saveDb(DataTask ds) {
        // New tasks start inactive, with both flags 0 and a start date of now.
        ds.setGtStatus(0);
        ds.setGtRunstatus(0);
        ds.setGtStartdate(new Date());
        if (dtDao.insert(ds) > 0) {
            return true;
        }
        return false;
    }

    public DataTask getDbById(DataTask ds) {
        return dtDao.get(ds);
    }

    public boolean deleteDb(DataTask ds) {
        if (dtDao.delete(ds) > 0) {
            return true;
        }
        return false;
    }

    public boolean updateDb(DataTask ds) {
        if (dtDao.update(ds) > 0) {
            return true;
        }
        return false;
    }

    public boolean editModel(DataTask ds) {
        // Saving the model activates the task by setting both flags to 1 before the update.
        ds.setGtRunstatus(1);
        ds.setGtStatus(1);
        if (dtDao.update(ds) > 0) {
            return true;
        }
        return false;
    }

    /**
     * @Description 任务开始更新状态
     * @param ds
     * @return
     */
    public boolean updateRunStart(DataTask ds) {
        // A fresh object carrying only id, run date, next date and run status is written, not the
        // caller's record.
        DataTask dt = new DataTask();
        dt.setGtId(ds.getGtId());
        if (StringUtils.isNotEmpty(ds.getGtRunNextdate())) {
            // The scheduled next date becomes this run's date.
            dt.setGtRundate(DateUtils.parseDate(ds.getGtRunNextdate()));
            // 下次运行时间按间隔(分钟)推到当前时间之后
            long step = ds.getGtRuninterval() * 60000L, time = DateUtils.parseDate(ds.getGtRunNextdate()).getTime();
            // Adds whole intervals until the first step after now. Interval 15 gives a step of
            // 900000 ms; if the stored date was 40 minutes ago, 40/15 = 2, plus 1 gives 3 steps,
            // so the next date lands 5 minutes from now. The interval must be above zero because
            // step is the divisor.
            dt.setGtRunNextdate(new Date(time + ((System.currentTimeMillis() - time) / step + 1) * step));
        } else {
            // Without a scheduled date the run is stamped with the current time and no next date
            // is written.
            dt.setGtRundate(new Date());
        }
        dt.setGtRunstatus(DataTask.STATUS_GATHER);
        if (dtDao.update(dt) > 0) {
            return true;
        }
        return false;
    }

    public boolean updateRunEnd(DataTask ds) {
        // The id is required because the stored totals are read first so they can be added to.
        ValidationUtils.isNotEmpty("主键不可为空.", ds.getGtId());
        DataTask dtask = getDbById(ds);
        // Counts in ds are this run's increments: 100 stored plus 5 done here writes 105 and marks
        // the run OK.
        if (ds.getGtDonenumber() > 0) {
            int done = dtask.getGtDonenumber() + ds.getGtDonenumber();
            ds.setGtDonenumber(done);
            ds.setGtRunstatus(DataTask.STATUS_OK);
        }
        // Checked after done, so any error count replaces OK with ERROR; if neither count is above
        // 0, the run status in ds stays as the caller sent it.
        if (ds.getGtErrornumber() > 0) {
            int error = dtask.getGtErrornumber() + ds.getGtErrornumber();
            ds.setGtErrornumber(error);
            ds.setGtRunstatus(DataTask.STATUS_ERROR);
        }
        // The log insert's row count is not checked; only the task update decides the return
        // value.
        gldao.insert(ds.getGlog());

        if (updateDb(ds)) {
            return true;
        }
        return false;
    }

    public Page<Gatherlog> findGatherLog(Gatherlog glog, int pageNo, int pageSize) {
        long count = gldao.count(glog);
        Page<Gatherlog> pages = new Page<Gatherlog>(pageNo, pageSize, count);
        pages.setList(gldao.findList(glog, PageUtils.get(pages.getPageNo(), pages.getPageSize())));
        return pages;
    }

    /*
     * @Description 解析excel 首行的表头字段
     * @param excelFile
     * @return
     * @throws IOException
     */
    public List<String> getExcelHeaderFields(File excelFile) throws IOException {
        List<String> values = Lists.newArrayList();
        ExcelReader ereader = new ExcelReader(excelFile);
        List<Row> rows = ereader.readExcel();
        ValidationUtils.isNotEmpty("EXCEL文件内容为空.", rows.size());
        // Row 0 is taken as the header row, and each cell is turned into a string by ExcelReader.
        Row row = rows.get(0);
        // POI's getLastCellNum is one past the last cell, so the loop stops before it.
        for (int i = row.getFirstCellNum(); i < row.getLastCellNum(); i++) {
            values.add(ExcelReader.getCellValue(row.getCell(i)));
        }
        return values;
    }

    public List<FieldMapped> getExcelFields(File excelFile) throws IOException {
        List<FieldMapped> list = Lists.newArrayList();
        ExcelReader ereader = new ExcelReader(excelFile);
        List<Row> rows = ereader.readExcel();
        ValidationUtils.isNotEmpty("EXCEL模板格式为空.", rows.size());
        for (Row row : rows) {
            // Each row must end at getLastCellNum 2, meaning cells 0 and 1: the source name, then
            // the target name.
            ValidationUtils.isNotEmpty("EXCEL模板格式有误,字段不全.", row.getLastCellNum() == 2);
            DataField fromField = new DataField(); // 数据源
            DataField toField = new DataField(); // 数据仓库
            for (int i = row.getFirstCellNum(); i < row.getLastCellNum(); i++) {
                ValidationUtils.isNotEmpty("EXCEL模板格式有误，字段为空.", ExcelReader.getCellValue(row.getCell(i)) != "");
                // Even indexes fill the source field and odd ones the target, so cell 0 is the
                // source and cell 1 the target.
                if (i % 2 == 0) {
                    fromField.setFiName(ExcelReader.getCellValue(row.getCell(i)));
                } else {
                    toField.setFiName(ExcelReader.getCellValue(row.getCell(i)));
                }
            }
            FieldMapped fm = new FieldMapped(fromField, toField);
            list.add(fm);
        }
        return list;
    }

}
