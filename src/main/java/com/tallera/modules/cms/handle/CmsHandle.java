package com.tallera.modules.cms.handle;

import com.tallera.common.persistence.Page;
import com.tallera.modules.cms.entity.CmsMenuTree;
import com.tallera.modules.cms.entity.CmsModelEngine;
import com.tallera.modules.cms.entity.CmsPageModel;

import java.util.List;
import java.util.Map;

/**
 * CMSService
 *
 */
public interface CmsHandle {
	/**
	 * 根据页面path 获取数据
	 * @param path 页面路径
	 * @param param 参数
	 * @return
	 * @throws Exception
	 */
	Map<String, Object> getData(String path, Map<String, Object> param) throws Exception ;
	/**
	 * 根据页面path，获取特定模板数据
	 * @param model 特定模板
	 * @param path 页面路径
	 * @param param 参数
	 * @return
	 * @throws Exception
	 */
	Map<String, Object> getDataByModel(String model, String path, Map<String, Object> param) throws Exception ;
	/**
	 * 根据页面path 获取特定标签数据
	 * @param path 页面路径
	 * @param dataLabel 数据标签
	 * @param param 参数
	 * @return
	 * @throws Exception
	 */
	Page<Map<String, Object>> getData(String path, String dataLabel, Map<String, Object> param) throws Exception ;
	/**
	 * 根据页面获取树结构数据
	 * @param model 数据模型
	 * @return
	 * @throws Exception
	 */
	List<CmsMenuTree> getDataTree(CmsPageModel model) throws Exception ;
	/**
	 * 获取所有注册的CMS data 服务
	 * @return
	 */
	Map<Integer, CmsDataHandle> getCmsServices();
	/**
	 * 获取所有注册的CMS model 
	 * @return
	 */
	 List<CmsModelEngine> getModelEngines() ;
	  /**
	   * 判断是否允许访问
	   * @param path 页面路径
	   * @param model 模板
	   * @return
	   * @throws Exception
	   */
	  boolean isAccessAllowed(String path, String model)throws Exception ;
}
