/*
 * Serves one CMS data engine whose data items are stored SQL templates: run and the getData
 * methods render each template with FreeMarker against request parameters and execute it through
 * JdbcTemplate, either as batch updates or as paged queries wrapped in Page objects. Other methods
 * maintain the data-content rows through the mapper, evicting a cache entry on update and delete,
 * and build the menu tree for a page. Export gathers a model's menu-tree and data-content rows
 * into dataMenu.xml, which exportData then zips and streams. Import unpacks such a zip into a temp
 * directory, parses the XML, recreates missing menu nodes and then inserts or updates their data
 * contents.
 */
package com.tallera.modules.cms.service;

import com.google.common.collect.Maps;
import com.tallera.common.persistence.Page;
import com.tallera.common.persistence.PageUtils;
import com.tallera.common.utils.CacheUtils;
import com.tallera.common.utils.Encodes;
import com.tallera.common.utils.FreeMarkerUtils;
import com.tallera.common.utils.StringUtils;
import com.tallera.common.utils.ValidationUtils;
import com.tallera.modules.cms.annotation.CmsEngine;
import com.tallera.modules.cms.dao.CmsDataContentMapper;
import com.tallera.modules.cms.dao.CmsDataTreeMapper;
import com.tallera.modules.cms.dao.CmsMenuMapper;
import com.tallera.modules.cms.entity.CmsDataContent;
import com.tallera.modules.cms.entity.CmsMenuTree;
import com.tallera.modules.cms.entity.CmsModel;
import com.tallera.modules.cms.entity.CmsPageModel;
import com.tallera.modules.cms.handle.CmsDataHandle;
import com.tallera.modules.cms.utils.FileUtils;
import com.tallera.modules.cms.utils.ParseXml;
import com.tallera.modules.cms.utils.TemplateUtils;
import com.tallera.modules.cms.utils.ZipUtils;

import freemarker.template.TemplateException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.ibatis.session.RowBounds;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * CMS查询引擎:SQL
 *
 */
@Service
@CmsEngine(name = "简单数据",type=1)
public class CmsSimpleDataService implements CmsDataHandle {
		
	/**
	 * Row limit used by run when the parameters carry no pageNo; it is handed to PageUtils.get
	 * together with page 1.
	 */
	private final int DATACOUNT = 500;

	
	/**
	 * Name of the XML file that export writes under the model path and that import requires inside
	 * the uploaded zip.
	 */
	private static final String XML_NAME = "dataMenu.xml";
	
	/**
	 * Mapper for data-content rows, which hold the SQL template text, its label and its type.
	 */
	@Autowired
	private CmsDataContentMapper ddao;
	
	@Autowired
	private CmsMenuMapper dao;
	
	/**
	 * Mapper that joins menu-tree nodes with their data content; used by getDataTree and
	 * getMenuToData.
	 */
	@Autowired
	private CmsDataTreeMapper dataDao;

	@Autowired
	private CmsMenuService menuSer;
	
	
	@Autowired
	private JdbcTemplate jdbcTemplate;
	
	@Autowired
	private CmsModelService cmsModelSer;
	
	
	/**
	 * 获取数据配置项列表
	 * 
	 * @throws TemplateException 
	 * @throws IOException 
	 */
	public Map<String,Object> run(CmsPageModel page, Map<String, Object> params,boolean isUpdate) throws IOException, TemplateException{
		// Results are keyed by each item's label, so a later item with the same label overwrites
		// an earlier one, and items that are missing or render to blank SQL add no key.
		Map<String,Object> dataResult = Maps.newHashMap();
		if(page != null){
			String sqlids = page.getPmDatas();			
			if(StringUtils.isNotEmpty(sqlids)){
				
				// pmDatas is a comma-separated list of menu ids; an entry that is not a plain
				// integer, for example one with a space, makes parseInt throw and aborts the whole
				// call.
				for (String sid : sqlids.split(",")) {
					CmsDataContent sdata = new CmsDataContent();
					int id = Integer.parseInt(sid);
					sdata.setMcMenu(id);
					sdata = get(sdata);
					if(sdata != null){
						String templateContent = sdata.getMcContent();
						//解码
						templateContent = Encodes.unescapeHtml(templateContent);
						// The request parameters are the template's data model, so the SQL text
						// that runs depends on them.
						String sql = FreeMarkerUtils.getTemplateString(templateContent, params);
						if(StringUtils.isNotBlank(sql)){
							
							if(isUpdate) {
								// Statements split on a semicolon that ends a line (LF or CRLF); a
								// semicolon followed by more text on the same line does not split.
								// The int[] from batchUpdate is stored, and a null label becomes
								// the key "null".
								String [] sqls = sql.split(";\r?\n");
								dataResult.put(sdata.getMcLabel()+"", jdbcTemplate.batchUpdate(sqls));
							} else	{
								// pageNo defaults to 1, and a count of 0 means that no count query
								// produced a total.
								int pageNo = 1;
								int count = 0;
								// A pageNo that is zero or negative skips both the count and the
								// paging, so the full SQL runs with no row limit; a non-numeric
								// value throws.
								if(params.containsKey("pageNo")){
									pageNo = Integer.parseInt(params.get("pageNo").toString());
									if(pageNo >0 ){
										 StringBuilder countSql = new StringBuilder();
									     // The count wraps the rendered SQL as derived table v and
									     // reads its num column.
									     countSql.append("select count(1) as num from (");
									   
									     countSql.append(sql);
									     countSql.append(") v");
									     count = Integer.parseInt(jdbcTemplate.queryForMap(countSql.toString()).get("num").toString());
									     RowBounds rowBounds = PageUtils.get(pageNo, 0);
									     sql = PageUtils.get(sql, rowBounds);
									}
								} else{
									// With no pageNo, only page 1 is fetched, capped at DATACOUNT
									// rows, and the count stays 0.
									sql = PageUtils.get(sql, PageUtils.get(pageNo, DATACOUNT));
								}
								
								List<Map<String, Object>> dataList = jdbcTemplate.queryForList(sql);
								
								// The total is the count query result when it is non-zero,
								// otherwise the size of the fetched list; with no pageNo and 800
								// matching rows, the total reads 500.
								Page<Map<String, Object>> pageObj = new Page<Map<String, Object>>(pageNo, 0, count==0?dataList.size():count, dataList);
								pageObj.initialize();
								
								dataResult.put(sdata.getMcLabel(), pageObj);
							}
						}
					}
				}
			}
		}
		return dataResult;
	}
	
	@Override
	public Map<String,Object> getData(CmsPageModel pageModel,Map<String, Object> params) throws Exception {	
		// The page model's dataTypeIsUpdate flag chooses between batch-update mode and query mode.
		return run(pageModel, params,pageModel.dataTypeIsUpdate());
	}

	@Override
	public Page<Map<String, Object>> getData(CmsPageModel page,String name,Map<String, Object> params) throws Exception{
		Page<Map<String, Object>> pageObj = null;
		if(page != null){
			String sqlids = page.getPmDatas();			
			if(StringUtils.isNotEmpty(sqlids)){
				CmsDataContent sdata = null;
				for (String sid : sqlids.split(",")) {
					CmsDataContent data = new CmsDataContent();
					int id = Integer.parseInt(sid);
					data.setMcMenu(id);
					data = get(data);
					// A stored item with a null label throws here before any later id is tried.
					if(data != null && data.getMcLabel().equalsIgnoreCase(name)) {
						sdata = data;
						break;
					}
				}
			
				if(sdata != null){
					String templateContent = sdata.getMcContent();
					//解码
					templateContent = Encodes.unescapeHtml(templateContent);
					String sql = FreeMarkerUtils.getTemplateString(templateContent, params);
					int pageNo = 1;
					int count = 0;
					// Unlike run, there is no pageNo > 0 check and no update mode, and without
					// pageNo the query runs with no row limit at all.
					if(params.containsKey("pageNo")){
						pageNo = Integer.parseInt(params.get("pageNo").toString());
						StringBuilder countSql = new StringBuilder();
					    countSql.append("select count(1) as num from (");
					   
					    countSql.append(sql);
					    countSql.append(") v");
					    count = Integer.parseInt(jdbcTemplate.queryForMap(countSql.toString()).get("num").toString());
						RowBounds rowBounds = PageUtils.get(pageNo, 0);
						// Here the offset taken from the RowBounds, not the RowBounds itself, is
						// passed to PageUtils.get.
						sql = PageUtils.get(sql, rowBounds.getOffset());	
					}
					List<Map<String, Object>> dataList = jdbcTemplate.queryForList(sql);
					
				    pageObj = new Page<Map<String, Object>>(pageNo, 0, count==0?dataList.size():count, dataList);
					pageObj.initialize();
				}
				return pageObj;
			}
		}
		return pageObj;
	}
	
	/**
	 * 获取节点树
	 * @param page
	 * @return
	 * @throws Exception 
	 */
	@Override
	public List<CmsMenuTree> getDataTree(CmsPageModel page) throws Exception{
		CmsMenuTree cmsMenuTree = new CmsMenuTree();
		// Selects the nodes owned by the simple-data engine within the page menu's model and with
		// the page's data type.
		cmsMenuTree.setMtOwner(CmsMenuTree.OWNER_DATA_SIMPLE);
		cmsMenuTree.setMtModel(page.getMenu().getMtModel());
		CmsDataContent dataContent = new CmsDataContent();
		dataContent.setMcType(page.getPmDatatype());
		cmsMenuTree.setDataContent(dataContent);
		List<CmsMenuTree> listCmsMenuTree = dataDao.getMenuToData(cmsMenuTree);
		// An empty match returns null rather than an empty list.
		if(listCmsMenuTree.size() == 0) 
			return null;
		// The loop walks a copy because ancestors are appended to listCmsMenuTree inside it;
		// iterating the list itself would throw ConcurrentModificationException.
		List<CmsMenuTree> cmsMenuTreeOld = new ArrayList<CmsMenuTree>();
		CmsMenuTree cmsMenuTreeNow = null;
		cmsMenuTreeOld.addAll(listCmsMenuTree);
		for (CmsMenuTree mtree : cmsMenuTreeOld) {
			String mains = mtree.getMtMains();
			// After the first three characters are dropped, mtMains is a comma-separated id list;
			// each id not already in the result is fetched and appended, so parents appear with
			// their children. A value shorter than three characters throws.
			mains = mains.substring(3,mains.length());
			if(mains.equals("")) 
					continue;

			for(String s:mains.split(",")) {
				Boolean f = true;
				// The check scans the growing list, so an ancestor shared by several nodes is
				// fetched only once.
				for(CmsMenuTree cmt:listCmsMenuTree) {
				    if(cmt.getMtId() == Integer.parseInt(s)) {
				    	f = false;
				    	break;
				    }
				}
				if(f) {
					cmsMenuTreeNow = menuSer.getMenuById(Integer.parseInt(s));
					if(cmsMenuTreeNow!=null) {
						listCmsMenuTree.add(cmsMenuTreeNow);
					}
				}
			}
		
		}

		return listCmsMenuTree;
	}
	
	/**
	 * Loads one data row and normalises its content: null or empty becomes "", anything else is
	 * HTML-unescaped.
	 */
	public CmsDataContent get(CmsDataContent data) {
		CmsDataContent md = ddao.get(data);
		if(md != null){
			if (StringUtils.isNotEmpty(md.getMcContent())) {
				String content = Encodes.unescapeHtml(md.getMcContent());
				md.setMcContent(content);
			}else{
				md.setMcContent("");
			}
		}
		return md;
	}
	
	
	public List<CmsMenuTree> getMenu(CmsMenuTree cmsMenuTree) {
		return dao.findList(cmsMenuTree);
	}
	
	public boolean save(CmsDataContent node) {
		if(ddao.insert(node) > 0) {
			return true;
		}else{
			return false;
		}
	}
	
	public boolean update(CmsDataContent node) {
		// The cached entry for this id is evicted before the row changes, so later reads go back
		// to the database.
		CacheUtils.remove("dataModalMapper_id_"+node.getMcId());
		if(ddao.update(node) > 0) {
			return true;
		}else{
			return false;
		}
	}
	
	public boolean delete(CmsDataContent node) {
		CacheUtils.remove("dataModalMapper_id_"+node.getMcId());

		if(ddao.delete(node) > 0) {
			return true;
		}else{
			return false;
		}
	}

	public List<CmsDataContent> findList(CmsDataContent main) {
		return ddao.findList(main);
	}
	/**
	 * 根据获取节点获取数据内容
	 * @param cmsMenuTree
	 * @return
	 */
	public CmsDataContent getDataContent(CmsMenuTree cmsMenuTree) {
		CmsDataContent main = new CmsDataContent();
		// Only type-2 nodes owned by the simple-data engine load content; any other node yields an
		// empty CmsDataContent, while a type-2 node with no stored row yields null.
		if(cmsMenuTree.getMtOwner() == CmsMenuTree.OWNER_DATA_SIMPLE && cmsMenuTree.getMtType() == 2){//传递过来的是节点
			main.setMcMenu(cmsMenuTree.getMtId());
			
			main = get(main);
		}
		return main;
	}
	/**
	  *  根据节点新增节点和数据
	 */	
	public boolean saveByMenu(CmsMenuTree cmsMenuTree) {
		// Checks that the model is set before saving, with the given text as the failure message.
		ValidationUtils.isNotEmpty("缺少模型参数.", cmsMenuTree.getMtModel());
		menuSer.saveMenu(cmsMenuTree);
		return true;					
	}
	/**
	 *  修改菜单和数据
	 */	
	public boolean updateByMenu(CmsMenuTree cmsMenuTree) {
		menuSer.updateMenu(cmsMenuTree);
		return true;										
	}
	

	public List<CmsMenuTree> getMenuToData(CmsMenuTree cmsMenuTree) {
		return dataDao.getMenuToData(cmsMenuTree);
	}
	
	/**
	 * 根据模型获取对应的数据
	 * @param cmsModel
	 * @param owner
	 * @return
	 */
	public Map<String,Object> getDataByModel(List<CmsMenuTree> listCmt,CmsModel cmsModel,int owner) {
		Map<String,Object> tab_map = Maps.newHashMap();
		// Rows are selected by the node list and the model label followed by "/"; each row's
		// MC_CONTENT is then taken from a second query matched on MC_ID, and the MENU column is
		// removed before export.
		List<Map<String, Object>> dataS = ddao.getDataByModel(listCmt,cmsModel.getMoLabel()+"/");
		List<CmsDataContent> list = ddao.getDataContent(listCmt);
		List<Map<String,Object>> menuS = menuSer.getmenuByPages(dataS);
		for(Map<String, Object> map:dataS) {
			for(CmsDataContent cdc:list) {
				if(String.valueOf(cdc.getMcId()).equals(map.get("MC_ID").toString())) {
					map.put("MC_CONTENT", cdc.getMcContent());
				}
			}
			map.remove("MENU");
		}
		
		tab_map.put("cms_data_content", dataS);
		tab_map.put("cms_menu_tree", menuS);
		return tab_map;
	}
	
	/**
	 * 导出模型
	 * @param cmsModel
	 * @param owner
	 * @return
	 * @throws Exception
	 */
	@Override
	public String exportModel(CmsModel cmsModel,int owner) throws Exception{
		// The XML is written straight into the model's template directory.
		String filePath = TemplateUtils.getModelPath(cmsModel.getMoLabel()) +"/"+ XML_NAME;
		List<CmsMenuTree> listCmt = menuSer.getMenuListByModelAndOwner(cmsModel,owner);
		Map<String,Object> cdm =  getDataByModel(listCmt,cmsModel,owner);
		ParseXml.createXml(filePath, cdm);
		return filePath;
	}
	/**
	 *  导入模型
	 */	
	@Override
	public boolean importModel(CmsModel cmsModel, String filePath ,int UserId)
			throws Exception {
		// A directory without dataMenu.xml returns false and imports nothing.
		String filePathXml = filePath +"/"+ XML_NAME;
		File file = new File(filePathXml);
		if(!file.exists())
			return false;
		DataImportModel(cmsModel,filePathXml,UserId);
		return true;
	}
	/**
	 * 提出导入的数据
	 * @param cmsModel
	 * @param filePathXml
	 * @param UserId
	 * @throws Exception
	 */
   public void DataImportModel(CmsModel cmsModel, String filePathXml ,int UserId)
			throws Exception {
    	// The parsed XML maps table names to row lists; tables other than these two are ignored,
    	// and a missing one leaves its list empty.
    	Map<String,Object> tab_map = ParseXml.parserXml(filePathXml);
    	List<Map<String, Object>> dataList = new ArrayList<>();
    	List<Map<String, Object>> treeList = new ArrayList<>() ;
    	List<Map<String, Object>> list ;
    	for (String tabName : tab_map.keySet()) {
			list = (List<Map<String, Object>>)tab_map.get(tabName);
    		if(tabName.equals("cms_data_content")) {
    			dataList = list;
    		}else if(tabName.equals("cms_menu_tree")) {
    			treeList = list;
    		}
    	}
    	for(Map<String, Object> tree:treeList) {
    		//type: 0文件夹 1模型 2首页 3内容页 4其他
    		if(tree.get("MT_TYPE").toString().equals("2")) {
    			String menu = tree.get("MT_ID").toString();
       			//获取根据path获取实体的对象（菜单模型，文章自定义等）
    			CmsMenuTree cmtBypath = menuSer.getCmsMenuTreeByPath(tree,cmsModel);
				//判断当前这个是否存在 
    			if(cmtBypath != null) {
					int id = cmtBypath.getMtId();
    				// For an existing node, the data row found by the node's id in the XML is
    				// rebound to the local id and updated.
    				CmsDataContent c = getDataByList(menu, dataList);
    				c.setMcMenu(id);
    				ddao.update(c);
    			}else {
    				String mains = tree.get("MT_MAINS").toString();
    				mains = mains.substring(3,mains.length());
    				// An empty ancestor list after the first three characters marks a top-level
    				// node, which is inserted under parent 0.
    				if(mains.equals("")) {
    					//新增模型（文件夹，文章等等）并返回对象
    					CmsMenuTree cmt = menuSer.getCmsMenuTree(tree, cmsModel);
    					menuSer.insertMenuByXml(0, UserId, cmt);
						//然后对包含首页的菜单相关数据插入
    					insertDataByXml(menu,dataList,cmt.getMtId());
    				}else {
    					//先取截取id加上当前菜单id放到最后面  保证循环后最后一次对应的是插入数据的父级
						mains = mains + tree.get("MT_ID").toString();
						//本地数据库获取最接近数据库父级的id 这个id就是插入id的父级id
    					int id = menuSer.getParent(mains,treeList,cmsModel);
    					//返回需要插入的对象list 包括父级ID 和当前
						List<Map<String, Object>> cmtList =  menuSer.getNeedInsertIdByDataList(mains, treeList, cmsModel);
						// Each inserted node becomes the parent of the next one, so cmtList must
						// run from root to leaf; with local parent 10 and nodes A then B, A goes
						// under 10 and B under A's new id.
						for(Map<String, Object> map:cmtList) {
							CmsMenuTree cmsmenu = menuSer.getCmsMenuTree(map, cmsModel);
							menuSer.insertMenuByXml(id, UserId, cmsmenu);
							id = cmsmenu.getMtId();
    						// Data rows are inserted only for type-2 nodes in the chain, looked up
    						// by their id in the XML.
    						if(cmsmenu.getMtType() == 2) {
    							String menu1 = map.get("MT_ID").toString();
    							insertDataByXml(menu1,dataList,id);
    							
    						}
    						
						}
    				}
    			}
    		}
    	}
   }
	private boolean insertDataByXml(String menu,List<Map<String, Object>> dataList,int id) {
		//数据放到CmsDataContent 这个实体中
		CmsDataContent c = getDataByList(menu, dataList);
		c.setMcMenu(id);
		return save(c);
	}
	/**
	 * 从所有数据的集合中过滤只往当前数据对象
	 * @param menu
	 * @param dataList
	 * @return
	 */
	public  CmsDataContent getDataByList(String menu,List<Map<String, Object>> dataList) {
		// Matches rows on MC_MENU; when several match the last one wins, and when none match the
		// object has no content or type. The date is always set to now.
		CmsDataContent c = new CmsDataContent();
		for(Map<String, Object> data: dataList) {
			if(data.get("MC_MENU").toString().equals(menu)) {
				c.setMcContent(data.get("MC_CONTENT").toString());
				c.setMcType(Integer.parseInt(data.get("MC_TYPE").toString()));
				c.setMcDate(new Date());
			}
		}
		return c;
	}
	
	public boolean exportData(CmsMenuTree cmsMenuTree,HttpServletResponse response) {
		// Layout built here: with model path P and random name r, the XML moves to
		// P_r/TYPE_XML/dataMenu.xml, P_r is zipped to P_r.TYPE_ZIP and then deleted, and the
		// stream is named label_r.
		String filePath = TemplateUtils.getModelPath(cmsMenuTree.getMtLabel()) +"/"+ XML_NAME;
		try {
			List<CmsMenuTree> listCmt = menuSer.getListCmsMenuTreeByIds(cmsMenuTree);
			// No selected nodes returns false before any file is written.
			if(listCmt == null || listCmt.size() == 0) {
				return false;
			}
			CmsModel cmsModel = new CmsModel();
			cmsModel.setMoLabel(cmsMenuTree.getMtLabel());
			cmsModel.setMoId(cmsMenuTree.getMtModel());
			Map<String,Object> cdm =  getDataByModel(listCmt,cmsModel,cmsMenuTree.getMtOwner());
			ParseXml.createXml(filePath, cdm);
			String  modelName = cmsMenuTree.getMtLabel();
			String fileNameTime = FileUtils.getRandomFileName();
			String oldfilePath = TemplateUtils.getModelPath(cmsModel.getMoLabel());
			String fileNameZip = modelName + "_" + fileNameTime;
			//获取随机文件名，zip了之后删除的
			oldfilePath = oldfilePath + "_" + fileNameTime;
			//文件夹路径
			String filePathNew  = oldfilePath + File.separator +cmsModelSer.TYPE_XML ;
			FileUtils.FileMkdirs(filePathNew);
			FileUtils.moveToOtherFolders(filePath, filePathNew );
			//设置存放Zip文件路径
			String	fileZipPath = oldfilePath + "." + cmsModelSer.TYPE_ZIP;
			ZipUtils.zipFileWithTier(oldfilePath,fileZipPath);
			FileUtils.deleteDir(new File(oldfilePath));
			cmsModelSer.contentExport(response, oldfilePath, fileNameZip);
		} catch (Exception e) {
			// On any failure the XML file is deleted and the error is reported through
			// ValidationUtils.throwMessage.
			FileUtils.deleteDir(new File(filePath));
			e.printStackTrace();
			ValidationUtils.throwMessage("导出解析失败");
		}
	
		return true;
	}
	
	public boolean importData(CmsMenuTree cmsMenuTree, MultipartFile file,int userId)  {
		String NewfilePath = "";
		String fileZipPath = "";
		try {
			// getName keeps only the last path segment of the client-supplied file name.
			String fileName = new File(file.getOriginalFilename()).getName();
			//获取文件名字去掉后缀
			String fName =  fileName.substring(0, fileName.indexOf("."));
			//在新建的临时目录中接收和解压缩
			String filePath = java.nio.file.Files.createTempDirectory("cms").toString();
			NewfilePath = filePath;
			File targetFile = new File(filePath, fileName);
			file.transferTo(targetFile);// 一次性复制文件
			fileZipPath = filePath + File.separator + fileName ;
			// The zip must contain a dataMenu.xml entry before anything is extracted.
			boolean f1 = ZipUtils.readZipFile(fileZipPath, XML_NAME);
			ValidationUtils.isNotEmpty("zip无效", f1);
			// 解压zip
			ZipUtils.decompressZip(fileZipPath,filePath);
			// 删除zip文件
			FileUtils.deleteDir(new File(fileZipPath));	
		
			CmsModel model = new CmsModel();
			model.setMoId(cmsMenuTree.getMtModel());
			model = cmsModelSer.getById(model);
			//压缩的文件的路径
			String parPath = filePath + "/" + fName + File.separator + cmsModelSer.TYPE_XML ;
			boolean f = importModel(model, parPath, userId);
			// 删除文件夹
			FileUtils.deleteDir(new File(NewfilePath));	
			// A false result from importModel is reported with the same message after the temp
			// directory has been removed.
			ValidationUtils.isNotEmpty("zip无效", f);
		} catch (Exception e) {
			// 删除zip文件
			FileUtils.deleteDir(new File(fileZipPath));	
			// 删除文件夹
			FileUtils.deleteDir(new File(NewfilePath));	
			e.printStackTrace();
			ValidationUtils.throwMessage("导入解析失败,请确定导入文件正确");
		}
		return true;
	}

	@Override
	public List<CmsMenuTree> getRootNode(CmsModel cmsModel) {
		return null;
	}


}
