/*
 * Serves the cms/model admin screens for template models: listing, add and edit forms, saving,
 * deletion, enabling, and zip export and import. The list comes from TemplateUtils.modelList,
 * while single models go through CmsModelService. Delete and enable redirect back to the list
 * under adminPath. Export hands the HTTP response to the service, and import accepts only uploads
 * whose extension is zip, recording the session user.
 */
package com.tallera.modules.cms.web;

import com.tallera.common.persistence.ResultModel;
import com.tallera.common.utils.ValidationUtils;
import com.tallera.common.web.AdminController;
import com.tallera.modules.cms.entity.CmsModel;
import com.tallera.modules.cms.service.CmsModelService;
import com.tallera.modules.cms.utils.TemplateUtils;
import com.tallera.modules.sys.entity.SysUser;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

/**
 * 模型管理
 */
@Controller
@RequestMapping("cms/model")
public class CmsModelCtrl extends AdminController {

	/**
	 * Given to the add and edit views as their action attribute.
	 */
	private final String Action_Submit = "submit";
	@Autowired
	private CmsModelService cmsModelService;

	/**
	 * 文件管理首页
	 * 
	 * @param cmsModel
	 * @param model
	 * @return
	 */
	@RequestMapping("/index")
	public String index(CmsModel cmsModel, Model model) {
		// The list is read through TemplateUtils, so the bound cmsModel is not used here.
		model.addAttribute("data", TemplateUtils.modelList());
		return "cms/model";
	}

	/**
	 * 模型添加
	 * 
	 * @param cmsModel
	 * @param model
	 */
	@RequestMapping("/add")
	public String add(CmsModel cmsModel, Model model) {
		// add loads through getById while edit uses get; both render cms/model/content with action
		// 'submit'.
		cmsModel = cmsModelService.getById(cmsModel);
		model.addAttribute("action", Action_Submit);
		model.addAttribute("cmsModel", cmsModel);
		return "cms/model/content";
	}

	/***
	 * 提交数据
	 * 
	 * @param cmsModel
	 * @return
	 */
	@RequestMapping("/content/submit")
	@ResponseBody
	public ResultModel contentSubmit(CmsModel cmsModel) {
		boolean res = false;
		// The null check comes first so an unset moId goes to save instead of being compared; e.g.
		// moId 5 updates, while null or 0 saves.
		if (cmsModel.getMoId() != null && cmsModel.getMoId() > 0) {
			res = cmsModelService.update(cmsModel);
		} else {
			res = cmsModelService.save(cmsModel);
		}
		return success(res);
	}

	/**
	 * 模型修改
	 * 
	 * @param cmsModel
	 * @param model
	 * @return
	 */
	@RequestMapping("/edit")
	public String edit(CmsModel cmsModel, Model model) {
		model.addAttribute("action", Action_Submit);
		cmsModel = cmsModelService.get(cmsModel);
		model.addAttribute("cmsModel", cmsModel);
		return "cms/model/content";
	}

	/**
	 * 模型删除
	 * 
	 * @param cmsModel
	 * @return
	 */
	@RequestMapping("/delete")
	public String delete(CmsModel cmsModel) {
		cmsModelService.delete(cmsModel);
		// Redirects so the browser reloads the model list after the deletion.
		return "redirect:" + adminPath + "/cms/model/index";
	}

	/**
	 * 模型页面
	 * 
	 * @param cmsModel
	 * @return
	 */
	@RequestMapping("/content")
	public String modelContent(CmsModel cmsModel) {
		// The bound model is not used; only the shared cms/home view is returned.
		return "/cms/home";
	}

	/**
	 * 模型启用
	 * 
	 * @param cmsModel
	 * @return
	 */
	@RequestMapping("/use")
	public String run(CmsModel cmsModel) {
		// After the service enables the model, the browser is redirected back to the model list.
		cmsModelService.run(cmsModel);
		return "redirect:" + adminPath + "/cms/model/index";
	}

	/**
	 * 模型导出
	 * 
	 * @param cmsModel
	 * @return
	 */
	@RequestMapping("/export")
	public void exportModel(CmsModel cmsModel, HttpServletResponse response) {
		// The service receives the response and produces the export output itself; nothing is
		// returned here.
		cmsModelService.exportModel(cmsModel, response);
	}

	/**
	 * 模型导入
	 * 
	 * @param cmsModel
	 * @param file
	 * @return
	 */
	@RequestMapping("/import")
	@ResponseBody
	public ResultModel importModel(CmsModel cmsModel, MultipartFile file) {
		// 先进性文件格式判断
		String fileName = file.getOriginalFilename();// 文件名
		// Text after the last dot, e.g. 'theme.v1.zip' gives 'zip'; without a dot the whole name
		// is compared, and 'ZIP' does not match.
		String prefix = fileName.substring(fileName.lastIndexOf(".") + 1);// 获取文件后缀名
		ValidationUtils.isNotEmpty("请上传zip类型文件", prefix.equals("zip"));
		// The session user's id is passed to the service together with the uploaded file.
		int UserId = getSessionUser(SysUser.class).getUsId();
		boolean f = cmsModelService.importModel(cmsModel, file, UserId);
		return success(f);
	}

	/**
	 * 显示模型编辑器
	 * 
	 * @param cmsModel
	 * @param model
	 * @return
	 */
	@RequestMapping("/formFile")
	public String formFile(CmsModel cmsModel, Model model) {
		// The model is passed to the editor view as bound from the request, without a database
		// lookup.
		model.addAttribute("cmsModel", cmsModel);
		return "cms/model/form";
	}
}
