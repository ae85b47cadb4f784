package com.tallera.modules.cms.dao;

import com.tallera.common.persistence.BaseDao;
import com.tallera.modules.cms.entity.CmsModel;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * cms模型Mapper
 */
public interface CmsModelMapper extends BaseDao<CmsModel> {

	/**
	 * 运行模型
	 * @param model
	 * @return
	 */
	int run(CmsModel model);

	/**
	 * 停用模型
	 * @return
	 */
	int stop();
	/**
	 * 添加模型所需条件
	 * @param model
	 * @return
	 */
	List<Map<String, Object>> getModelMap(CmsModel model);
	/**
	 * 根据模型标签获取模型
	 * @param table
	 * @param params
	 * @return
	 */
	CmsModel getModelByLabel(@Param("table")String table, @Param("params")Map<String, Object> params);
	/**
	 * 根据模型标签更新模型
	 * @param params
	 * @param moId
	 */
	void updateModelByLabel(@Param("params")Map<String, Object> params,@Param("moId")int moId);
	
	/**
	 * 添加字段
	 * @param cmsModel
	 */
	void insertModelByLabel(CmsModel cmsModel);
	
	/**
	 * 根据id获取模型
	 * @param cmsModel
	 * @return
	 */
	CmsModel getById(CmsModel cmsModel);
}
