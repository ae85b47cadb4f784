package com.tallera.modules.cms.dao;

import com.tallera.common.persistence.BaseDao;
import com.tallera.modules.cms.entity.CmsMenuTree;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * cms栏目Mapper
 */
public interface CmsMenuMapper extends BaseDao<CmsMenuTree>{
	
	/**
	 * 根据菜单获取子节点
	 * @param menuTree
	 * @return
	 */
	List<CmsMenuTree> getChild(CmsMenuTree menuTree);

	/**
	 * 删除该目录下所有的子节点
	 * @param menuTree
	 * @return
	 */	
	int deleteAllChild(CmsMenuTree menuTree);

	/**
	 * 判断是否在最底层
	 * @param menuTree
	 * @return
	 */
	List<CmsMenuTree> check(CmsMenuTree menuTree);

	/**
	 * 根据 栏目与页面 的关系查询列表信息
	 * @param list
	 * @return
	 */
	List<Map<String, Object>> getmenuByPages(List<Map<String, Object>> list);

	/**
	 * 获取数据更多超链接
	 * @param dataIds
	 * @return
	 */
	List<Map<String, Object>> getToMap(@Param("dataIds")String dataIds);
	
	/**
	 * 获取上层目录
	 * @return
	 */
	List<CmsMenuTree> getHeadMenuList();
	/**
	 * 获取标签
	 * @param menuTree
	 * @return
	 */
	List<CmsMenuTree> verifyLabel(CmsMenuTree menuTree);
	
	/**
	 * 获取模板目录的下层子目录
	 * @param menuTree
	 * @return
	 */
	List<CmsMenuTree> getModelChild(CmsMenuTree menuTree);
}
