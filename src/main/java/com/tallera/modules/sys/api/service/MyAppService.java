/*
 * Checks an application key and secret pair through SysAppDao.
 */
package com.tallera.modules.sys.api.service;

import com.tallera.common.utils.StringUtils;
import com.tallera.modules.sys.api.dao.SysAppDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 类说明 --注册应用认证
 * 
 */
@Service
public class MyAppService {

	@Autowired
	private SysAppDao dao;

	/**
	 * 校验应用键和密钥(启用的注册应用)
	 */
	public boolean check(String appKey, String appSecret) {
		// A blank key or secret fails at once, without a query; otherwise any count above zero
		// passes.
		if (StringUtils.isAnyBlank(appKey, appSecret)) {
			return false;
		}
		return dao.countApp(appKey, appSecret) > 0;
	}
}
