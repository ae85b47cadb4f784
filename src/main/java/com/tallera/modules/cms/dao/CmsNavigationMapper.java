/*
 * Declares the navigation queries: a list of map rows, a single navigation entry, and the child
 * entries of an entry.
 */
package com.tallera.modules.cms.dao;

import com.tallera.common.persistence.BaseDao;
import com.tallera.modules.cms.entity.CmsNavigation;

import java.util.List;
import java.util.Map;

/**
 * 导航配置管理Mapper
 */
public interface CmsNavigationMapper extends BaseDao<CmsNavigation>{

	/**
	 * 获取导航列表
	 * @return
	 */
	List<Map<String, Object>> getList();

	/**
	 * Returns one navigation entry that matches the given entity, where getChild returns a list.
	 */
	CmsNavigation getNavById(CmsNavigation entity);

	/**
	 * 获取子导航
	 * @param entity
	 * @return
	 */
	List<CmsNavigation> getChild(CmsNavigation entity);

}
