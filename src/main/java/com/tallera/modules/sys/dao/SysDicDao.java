/*
 * MyBatis data access for dictionary entries: BaseDao's operations plus one name-keyed lookup that
 * returns an int.
 */
package com.tallera.modules.sys.dao;

import com.tallera.common.annotation.MyBatisDao;
import com.tallera.common.persistence.BaseDao;
import com.tallera.modules.sys.entity.SysDic;

/**
 * <br>
 * --数据字典
 * 
 */
@MyBatisDao
public interface SysDicDao extends BaseDao<SysDic> {
	int getDicByName(String name);
}
