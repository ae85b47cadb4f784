/*
 * Serves the admin pages and JSON endpoints under cms/data that manage menu entries together with
 * the data-content record tied to each one through its mcMenu field. Page handlers load a
 * CmsMenuTree into the Model, plus its parent when mtMain is non-zero, and return a view name.
 * Handlers marked @ResponseBody wrap service results in success(...). Saving a type 2 menu chains
 * directly into modelSubmitData. The import and export handlers pass the uploaded file or the
 * servlet response to CmsSimpleDataService.
 */
package com.tallera.modules.cms.web;

import com.tallera.common.persistence.ResultModel;
import com.tallera.common.utils.ValidationUtils;
import com.tallera.common.web.AdminController;
import com.tallera.modules.cms.entity.CmsDataContent;
import com.tallera.modules.cms.entity.CmsMenuTree;
import com.tallera.modules.cms.entity.CmsModel;
import com.tallera.modules.cms.service.CmsMenuService;
import com.tallera.modules.cms.service.CmsModelService;
import com.tallera.modules.cms.service.CmsSimpleDataService;
import com.tallera.modules.sys.entity.SysUser;

import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

/**
 * 简单数据
 */
@Controller
@RequestMapping("cms/data")
public class CmsDataCtrl extends AdminController {

	@Autowired
	private CmsMenuService cmsMenuSer;
	@Autowired
	private CmsSimpleDataService cmsDataSer;
	@Autowired
	private CmsModelService cmsModelService;

	@RequestMapping("/index")
	public String index(CmsModel cmsModel, Model model) {
		// owner is fixed at 1 for this view, the same mtOwner value that edit and menuDelete treat
		// as a menu carrying data content.
		model.addAttribute("owner",1);
		return "cms/data/index";
	}

	/**
	 * 数据列表
	 * 
	 * @param cmsMenuTree
	 * @param model
	 * @return
	 */
	@RequestMapping("/list")
	@ResponseBody
	public ResultModel list(CmsMenuTree cmsMenuTree, Model model) {
		// getMenu does the filtering by the bound menu fields, and the list it returns becomes the
		// success payload.
		List<CmsMenuTree> data = cmsDataSer.getMenu(cmsMenuTree);
		return success(data);
	}

	@RequestMapping("/add")
	public String add(CmsMenuTree cmsMenuTree, Model model) {
		int pid = cmsMenuTree.getMtMain();
		// A zero mtMain means a top-level entry, so no parent is looked up; otherwise the parent
		// menu is shown with the form.
		if (pid != 0) {
			model.addAttribute("parent", cmsMenuSer.getMenuById(pid));
		}
		model.addAttribute("cmsMenuTree", cmsMenuTree);
		return "cms/data/data_content";
	}

	/**
	 * 目录添加修改
	 * 
	 * @param cmsMenuTree
	 * @param cmsDataContent
	 * @param model
	 * @return
	 */
	@RequestMapping("/submit")
	@ResponseBody
	public ResultModel Submit(CmsMenuTree cmsMenuTree, CmsDataContent cmsDataContent, Model model) {
		// The id of the current session user replaces any mtUser value bound from the request,
		// before validation and saving.
		cmsMenuTree.setMtUser(getSessionUser(SysUser.class).getUsId());
		// 判断标题是否重复
		cmsMenuSer.verifyLabel(cmsMenuTree);
		// 目录，目录修改
		if (cmsMenuTree.getMtId() > 0) {
			// A positive mtId marks an existing menu to update; zero or below goes to saveByMenu
			// as a new entry.
			cmsDataSer.updateByMenu(cmsMenuTree);
		} else {
			cmsDataSer.saveByMenu(cmsMenuTree);// 目录添加
			// After insertion the menu is re-read by the id it now holds, so the mtType test below
			// sees the stored row rather than only the submitted fields.
			cmsMenuTree = cmsMenuSer.getMenuById(cmsMenuTree.getMtId());
		}
		// 二级目录 添加 为编辑内容
		if (cmsMenuTree.getMtType() == 2) {
			// Type 2 menus get their content saved in the same request: the content is linked
			// through mcMenu and passed straight to modelSubmitData, whose ResultModel is
			// discarded, so this endpoint answers success(null) whenever no exception occurs.
			cmsDataContent.setMcMenu(cmsMenuTree.getMtId());
			modelSubmitData(cmsDataContent, model);
		}
		return success(null);
	}

	/**
	 * 查看数据
	 * 
	 * @param cmsMenuTree
	 * @param model
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/data/detail")
	public String menuDetail(CmsMenuTree cmsMenuTree, Model model) throws Exception {
		// The menu is re-read by id; when none is found the view receives a null cmsMenuTree and
		// no cmsDataContent.
		cmsMenuTree = cmsMenuSer.getMenuById(cmsMenuTree.getMtId());
		if (cmsMenuTree != null) {
			CmsDataContent dataContent = cmsDataSer.getDataContent(cmsMenuTree);
			model.addAttribute("cmsDataContent", dataContent);
		}
		model.addAttribute("cmsMenuTree", cmsMenuTree);
		return "cms/data/data_detail";
	}

	/**
	 * 数据添加和修改/ 提交数据
	 * 
	 * @param cmsDataContent
	 * @param model
	 * @return
	 */
	@RequestMapping("data/submitData")
	@ResponseBody
	public ResultModel modelSubmitData(CmsDataContent cmsDataContent, Model model) {
		boolean res = false;
		// Both insert and update stamp mcDate with the current server time, so any date sent by
		// the client is overwritten.
		cmsDataContent.setMcDate(new Date());
		// mcId above zero selects update, e.g. mcId 7 updates record 7 while 0 inserts a new one;
		// the service's boolean becomes the payload.
		if (cmsDataContent.getMcId() > 0) {
			res = cmsDataSer.update(cmsDataContent);// 数据修改
		} else {
			res = cmsDataSer.save(cmsDataContent);// 数据添加
		}
		return success(res);
	}

	/**
	 * 数据目录修改
	 * 
	 * @param cmsMenuTree
	 * @param model
	 * @return
	 */
	@RequestMapping("/edit")
	public String edit(CmsMenuTree cmsMenuTree, Model model) {
		// The menu is reloaded from the bound fields through getMenu; add and edit render the same
		// data_content view.
		cmsMenuTree = cmsMenuSer.getMenu(cmsMenuTree);
		int pid = cmsMenuTree.getMtMain();
		if (pid != 0) {
			model.addAttribute("parent", cmsMenuSer.getMenuById(pid));
		}
		if (cmsMenuTree.getMtId() > 0) {// 修改
			// 如果是存在内容并且拥有数据模型编辑
			if (cmsMenuTree.getMtOwner() == 1) {
				// Only menus with mtOwner 1 carry data content; it is looked up by mcMenu and
				// added to the view only when found.
				CmsDataContent main = new CmsDataContent();
				main.setMcMenu(cmsMenuTree.getMtId());
				main = cmsDataSer.get(main);
				if (main != null) {
					model.addAttribute("cmsDataContent", main);
				}
			}
		}
		model.addAttribute("cmsMenuTree", cmsMenuTree);
		return "cms/data/data_content";
	}

	@RequestMapping("/delete")
	@ResponseBody
	public ResultModel delete(CmsMenuTree cmsMenuTree) {
		cmsMenuTree = cmsMenuSer.getMenu(cmsMenuTree);
		// Children are deleted before the menu itself; both calls always run, and the payload is
		// true only when each reports true.
		boolean resChild = cmsMenuSer.deleteAllChild(cmsMenuTree);
		boolean res = cmsMenuSer.deleteMenu(cmsMenuTree);
		return success(resChild && res);
	}

	/**
	 * 数据目录删除
	 * @param cmsMenuTree
	 * @return
	 */
	@RequestMapping("/data/delete")
	@ResponseBody
	public ResultModel menuDelete(CmsMenuTree cmsMenuTree) {
		cmsMenuTree = cmsMenuSer.getMenu(cmsMenuTree);
		// Only mtOwner 1 menus are handled here: the linked content record is looked up and
		// deleted, then the menu row, without calling deleteAllChild; any other owner gets
		// success(false) and nothing is deleted.
		if (cmsMenuTree.getMtOwner() == 1) {
			CmsDataContent main = new CmsDataContent();
			main.setMcMenu(cmsMenuTree.getMtId());
			main = cmsDataSer.get(main);
			boolean resModel = cmsDataSer.delete(main);
			boolean res = cmsMenuSer.deleteMenu(cmsMenuTree);
			// True only when both the content deletion and the menu deletion report true.
			return success(res && resModel);
		}
		return success(false);
	}

	/**
	 * 导出页面
	 * @param cmsMenuTree
	 * @param model
	 * @return
	 */
	@RequestMapping("/export")
	public String export(CmsMenuTree cmsMenuTree, Model model) {
		CmsModel cmsModel=new CmsModel();
		// The model id comes from the menu's mtModel field, and the model's label is copied into
		// mtLabel for the export view.
		int id=cmsMenuTree.getMtModel();
		cmsModel.setMoId(id);
		cmsModel=cmsModelService.getById(cmsModel);
		//校验下拉是否存在数据--中间表
		List<CmsMenuTree> listCmt = cmsMenuSer.getMenuListByModelAndOwner(cmsModel,cmsMenuTree.getMtOwner());
		// The menus bound to this model and owner are fetched first; a null or empty list is
		// handed to ValidationUtils.isNull with the no-data message before the page is returned.
		if (listCmt == null || listCmt.size() == 0) {
			ValidationUtils.isNull("暂无数据导出", listCmt);
		}
		cmsMenuTree.setMtLabel(cmsModel.getMoLabel());
		model.addAttribute("cmsMenuTree", cmsMenuTree);
		return "cms/data/export";
	}
	
	/**
	 * 导入页面
	 * @param cmsMenuTree
	 * @param model
	 * @return
	 */
	@RequestMapping("/import")
	public String importS(CmsMenuTree cmsMenuTree, Model model) {
		CmsModel cmsModel=new CmsModel();
		int id=cmsMenuTree.getMtModel();
		cmsModel.setMoId(id);
		cmsModel=cmsModelService.getById(cmsModel);
		// Same model lookup as export but without the data check; mtModel is set back to the same
		// id for the import view.
		cmsMenuTree.setMtLabel(cmsModel.getMoLabel());
		cmsMenuTree.setMtModel(id);
		model.addAttribute("cmsMenuTree", cmsMenuTree);
		return "cms/data/import";
	}
	
	/**
	 * 导出操作
	 * @param cmsMenuTree
	 * @param model
	 * @return
	 */
	@RequestMapping("/export/submit")
	public void exportData(CmsMenuTree cmsMenuTree, HttpServletResponse response) {
		// The handler returns nothing itself and leaves producing the output to the service, which
		// receives the response.
		cmsDataSer.exportData(cmsMenuTree, response);
	}
	
	/**
	 * 数据导入
	 * @param cmsMenuTree
	 * @param file
	 * @return
	 */
	@RequestMapping("/import/submit")
	@ResponseBody
	public ResultModel importData(CmsMenuTree cmsMenuTree, MultipartFile file) {
		String fileName = file.getOriginalFilename();
		// The extension is the text after the last dot, so 'pack.v2.zip' gives 'zip'; a name
		// without a dot gives lastIndexOf -1, so the whole name is compared, and the comparison is
		// case-sensitive, so 'ZIP' does not match.
		String prefix = fileName.substring(fileName.lastIndexOf(".") + 1);
		ValidationUtils.isNotEmpty("请上传zip类型文件", prefix.equals("zip"));
		int UserId = getSessionUser(SysUser.class).getUsId();
		// The importing user's id is taken from the session and passed to the service together
		// with the file.
		boolean f = cmsDataSer.importData(cmsMenuTree, file, UserId);
		return success(f);
	}
	
}
