/*
 * Data access for service registrations that adds lookup, insert and delete of their permission
 * rows, each keyed by a ServeList.
 */
package com.tallera.modules.share.servecenter.dao;

import com.tallera.common.persistence.BaseDao;
import com.tallera.modules.share.servecenter.entity.ServeList;
import com.tallera.modules.share.servecenter.entity.ServeListPower;

import java.util.List;

public interface ServeListDao extends BaseDao<ServeList>  {
	
	public List<ServeListPower> findpower(ServeList serve);

	public long insertpower(ServeList serve);

	public long deletepower(ServeList serve);

}
