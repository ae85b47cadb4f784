/*
 * Declares a paged search of log records filtered by an example log entry.
 */
package com.tallera.modules.sys.service;

import com.tallera.common.persistence.Page;
import com.tallera.modules.sys.entity.SysLog;

public interface LogService {
	public Page<SysLog> findPage(SysLog log,Page<SysLog> page);

}
