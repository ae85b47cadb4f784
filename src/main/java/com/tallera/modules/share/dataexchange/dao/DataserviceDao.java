package com.tallera.modules.share.dataexchange.dao;

import com.tallera.common.persistence.BaseDao;
import com.tallera.modules.share.dataexchange.entity.DataserPower;
import com.tallera.modules.share.dataexchange.entity.Dataservice;

import java.util.List;

/**
 * @description：数据服务
 */
public interface DataserviceDao extends BaseDao<Dataservice> {
	/**
	 * @description: 使用次数加一
	 * @param data 数据服务
	 */
	public long updateVisitNumber(Dataservice data);
	/**
	 * 查找授权信息表
	 */
	List<DataserPower> findpower(Dataservice dss);
	
	/**
	 * 增加一条授权数据
	 * @param dp 授权信息
	 * @return 添加数量
	 */
	long insertpower(Dataservice dp);
	
	/**
	 * 删除授权信息
	 */
	long deletepower(Dataservice dss);

}
