/*
 * Admin screens for dictionary entries under "dic": a list, an add/edit form, a detail page with
 * child entries, delete, and file import. The add and edit endpoints put the submit action and the
 * entry into the model for one shared view, "admin/dic/content". The JSON endpoints wrap
 * DicService results in a ResultModel through the inherited success helper.
 */
package com.tallera.modules.sys.web;

import com.tallera.common.persistence.ResultModel;
import com.tallera.common.web.AdminController;
import com.tallera.modules.sys.entity.SysDic;
import com.tallera.modules.sys.service.DicService;

import java.io.IOException;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

/**
 * 字典控制器
 */
@Controller
@RequestMapping("dic")
public class DicCtrl extends AdminController {

	/** 基础视图 **/
	private final String Root_View = "admin";

	/** 提交 **/
	private final String Action_Submit = "submit";

	@Autowired
	private DicService dicService;

	@RequestMapping("/index")
	public String index() {
		return "admin/dic/list";
	}

	@RequestMapping("/list")
	@ResponseBody
	public ResultModel list(SysDic dictionary, Model model) {
		List<SysDic> data = dicService.findList(dictionary);
		return success(data);
	}

	/**
	 * 字典内容
	 * 
	 * @param dictionary
	 * @param model
	 * @return
	 */
	@RequestMapping(value = "content/add")
	public String contentAdd(SysDic dictionary, Model model) {
		model.addAttribute("action", Action_Submit);
		model.addAttribute("dictionary", dictionary);
		return "admin/dic/content";
	}

	/**
	 * 字典内容
	 * 
	 * @param dictionary
	 * @return
	 */
	@RequestMapping("content/submit")
	@ResponseBody
	public ResultModel contentSubmit(SysDic dictionary) {
		boolean res = false;
		// An id above zero means an existing entry, so it is updated. Zero or less goes to save;
		// for example, dicId 0 from a blank add form creates a new entry.
		if (dictionary.getDicId() > 0) {
			res = dicService.update(dictionary);
		} else {
			res = dicService.save(dictionary);
		}
		return success(res);
	}

	@RequestMapping("content/view")
	public String contentView(SysDic dictionary, Model model) {
		// The bound parameter only needs to carry the id. It is replaced by the stored entry,
		// which may be null.
		dictionary = dicService.getDicById(dictionary);
		if (dictionary != null) {
			// Children are found by querying with a probe whose parent id is this entry's id. When
			// the entry is missing this is skipped, and the view gets no "child" attribute.
			SysDic main = new SysDic();
			main.setDicParentid(dictionary.getDicId());
			List<SysDic> data = dicService.findList(main);
			model.addAttribute("child", data);
		}
		model.addAttribute("dictionary", dictionary);
		return "admin/dic/dic-info";
	}

	/**
	 * 字典内容
	 * 
	 * @param dictionary
	 * @return
	 */
	@RequestMapping("content/edit")
	public String contentEdit(SysDic dictionary, Model model) {
		dictionary = dicService.getDicById(dictionary);
		// Reuses the add view. The loaded entry keeps its positive id, so the form's submit is
		// routed to update.
		model.addAttribute("action", Action_Submit);
		model.addAttribute("dictionary", dictionary);
		return "admin/dic/content";
	}

	@RequestMapping("content/delete")
	@ResponseBody
	public ResultModel contentDelete(SysDic dictionary) {
		boolean res = dicService.delete(dictionary);
		return success(res);
	}

	/**
	 * 字典导入
	 * 
	 * @return
	 */
	@RequestMapping("content/file")
	public String contentFile() {
		return "admin/dic/form";
	}

	@RequestMapping("content/import")
	@ResponseBody
	public ResultModel contentImport(MultipartFile file) throws IOException {
		// The boolean from the import is wrapped by success whether it is true or false. An
		// IOException from reading the upload propagates out of the handler.
		boolean res = dicService.importData(file);
		return success(res);
	}
}
