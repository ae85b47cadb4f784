/*
 * Fills a page of log entries: the count is set first, then the page is attached to the criteria
 * before the list query, so that query can use the page's bounds.
 */
package com.tallera.modules.sys.service.impl;

import com.tallera.common.persistence.Page;
import com.tallera.modules.sys.dao.SysLogDao;
import com.tallera.modules.sys.entity.SysLog;
import com.tallera.modules.sys.service.LogService;

import org.springframework.beans.factory.annotation.Autowired;

public class LogServiceImpl implements LogService{

	@Autowired
	private SysLogDao dao;


	/**
	 * 功能描述：日志查询
	 * @param t			查询条件
	 * @param pages		分页参数
	 * @return Page<SysLog>
	 */
	@Override
	public Page<SysLog> findPage(SysLog t, Page<SysLog> pages) {
		pages.setCount(dao.count(t));
		t.setPage(pages);
		pages.setList(dao.findList(t));
		return pages;
	}
}
