/*
 * Declares the queries that link pages to menu entries: the child pages under a menu node, and map
 * rows for a list of menus filtered by a model string. It also declares an insert for a page
 * record.
 */
package com.tallera.modules.cms.dao;

import com.tallera.common.persistence.BaseDao;
import com.tallera.modules.cms.entity.CmsMenuTree;
import com.tallera.modules.cms.entity.CmsPageModel;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * cms页面与栏目对应关系Mapper
 */
public interface CmsPageModelMapper extends BaseDao<CmsPageModel>{

	/**
	 * 根据菜单获取所有子页面 同生成模板时获取子页面
	 * @param cmsMenuTree
	 * @return
	 */
	List<CmsPageModel> getAllChildPage(CmsMenuTree cmsMenuTree);

	/**
	 * 查看页面栏目菜单信息
	 * @param list
	 * @param model
	 * @return
	 */
	List<Map<String, Object>> getPageByMenus(@Param("list")List<CmsMenuTree> list, @Param("model")String model);

	/**
	 * The int return holds the MyBatis affected-row count for this insert.
	 */
	int insertDatas(CmsPageModel pageModel);
}
