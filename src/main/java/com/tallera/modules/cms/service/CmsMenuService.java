/*
 * Manages CMS menu tree nodes through CmsMenuMapper. Nodes are looked up with probe objects, and
 * on save each node gets a slash-joined label path and a comma-wrapped list of ancestor ids.
 * Deleting a subtree removes page files under the model folder, the data content of every affected
 * node, and finally the database rows. Other helpers turn map rows into nodes for import and merge
 * head menus into a model's tree.
 */
package com.tallera.modules.cms.service;

import com.tallera.common.utils.StringUtils;
import com.tallera.common.utils.ValidationUtils;
import com.tallera.modules.cms.dao.CmsMenuMapper;
import com.tallera.modules.cms.entity.CmsDataContent;
import com.tallera.modules.cms.entity.CmsMenuTree;
import com.tallera.modules.cms.entity.CmsModel;
import com.tallera.modules.cms.handle.CmsHandle;
import com.tallera.modules.cms.utils.FileUtils;
import com.tallera.modules.cms.utils.TemplateUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CmsMenuService {
	@Autowired
	private CmsMenuMapper dao;
	@Autowired
	private CmsHandle cmsHandle;
	@Autowired
	private CmsPageService pageSer;
	@Autowired
	private CmsSimpleDataService dataSer;
	
	/**
	 * 根据所属扩展模型ID和扩展类型和主要父节点id和别名获取一个菜单对象.
	 * @param cmsMenuTree
	 * @return
	 */
	public CmsMenuTree getMenuByLabel(CmsMenuTree cmsMenuTree) {
		// Only these five fields are copied into a fresh probe, so any other values set on the
		// argument do not narrow the query.
		CmsMenuTree node = new CmsMenuTree();
		node.setMtOwner(cmsMenuTree.getMtOwner());
		node.setMtMain(cmsMenuTree.getMtMain());
		node.setMtLabel(cmsMenuTree.getMtLabel());
		node.setMtModel(cmsMenuTree.getMtModel());
		node.setMtType(cmsMenuTree.getMtType());
		return dao.get(node);
	}
	
	public CmsMenuTree getMenu(CmsMenuTree cmsMenuTree){
		return dao.get(cmsMenuTree);
	}
	

	/**
	 * Unlike getMenuByLabel, this lookup leaves the type unset.
	 */
	public CmsMenuTree getMenu(int model, int owner, int main, String label) {
		CmsMenuTree node = new CmsMenuTree();
		node.setMtOwner(owner);
		node.setMtMain(main);
		node.setMtLabel(label);
		node.setMtModel(model);
		return dao.get(node);
	}

	/**
	 * 通过id获取菜单对象
	 * 
	 * @param id
	 * @return
	 */
	public CmsMenuTree getMenuById(int id) {
		CmsMenuTree node = new CmsMenuTree();
		node.setMtId(id);
		return dao.get(node);
	}

	/**
	 * 保存一个目录和资源
	 * 
	 * @param node
	 * @return true or false
	 */
	public boolean saveMenu(CmsMenuTree node) {
		// jointMenu fills in the path, ancestor list, date and status on the same object before
		// the insert.
		node = jointMenu(node);
		if (dao.insert(node) > 0)
			return true;
		return false;
	}

	/**
	 * 组成菜单属性
	 * 
	 * @param node
	 * @return
	 */
	public CmsMenuTree jointMenu(CmsMenuTree node) {
		// 构造时间
		node.setMtDate(new Date());
		// 总路径
		if (node.getMtMain() > 0) {
			// 获取主节点
			CmsMenuTree main = getMenuById(node.getMtMain());
			// If the parent id matches no node, the path and ancestor list keep whatever values
			// the node already had.
			if (main != null) {
				// For example, a parent with path "news", ancestors ",0," and id 5, plus the label
				// "sports", give the path "news/sports" and the ancestors ",0,5,".
				node.setMtPath(main.getMtPath() + "/" + node.getMtLabel());
				node.setMtMains(main.getMtMains() + node.getMtMain() + ",");
			}
		} else {
			// A root node's path is its own label and its ancestor list is ",0,", so every list
			// starts and ends with a comma.
			node.setMtPath(node.getMtLabel());
			node.setMtMains("," + node.getMtMain() + ",");
		}
		// 节点状态
		node.setMtStatus(0);
		return node;
	}

	/**
	 * 更新目录或者资源
	 * 
	 * @param node
	 * @return
	 */
	public boolean updateMenu(CmsMenuTree node) {
		if (dao.update(node) > 0)
			return true;
		return false;
	}

	public boolean deleteMenu(CmsMenuTree node) {
		ValidationUtils.isNotEmpty("主键为空",
				new Object[] { node.getMtId() });
		dao.delete(node);
		return true;
	}

	/**
	 * 删除子目录和子消息点
	 * 
	 * @param node
	 * @return
	 */
	public boolean deleteAllChild(CmsMenuTree node) {
		// 所属类型为2时删除文件资源
		if (node.getMtOwner() == CmsMenuTree.OWNER_PAGE) {
			// 获取模型的根路径
			String modelPath = TemplateUtils.getModelPath(node.getMtModel()) + "/";
			// The relative page path comes from the chain of parent labels, for example
			// "news/sports".
			String pagePath = modelPath + getPath(node);
			// Files are deleted only when the page path resolves inside the model folder, so a
			// label chain with ".." that climbs out of that folder deletes nothing.
			if (isWithinFolder(modelPath, pagePath)) {
				FileUtils.delFolder(pagePath);
				// Both the page folder and the sibling .html file of the same name are removed.
				FileUtils.delFile(pagePath + ".html");
			}
		}
		// 删除本节点及下级节点的数据记录
		CmsModel model = new CmsModel();
		model.setMoId(node.getMtModel());
		// All nodes of the same model and owner are loaded and filtered in memory. The filter
		// keeps the node itself and each descendant whose ancestor list contains ",id,". For
		// example, id 5 matches the ancestors ",0,5,12,", and the surrounding commas keep id 5
		// from matching 15.
		for (CmsMenuTree child : getMenuListByModelAndOwner(model, node.getMtOwner())) {
			if (child.getMtId() == node.getMtId() || child.getMtMains().contains("," + node.getMtId() + ",")) {
				CmsDataContent data = new CmsDataContent();
				data.setMcMenu(child.getMtId());
				data = dataSer.get(data);
				if (data != null) {
					dataSer.delete(data);
				}
			}
		}
		// The result reports only whether the mapper deleted any rows; the file and data deletions
		// above have already run either way.
		if (dao.deleteAllChild(node) > 0)
			return true;
		return false;
	}

	/**
	 * A separator is appended before the prefix test, so "/a/model2" is not treated as inside
	 * "/a/model". An IOException during canonicalization counts as outside.
	 */
	private static boolean isWithinFolder(String base, String path) {
		try {
			String basePath = new File(base).getCanonicalPath();
			String targetPath = new File(path).getCanonicalPath();
			// Canonical paths also resolve symbolic links and "." or ".." segments before the
			// comparison.
			return targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	public List<CmsMenuTree> findList(CmsMenuTree cmsMenuTree) {
		return dao.findList(cmsMenuTree);
	}

	/**
	 * 获取路径
	 * 
	 * @param cmsMenuTree
	 * @return
	 */
	public String getPath(CmsMenuTree cmsMenuTree) {
		// The path is built by recursion up through the parents. A parent id with no matching node
		// ends the chain there, so a node under a missing parent yields only its own label.
		int pId = cmsMenuTree.getMtMain();
		// 不存在父节点时，则返回本身的label标签
		if (pId == 0) {
			return cmsMenuTree.getMtLabel();
		} else {
			CmsMenuTree parent = getMenuById(pId);
			return parent == null ? cmsMenuTree.getMtLabel() : getPath(parent) + "/" + cmsMenuTree.getMtLabel();
		}
	}
	
	/**验证
	 * 
	 */
	public boolean check(CmsMenuTree cmsMenuTree) {
		// The result is true when the check query returns at least one row.
		List<CmsMenuTree> res = dao.check(cmsMenuTree);
		if (res.size() > 0)
			return true;
		return false;
	}
	
	/**根据页面列表获取菜单
	 * 
	 */
	public List<Map<String, Object>> getmenuByPages(List<Map<String, Object>> pageS){
		return dao.getmenuByPages(pageS);
	}
	
	public List<Map<String, Object>> getToListMap(String dataIds){
		return dao.getToMap(dataIds);
	}

	
	/**根据path获取菜单.
	 * 
	 */
	public CmsMenuTree getCmsMenuTreeByPath(Map<String, Object> map,CmsModel cmsModel) {
		CmsMenuTree cmt = new CmsMenuTree();
		// Each row must contain MT_PATH, MT_TYPE and MT_OWNER, and the type and owner values must
		// parse as integers.
		cmt.setMtPath(map.get("MT_PATH").toString());
		cmt.setMtType(Integer.parseInt(map.get("MT_TYPE").toString()));
		cmt.setMtModel(cmsModel.getMoId());
		cmt.setMtOwner(Integer.parseInt(map.get("MT_OWNER").toString()));
		return dao.get(cmt);
	}
	
	/**
	 * Builds an unsaved node from a row; nothing is written to the database here.
	 */
	public CmsMenuTree getCmsMenuTree(Map<String, Object> map,CmsModel cmsModel) {
		CmsMenuTree cmt = new CmsMenuTree();
		cmt.setMtPath(map.get("MT_PATH").toString());
		cmt.setMtType(Integer.parseInt(map.get("MT_TYPE").toString()));
		cmt.setMtOwner(Integer.parseInt(map.get("MT_OWNER").toString()));
		cmt.setMtModel(cmsModel.getMoId());
		cmt.setMtLabel(map.get("MT_LABEL").toString());
		cmt.setMtName(map.get("MT_NAME").toString());
		cmt.setMtDate(new Date());
		return cmt;
	}
	
	/**获取父节点的id
	 * 
	 * @param mains
	 * @param treeList
	 * @param cmsModel
	 * @return
	 */
	public int getParent(String mains, List<Map<String, Object>> treeList,CmsModel cmsModel) {
		// For each id in the ancestor list, in order, the method finds the matching row and looks
		// that row's path up in the target model. It returns the id of the last ancestor found
		// before the first one that is missing. Ids with no row in treeList are skipped. For
		// example, with ancestors ",0,3,7," where row 3 exists and row 7 does not, the result is
		// row 3's id.
		int parentId=0;
		String[] arr = mains.split(",");
		for (String mainId : arr) {
			for (Map<String, Object> treeByArr : treeList) {
				if(!treeByArr.get("MT_ID").toString().equals(mainId)){
					continue;
				}
				//查询所需要的节点是否存在
				CmsMenuTree cmt = getCmsMenuTreeByPath(treeByArr,cmsModel);
				
				if(cmt==null){
					return parentId;
				}else{
					parentId=cmt.getMtId();
					break;
				}
				
			}
		}
		return parentId;
	}
	
	/**获取未插入的父节点对相应的数据
	 * 
	 * @return
	 */
	public List<Map<String, Object>> getNeedInsertIdByDataList(String mains, List<Map<String, Object>> treeList,CmsModel cmsModel) {
		// Unlike getParent, this keeps scanning after a missing ancestor, so it returns every
		// ancestor row whose path is absent, in ancestor order.
		List<Map<String, Object>> needInsertList=new ArrayList<>();
		String[] arr = mains.split(",");
		for (String mainId : arr) {
			for (Map<String, Object> treeByArr : treeList) {
				if(!treeByArr.get("MT_ID").toString().equals(mainId)){
					continue;
				}
				//查询所需要的节点是否存在
				CmsMenuTree cmt = getCmsMenuTreeByPath(treeByArr,cmsModel);
				
				if(cmt==null){
					needInsertList.add(treeByArr);
				}
				break;
			}
		}
		return needInsertList;
	}
	
	/**将未插入的父节点对应的Data数据插入到树形表中
	 * 
	 * @param main 父节点ID
	 * @param userId 用户ID
	 * @param cmt  对应的树形节点
	 * @return 是否保存成功
	 */
	public boolean insertMenuByXml(int main, int userId, CmsMenuTree cmt) {
		// saveMenu recomputes the path and ancestor list from this parent through jointMenu.
		cmt.setMtMain(main);
		cmt.setMtUser(userId);
		return saveMenu(cmt);
	}

	/**根据Ids获取实体列表
	 * 
	 * @return
	 */
	public List<CmsMenuTree> getListCmsMenuTreeByIds(CmsMenuTree cmsMenuTree) {
		List<CmsMenuTree> listCmt=new ArrayList<>();
		String ids = cmsMenuTree.getMtIds();
		// Blank pieces such as the empty first piece of ",3,7" are skipped, and ids with no node
		// are dropped. A non-numeric piece makes Integer.parseInt throw NumberFormatException.
		String[] idArr = ids.split(",");
		for (String id : idArr) {
			if(StringUtils.isNotBlank(id)){
				CmsMenuTree cmt = getMenuById(Integer.parseInt(id));
				if(cmt!=null){
					listCmt.add(cmt);
				}
			}
		}
		return listCmt;
	}
	
	/**通过模型和类型获取树形节点的列表
	 * 
	 * @param cmsModel
	 * @param owner
	 * @return
	 */
	public List<CmsMenuTree> getMenuListByModelAndOwner(CmsModel cmsModel,int owner){
		CmsMenuTree cmt = new CmsMenuTree();
		cmt.setMtModel(cmsModel.getMoId());
		cmt.setMtOwner(owner);
		return findList(cmt);
	}

	/**通过模型获取树节点列表
	 * 
	 * @param cmsModel
	 * @return
	 */
	public List<CmsMenuTree> getMenuListByModel(CmsModel cmsModel) {
		CmsMenuTree cmt = new CmsMenuTree();
		cmt.setMtModel(cmsModel.getMoId());
		return findList(cmt);
	}
	
	/** 获取头部菜单列表
	 * 
	 */
	public List<CmsMenuTree> getHeadMenuList() {
		 return dao.getHeadMenuList();
	} 
	public List<CmsMenuTree> Treelist(CmsModel cmsModel){
		List<CmsMenuTree> dynamicData = getMenuListByModel(cmsModel);
		List<CmsMenuTree> headData = getHeadMenuList();
		// Each root node is reparented, in memory only, to the head menu with the same owner. If
		// several head menus share that owner, the last one in the list wins.
		for (CmsMenuTree cmsDynamic : dynamicData) {
			if(cmsDynamic.getMtMain()==0){
				for (CmsMenuTree cmsHead : headData) {
					if(cmsHead.getMtOwner()==cmsDynamic.getMtOwner()){
						cmsDynamic.setMtMain(cmsHead.getMtId());
					}
				}
			}
		}
		// The head menus are appended after the model's own nodes in the returned list.
		for (CmsMenuTree cmsHead : headData) {
			dynamicData.add(cmsHead);
		}
		return dynamicData;
	}
	

	public void verifyLabel(CmsMenuTree cmsMenuTree) {
		ValidationUtils.isNotEmpty("别名不能为空",
				new Object[] { cmsMenuTree.getMtLabel() });
		ValidationUtils.isNotEmpty("缺少模型参数.",
				new Object[] { cmsMenuTree.getMtModel() });
		// jointMenu also sets the date, path, ancestor list and status on the caller's object, so
		// verifyLabel sees the computed path.
		cmsMenuTree = jointMenu(cmsMenuTree);
		List<CmsMenuTree> te = dao.verifyLabel(cmsMenuTree);
		ValidationUtils.isNotEmpty("名称已被使用！",
				new Object[] { te.size() == 0 });
	}
	
	
	/**获取动态的树形列表.
	 * @param cmsMenuTree
	 * @param userId
	 * @return
	 */
	public List<CmsMenuTree> getModelChild(CmsMenuTree cmsMenuTree,int userId){
		
		//是否查询所有数据.
		if(cmsMenuTree.isQueryAll()){
			// When all data is requested, the user is set to 0 instead of the caller's id before
			// the query.
			cmsMenuTree.setMtUser(0);
		}
		//不查询所有数据.
		else{
			cmsMenuTree.setMtUser(userId);
		}
		
		return dao.getModelChild(cmsMenuTree);
	}
}
