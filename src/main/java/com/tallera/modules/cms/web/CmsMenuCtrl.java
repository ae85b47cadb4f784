/*
 * Serves the cms/menu admin screens for the menu tree, where each menu's mtOwner decides what it
 * is bound to: 1 means a CmsDataContent record and 2 means a CmsPageModel template page, both
 * located by the menu id. Page handlers fill the Model with the menu, its parent and the bound
 * record, then return a view name. @ResponseBody handlers return service results through
 * success(...). The add and edit screens also receive the available view engines from CmsHandle.
 */
package com.tallera.modules.cms.web;

import com.tallera.common.config.Global;
import com.tallera.common.persistence.ResultModel;
import com.tallera.common.utils.ValidationUtils;
import com.tallera.common.web.AdminController;
import com.tallera.modules.cms.entity.CmsDataContent;
import com.tallera.modules.cms.entity.CmsMenuTree;
import com.tallera.modules.cms.entity.CmsModel;
import com.tallera.modules.cms.entity.CmsPageModel;
import com.tallera.modules.cms.handle.CmsHandle;
import com.tallera.modules.cms.service.CmsMenuService;
import com.tallera.modules.cms.service.CmsModelService;
import com.tallera.modules.cms.service.CmsPageService;
import com.tallera.modules.cms.service.CmsSimpleDataService;
import com.tallera.modules.cms.utils.TemplateUtils;
import com.tallera.modules.sys.entity.SysUser;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 目录
 */
@Controller
@RequestMapping("cms/menu")
public class CmsMenuCtrl extends AdminController {

	/**
	 * Passed to the edit view as its action attribute.
	 */
	private final String Action_Submit = "submit";

	@Autowired
	private CmsMenuService mpSer;
	@Autowired
	private CmsSimpleDataService cmsDataService;
	@Autowired
	private CmsPageService cmsPageService;
	@Autowired
	private CmsModelService cmsModelService;
	@Autowired
	private CmsHandle cmsHandle;

	/**
	 * 目录页面
	 * 
	 * @param cmsMenuTree
	 * @param model
	 * @return
	 */
	@RequestMapping("/add")
	public String add(CmsMenuTree cmsMenuTree, Model model) {
		// A zero mtMain means a top-level menu, so no parent is looked up.
		int pid = cmsMenuTree.getMtMain();
		if (pid != 0) {
			model.addAttribute("parent", mpSer.getMenuById(pid));
		}
		// viewType carries the engine list from CmsHandle; edit supplies the same list for the
		// shared content view.
		model.addAttribute("viewType", cmsHandle.getModelEngines());
		model.addAttribute("cmsMenuTree", cmsMenuTree);
		return "cms/menu/content";
	}

	/**
	 * 页面信息
	 * 
	 * @param cmsMenuTree
	 * @param model
	 * @return
	 */
	@RequestMapping("content/view")
	public String contentView(CmsMenuTree cmsMenuTree, Model model) {
		// The menu is reloaded by id and passed to ValidationUtils.isNotEmpty with the not-found
		// message before any of its fields are read.
		cmsMenuTree = mpSer.getMenuById(cmsMenuTree.getMtId());
		ValidationUtils.isNotEmpty("栏目不存在.", cmsMenuTree);
		// Only type 2 menus show bound content: owner 1 shows its data record, owner 2 its page
		// model and template file, and any other combination shows just the menu.
		if (cmsMenuTree.getMtOwner() == 1 && cmsMenuTree.getMtType() == 2) {
			CmsDataContent main = new CmsDataContent();
			main.setMcMenu(cmsMenuTree.getMtId());
			if (cmsMenuTree != null) {
				main = cmsDataService.get(main);
			}
			model.addAttribute("cmsDataContent", main);
		} else if (cmsMenuTree.getMtOwner() == 2 && cmsMenuTree.getMtType() == 2) {
			CmsPageModel main = new CmsPageModel();
			main.setPmMenu(cmsMenuTree.getMtId());
			if (cmsMenuTree != null) {
				main = cmsPageService.get(main);
			}
			model.addAttribute("cmsPageModel", main);

			// The page file is read from the model's template directory joined with pmPath, and
			// the preview links are built only when pmPath is non-null and non-empty.
			String modelPath = TemplateUtils.getModelPath(cmsMenuTree.getMtModel());
			if (main != null && main.getPmPath() != null && !"".equals(main.getPmPath())) {
				String modelName = cmsModelService.get(cmsMenuTree.getMtModel()).getMoLabel();
				model.addAttribute("pageContent", cmsPageService.getFileContent(modelPath + "/" + main.getPmPath()));
				// Example: context path '/app', pmPath 'news.html' and model label 'site' give
				// dynamicPath '/app/c/news.html?_model=site'.
				model.addAttribute("dynamicPath",
						request.getContextPath() + "/c" + "/" + main.getPmPath() + "?_model=" + modelName);
				// staticPath joins the context path, the templatePath config value, a slash, and
				// the result of TemplateUtils.modelView for this page and model label.
				model.addAttribute("staticPath", request.getContextPath() + Global.getConfig("templatePath") + "/"
						+ TemplateUtils.modelView(main.getPmPath(), modelName));
			}
		}
		model.addAttribute("cmsMenuTree", cmsMenuTree);
		return "cms/menu/info";
	}

	@RequestMapping("/home")
	public String home(CmsMenuTree cmsMenuTree, Model model) {
		model.addAttribute("cmsMenuTree", cmsMenuTree);
		return "cms/home";
	}

	/**
	 * 界面
	 * 
	 * @param cmsMenuTree
	 * @param model
	 * @return
	 */
	@RequestMapping("/index")
	public String main(CmsMenuTree cmsMenuTree, Model model) {
		model.addAttribute("cmsMenuTree", cmsMenuTree);
		return "cms/menu/list";
	}

	/**
	 * 信息查看
	 * 
	 * @param cmsMenuTree
	 * @param model
	 */
	@RequestMapping("/list")
	@ResponseBody
	public ResultModel list(CmsMenuTree cmsMenuTree, Model model) {
		// findList filters by the bound menu fields, and the list becomes the success payload.
		List<CmsMenuTree> data = mpSer.findList(cmsMenuTree);
		return success(data);
	}

	/**
	 * 目录添加，内容编辑
	 * 
	 * @param cmsMenuTree
	 * @return
	 */
	@RequestMapping("content/submit")
	@ResponseBody
	public ResultModel contentSubmit(CmsMenuTree cmsMenuTree) {
		// The session user's id overwrites mtUser; a positive mtId updates the menu, otherwise
		// saveMenu inserts it.
		cmsMenuTree.setMtUser(getSessionUser(SysUser.class).getUsId());
		if (cmsMenuTree.getMtId() > 0) {// 修改
			mpSer.updateMenu(cmsMenuTree);
		} else {// 添加
			mpSer.saveMenu(cmsMenuTree);
		}
		return success(null);
	}

	/**
	 * 目录修改
	 * 
	 * @param cmsMenuTree
	 * @param model
	 * @return
	 */
	@RequestMapping("/edit")
	public String edit(CmsMenuTree cmsMenuTree, Model model) {

		model.addAttribute("action", Action_Submit);
		// The menu is reloaded through getMenu, and its parent is added when mtMain is non-zero.
		cmsMenuTree = mpSer.getMenu(cmsMenuTree);
		int pid = cmsMenuTree.getMtMain();
		if (pid != 0) {
			model.addAttribute("parent", mpSer.getMenuById(pid));
		}
		// The bound record is added even when its lookup returns null; owners other than 1 and 2
		// get neither attribute.
		if (cmsMenuTree.getMtOwner() == 1) {
			CmsDataContent cmsDataContent = new CmsDataContent();
			cmsDataContent.setMcMenu(cmsMenuTree.getMtId());
			model.addAttribute("cmsDataContent", cmsDataService.get(cmsDataContent));
		} else if (cmsMenuTree.getMtOwner() == 2) {
			CmsPageModel cmsPageModel = new CmsPageModel();
			cmsPageModel.setPmMenu(cmsMenuTree.getMtId());
			model.addAttribute("cmsPageModel", cmsPageService.get(cmsPageModel));
		}
		model.addAttribute("viewType", cmsHandle.getModelEngines());
		model.addAttribute("cmsMenuTree", cmsMenuTree);
		return "cms/menu/content";
	}

	/**
	 * 目录删除
	 * 
	 * @param cmsMenuTree
	 * @return
	 */
	@RequestMapping("/delete")
	@ResponseBody
	public ResultModel delete(CmsMenuTree cmsMenuTree) {
		cmsMenuTree = mpSer.getMenu(cmsMenuTree);
		// Children are deleted first; both calls always run, and the payload is true only when
		// each reports true.
		boolean resChild = mpSer.deleteAllChild(cmsMenuTree);
		boolean res = mpSer.deleteMenu(cmsMenuTree);
		return success(resChild && res);
	}

	/**
	 * 数据添加和修改/ 提交数据
	 * 
	 * @param cmsDataContent
	 * @param model
	 * @return
	 */
	@RequestMapping("model/submitData")
	@ResponseBody
	public ResultModel modelSubmitData(CmsDataContent cmsDataContent, Model model) {
		boolean res = false;
		// Both paths stamp mcDate with the current time; mcId above zero updates, e.g. 7 updates
		// record 7, while 0 inserts.
		cmsDataContent.setMcDate(new Date());
		if (cmsDataContent.getMcId() > 0) {
			res = cmsDataService.update(cmsDataContent);// 数据修改
		} else {
			res = cmsDataService.save(cmsDataContent);// 数据添加
		}
		return success(res);
	}

	/**
	 * 绑定
	 * 
	 * @param cmsPageModel
	 * @param cmsMenuTree
	 * @param model
	 * @return
	 */
	@RequestMapping("model/binding")
	public String modelBinding(CmsPageModel cmsPageModel, CmsMenuTree cmsMenuTree, Model model) {
		// The page model is reloaded from its bound fields, while the menu is passed to the
		// binding view as submitted.
		cmsPageModel = cmsPageService.get(cmsPageModel);
		model.addAttribute("cmsPageModel", cmsPageModel);
		model.addAttribute("cmsMenuTree", cmsMenuTree);
		return "cms/menu/binding";
	}

	/**
	 * 校验目录名称是否存在
	 * 
	 * @param cmsMenuTree
	 * @param model
	 * @return
	 */
	@RequestMapping("/check")
	@ResponseBody
	public ResultModel check(CmsMenuTree cmsMenuTree, Model model) {
		// The boolean from mpSer.check for the bound menu fields is returned unchanged as the
		// payload.
		boolean res = mpSer.check(cmsMenuTree);
		return success(res);
	}

	/**
	 * 页面跳转
	 * 
	 * @param cmsMenuTree
	 * @param model
	 * @return
	 */
	@RequestMapping("/down")
	public String down(CmsMenuTree cmsMenuTree, Model model) {
		CmsModel cmsModel = new CmsModel();
		// Same model lookup and menu check as the data export page; the model label goes into
		// mtLabel for the cms/down view.
		int id = cmsMenuTree.getMtModel();
		cmsModel.setMoId(id);
		cmsModel = cmsModelService.getById(cmsModel);

		List<CmsMenuTree> listCmt = mpSer.getMenuListByModelAndOwner(cmsModel, cmsMenuTree.getMtOwner());
		if (listCmt == null || listCmt.size() == 0) {
			ValidationUtils.isNull("暂无数据导出", listCmt);
		}
		cmsMenuTree.setMtLabel(cmsModel.getMoLabel());

		model.addAttribute("cmsMenuTree", cmsMenuTree);
		return "cms/down";
	}

	/**
	 * 信息查看
	 * 
	 * @param cmsModel
	 * @param model
	 */
	@RequestMapping("/Homelist")
	@ResponseBody
	public ResultModel Treelist(CmsModel cmsModel, Model model) {
		// Treelist receives the bound model, and its list becomes the payload.
		List<CmsMenuTree> data = mpSer.Treelist(cmsModel);
		return success(data);
	}
}
