/*
 * Serves pages of log entries read through OaLogDao.
 */
package com.tallera.modules.sys.service.impl;

import com.tallera.common.persistence.Page;
import com.tallera.modules.sys.dao.OaLogDao;
import com.tallera.modules.sys.entity.SysLog;
import com.tallera.modules.sys.service.LogService;

import org.springframework.beans.factory.annotation.Autowired;

public class OaLogServiceImpl implements LogService {

	@Autowired
	private OaLogDao dao;

	/**
	 * Attaches the page to the filter entity before findList runs, then fills and returns the same
	 * Page object that was passed in.
	 */
	public Page<SysLog> findPage(SysLog t, Page<SysLog> pages) {
		t.setPage(pages);
		pages.setList(dao.findList(t));
		return pages;
	}

}
