package com.tallera.modules.cms.dao;

import com.tallera.common.persistence.BaseDao;
import com.tallera.modules.cms.entity.CmsDataContent;
import com.tallera.modules.cms.entity.CmsMenuTree;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * cms数据内容Mapper
 */
public interface CmsDataContentMapper extends BaseDao<CmsDataContent>{

	/**
	 * 根据模型获取内容
	 * @param list
	 * @param model
	 * @return
	 */
	List<Map<String, Object>> getDataByModel(@Param("list")List<CmsMenuTree> list,
			@Param("model")String model);

	/**
	 * 根据目录获取数据内容
	 * @param list
	 * @return
	 */
	List<CmsDataContent> getDataContent(@Param("list")List<CmsMenuTree> list);
}
