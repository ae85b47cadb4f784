/*
 * Admin controller for pages, each tied to an entry of a menu tree. Menu entries and their page
 * content are read and written through the menu and page services, while previews load template
 * files from disk through TemplateUtils and FileUtils. The data screens reload the stored page,
 * attach the submitted menu entry and let CmsHandle build a data tree from it. Pages of one model
 * can be exported and imported, where import accepts only file names ending in zip, and the
 * content view shows one entry with its parent and children for the session user.
 */
package com.tallera.modules.cms.web;

import com.tallera.common.persistence.ResultModel;
import com.tallera.common.utils.FileUtils;
import com.tallera.common.utils.StringUtils;
import com.tallera.common.utils.ValidationUtils;
import com.tallera.common.web.AdminController;
import com.tallera.modules.cms.entity.CmsMenuTree;
import com.tallera.modules.cms.entity.CmsModel;
import com.tallera.modules.cms.entity.CmsPageModel;
import com.tallera.modules.cms.handle.CmsHandle;
import com.tallera.modules.cms.service.CmsMenuService;
import com.tallera.modules.cms.service.CmsModelService;
import com.tallera.modules.cms.service.CmsPageService;
import com.tallera.modules.cms.utils.TemplateUtils;
import com.tallera.modules.sys.entity.SysUser;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

/**
 * 页面控制类
 *
 */
@Controller
@RequestMapping("cms/page")
public class CmsPageCtrl extends AdminController {

	@Autowired
	private CmsPageService pageSer;
	@Autowired
	private CmsMenuService menuSer;
	@Autowired	
	private CmsModelService modelSer;
	@Autowired
	private CmsHandle cmsHandle;	
	/**
	 * Same service type as modelSer; the model lookups in the export and import screens use this
	 * field.
	 */
	@Autowired
	private CmsModelService cmsModelService;
	
	@RequestMapping("/index")
	public String index(CmsModel cmsModel, Model model) {
		// The index view always receives owner 2, the same value that newIndex and contentView
		// pass.
		model.addAttribute("owner", 2);
		return "cms/page/index";
	}
	
	// 页面提交
	@RequestMapping("/submit")
	@ResponseBody
	public ResultModel submit(CmsPageModel cmsPageModel, Model model) throws IOException {
		boolean res = this.pageSer.savePageContent(cmsPageModel);
		return this.success(res);
	}
		
	// 菜单内容修改
	@RequestMapping("/menu/edit")
	public String menuAdd(CmsMenuTree cmsMenuTree, Model model) {
		// An mtId above 0 means an existing entry, which is reloaded with its page; otherwise the
		// form gets neither attribute.
		if (cmsMenuTree.getMtId() > 0) {
			cmsMenuTree = this.menuSer.getMenuById(cmsMenuTree.getMtId());
			CmsPageModel page = this.pageSer.getPageByMenu(cmsMenuTree.getMtId());
			model.addAttribute("cmsMenuTree", cmsMenuTree);
			model.addAttribute("cmsPageModel", page);
		}
		// This check reads the reloaded entry when there is one, else the submitted mtMain, so a
		// new entry can be opened under a chosen parent.
		if (cmsMenuTree.getMtMain() > 0) {
			CmsMenuTree main = this.menuSer.getMenuById(cmsMenuTree.getMtMain());			
			model.addAttribute("parent", main);
		}	
		// The form receives the view engines offered by CmsHandle.
		model.addAttribute("viewType", this.cmsHandle.getModelEngines());
		
		return "cms/page/menu_content";
	}
	
	// 菜单内容预览
	@RequestMapping("/menu/detail")
	public String menuDetail(CmsMenuTree cmsMenuTree, Model model) throws Exception {
		// A missing entry still reaches the view as null, without a pageModel attribute.
		cmsMenuTree = this.menuSer.getMenuById(cmsMenuTree.getMtId());		
		if (cmsMenuTree != null) {
			CmsPageModel page = this.pageSer.getPageByMenu(cmsMenuTree.getMtId());
			// A preview is built only when the entry has a page that carries a path.
			if (page != null && StringUtils.isNotEmpty(page.getPmPath())) {
				// The model's label locates the template file under the page path, and both the
				// dynamic and static paths are set to that label.
				String modelName = this.modelSer.get(cmsMenuTree.getMtModel()).getMoLabel();
				String modelFilePath = TemplateUtils.getModelViewPath(page.getPmPath(), modelName);				
				page.setDynamicPath(modelName);
				page.setStaticPath(modelName);
				String fileContent=FileUtils.getFileContent(modelFilePath);
				page.setFileContent(fileContent);
				model.addAttribute("pageModel", page);				  
			}
		}
		model.addAttribute("cmsMenuTree", cmsMenuTree);
		return "cms/page/menu_detail";
	}
	
	// 菜单内容提交
	@RequestMapping("/menu/submit")
	@ResponseBody
	public ResultModel menuSubmit(CmsMenuTree cmsMenuTree, CmsPageModel model) throws IOException {
		// mtUser is set from the session user's id before anything is saved.
		cmsMenuTree.setMtUser(this.getSessionUser(SysUser.class).getUsId());

		model.setMenu(cmsMenuTree);
		// 验证菜单信息是否存在
		this.menuSer.verifyLabel(cmsMenuTree);		
		if (cmsMenuTree.getMtId() > 0) {
			this.pageSer.update(model);			
		} else {
			this.pageSer.save(model);			
		}
		return this.success(null);
	}
	
	// 删除菜单
	@RequestMapping("/menu/delete")
	@ResponseBody
	public ResultModel menuDelete(CmsMenuTree cmsMenuTree) {
		// The entry is reloaded so the page service deletes with the stored fields, not only the
		// submitted id.
		cmsMenuTree = this.menuSer.getMenuById(cmsMenuTree.getMtId());	
		this.pageSer.delete(cmsMenuTree);		
		return this.success(null);
	}
	
	// 数据页面
	@RequestMapping("/data/view")
	public String dataView(CmsPageModel cmsPageModel, CmsMenuTree cmsMenuTree,
			Model model) {
		// The page is reloaded, but the submitted menu entry, not a stored one, is attached to it.
		cmsPageModel = this.pageSer.get(cmsPageModel);
		cmsPageModel.setMenu(cmsMenuTree);
		model.addAttribute("pageModel", cmsPageModel);
		return "cms/page/data";
	}
	
	// 获取数据列表
	@RequestMapping("/data/list")
	@ResponseBody
	public ResultModel dataList(CmsPageModel cmsPageModel, CmsMenuTree cmsMenuTree,
			Model model) throws Exception {
		cmsPageModel = this.pageSer.get(cmsPageModel);
		cmsPageModel.setMenu(cmsMenuTree);
		// CmsHandle builds the returned tree from the reloaded page and the attached entry.
		List<CmsMenuTree> dataTree = this.cmsHandle.getDataTree(cmsPageModel);
		return this.success(dataTree);
	}
	
	// 数据提交
	@RequestMapping("/data/submit")
	@ResponseBody
	public ResultModel dataSubmit(CmsPageModel cmsPageModel) {
		boolean res = this.pageSer.savePageData(cmsPageModel);		
		return this.success(res);
	}
	
	/**
	 * 页面迁移
	 */
	@RequestMapping("/menu/export")
	public String export(CmsMenuTree cmsMenuTree,Model model){
		
		CmsModel cmsModel = new CmsModel();
		//获取模型id
		int id = cmsMenuTree.getMtModel();
		cmsModel.setMoId(id);
		// The model is looked up by the entry's mtModel, and its menus are then listed for that
		// model and the submitted owner.
		cmsModel = this.cmsModelService.getById(cmsModel);
		List<CmsMenuTree> listCmt = this.menuSer.getMenuListByModelAndOwner(cmsModel, cmsMenuTree.getMtOwner());
		// A null or empty menu list goes to ValidationUtils.isNull with a no-data message before
		// the export view is shown.
		if(listCmt == null || listCmt.size() == 0) {				
			ValidationUtils.isNull("暂无数据导出",listCmt);
		}

		// The model's label is copied into mtLabel for the export view.
		cmsMenuTree.setMtLabel(cmsModel.getMoLabel());

		model.addAttribute("cmsMenuTree",cmsMenuTree);
		return "cms/page/export";
	}
	
	@RequestMapping("/import")
	public String importP(CmsMenuTree cmsMenuTree,Model model){		
		CmsModel cmsModel = new CmsModel();
		//获取模型类型
		int id = cmsMenuTree.getMtModel();	
		cmsModel.setMoId(id);
		// The import form repeats the same model lookup, and mtModel is set back to the requested
		// id.
		cmsModel = this.cmsModelService.getById(cmsModel);		
		cmsMenuTree.setMtLabel(cmsModel.getMoLabel());
		cmsMenuTree.setMtModel(id);
		model.addAttribute("cmsMenuTree",cmsMenuTree);
		return "cms/page/import";
	}
	
	@RequestMapping("/export/submit")
	public void export(CmsMenuTree cmsMenuTree, HttpServletResponse response) {		
		// Returns void: the page service writes the export straight into the response, so no view
		// is rendered.
		this.pageSer.exportPage(cmsMenuTree,response);
	}
	@RequestMapping("import/submit")
	@ResponseBody
	public ResultModel importPage(CmsMenuTree cmsMenuTree,MultipartFile file){		
		String fileName = file.getOriginalFilename();
		// The suffix is the text after the last dot; "pages.zip" gives "zip", "pages.ZIP" gives
		// "ZIP" and fails the exact comparison, and a name with no dot yields the whole name.
		String prefix = fileName.substring(fileName.lastIndexOf(".")+1);

		ValidationUtils.isNotEmpty("请上传zip类型文件",prefix.equals("zip"));

		// The session user's id goes with the upload to the page service.
		int userId = this.getSessionUser(SysUser.class).getUsId();
		this.pageSer.importPage(cmsMenuTree,file,userId);
		
		return this.success(true);
	}

	/**
	 * 页面中心首页
	 */
	@RequestMapping("/newIndex")
	public String newIndex(CmsModel  cmsModel, CmsMenuTree cmsMenuTree, Model model){		  
		// A nonzero mtId loads that entry for the page center view.
		if(cmsMenuTree.getMtId() != 0){			
			cmsMenuTree = this.menuSer.getMenuById(cmsMenuTree.getMtId());
			model.addAttribute("cmsMenuModelTree", cmsMenuTree);			
		}				
		model.addAttribute("owner",2);
		return "cms/page/newIndex";		
	}
	
	/**
	 * 页面详细信息显示
	 */
	@RequestMapping("/content/view")
	public String contentView(CmsMenuTree cmsMenuTree, Model model){
		// mtType is forced to 2 before the child lookup, so children are queried with type 2 for
		// the session user.
		cmsMenuTree.setMtType(2);
		int userId = this.getSessionUser(SysUser.class).getUsId();
		List<CmsMenuTree> child=this.menuSer.getModelChild(cmsMenuTree,userId);

		// A nonzero mtId shows that entry and its parent; otherwise the view gets the model id,
		// the user id and owner 2.
		if (cmsMenuTree.getMtId() != 0) {
			
			cmsMenuTree=this.menuSer.getMenuById(cmsMenuTree.getMtId());
			model.addAttribute("cmsMenuModelTree", cmsMenuTree);							
			
			// A missing entry or an mtMain of 0 gets a placeholder parent bound to the session
			// user.
			if (cmsMenuTree != null &&  cmsMenuTree.getMtMain() != 0) {
				model.addAttribute("parent",this.menuSer.getMenuById(cmsMenuTree.getMtMain()));
			} else {
				// 根节点显示
				CmsMenuTree cmsM = new CmsMenuTree();				
				cmsM.setMtName("根节点");
				cmsM.setMtUser(userId);
				model.addAttribute("parent", cmsM);
			}			
		}else{
			model.addAttribute("model", cmsMenuTree.getMtModel());		
			model.addAttribute("userId", userId);
			model.addAttribute("owner", 2);
		}
		
		model.addAttribute("child", child);
		return "cms/page/page-info";
		
	}
}
