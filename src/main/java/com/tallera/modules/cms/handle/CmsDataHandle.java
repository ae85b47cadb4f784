package com.tallera.modules.cms.handle;

import com.tallera.common.persistence.Page;
import com.tallera.modules.cms.entity.CmsMenuTree;
import com.tallera.modules.cms.entity.CmsModel;
import com.tallera.modules.cms.entity.CmsPageModel;

import java.util.List;
import java.util.Map;

/**
 * CMS 数据
 *
 */
public interface CmsDataHandle {
	 /**
	  * 获取数据
	  * @param model 数据模型
	  * @param params 参数
	  * @return
	  * @throws Exception
	  */
	  Map<String, Object> getData(CmsPageModel model, Map<String, Object> params) throws Exception;
	 /**
	  * 获取数据
	  * @param model 数据模型
	  * @param dataLabel 数据标签
	  * @param params 参数
	  * @return
	  * @throws Exception
	  */
	  public Page<Map<String, Object>> getData(CmsPageModel model, String dataLabel,Map<String, Object> params) throws Exception ;
	 /**
	  * 获取树形菜单
	  * @param model 数据模型
	  * @return
	  * @throws Exception
	  */
	  public List<CmsMenuTree> getDataTree(CmsPageModel model) throws Exception ;
	 /**
	  * 导出数据
	  * @param model 数据模型
	  * @param owner 所属类型
	  * @return
	  * @throws Exception
	  */
	  public  String exportModel(CmsModel model, int owner)throws Exception;
	 /**
	  * 导入数据
	  * @param model 数据模型
	  * @param filePath 导入数据所在目录
	  * @param userId 当前用户ID
	  * @return
	  * @throws Exception
	  */
	  public  boolean importModel(CmsModel model, String filePath, int userId)throws Exception;
	 /**
	  * 获取树形菜单根节点
	  * @param model 数据模型
	  * @return
	  */
	   public List<CmsMenuTree> getRootNode(CmsModel model);
}
