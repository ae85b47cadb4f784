package com.tallera.modules.cms.dao;

import com.tallera.common.persistence.BaseDao;
import com.tallera.modules.cms.entity.CmsMenuTree;

import java.util.List;

/**
 * cms栏目Mapper
 */
public interface CmsDataTreeMapper extends BaseDao<CmsMenuTree>{

	/**
	 * 根据菜单获取数据
	 * @param menuTree
	 * @return
	 */
	List<CmsMenuTree> getMenuToData(CmsMenuTree menuTree);

}
