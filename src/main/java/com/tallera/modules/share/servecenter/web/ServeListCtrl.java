/*
 * Spring MVC controller under the admin path for service records: it lists them, drives one
 * content page for creating, editing, viewing and deleting them, and serves their log pages and
 * power assignments. Each handler binds the request into a ServeList or ServeListLog, passes it to
 * the injected ServeListService, and then fills a model for a view, redirects to the list, or
 * writes a result straight to the response.
 */
package com.tallera.modules.share.servecenter.web;

import com.tallera.common.persistence.Page;
import com.tallera.common.persistence.ResultModel;
import com.tallera.common.web.BaseController;
import com.tallera.modules.share.servecenter.entity.ServeList;
import com.tallera.modules.share.servecenter.entity.ServeListLog;
import com.tallera.modules.share.servecenter.service.ServeListService;
import com.tallera.modules.sys.entity.SysUser;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("${adminPath}/servelist")
public class ServeListCtrl extends BaseController {
	/**
	 * These strings are compared with the {action} path variable by content and getPower; an
	 * action that matches none of them just renders the page.
	 */
	private final String Action_Submit = "submit";
	private final String Action_Edit = "edit";
	private final String Action_Delete = "delete";
	private final String Action_View = "view";
	@Autowired
	private ServeListService dsSer;

	@RequestMapping(value = "/list")
	public String list(ServeList ds,
			@RequestParam(defaultValue = "1") int pageNo,
			@RequestParam(defaultValue = "15") int pageSize, Model model) {
		// When the request omits them, pageNo is 1 and pageSize is 15.
		Page<ServeList> data = dsSer.findList(ds, pageNo, pageSize);
		model.addAttribute("data", data);
		model.addAttribute("serverUrl", getBaseServerPath());
		return "data/serve/list";
	}

	@RequestMapping("content/{action}")
	public String content(ServeList dt, @PathVariable("action") String action,
			Model model) {
		if (action.equals(Action_Submit)) {
			// An id of 0 means a new record
			if (dt.getSeId() != 0) {
				dsSer.update(dt);
			} else {
				// Only new records get a creator, taken from the session user's id.
				dt.setSeCuser(getSessionUser(SysUser.class).getUsId());
				dsSer.save(dt);
			}
			return "redirect:" + adminPath + "/servelist/list";
		} else if (action.equals(Action_Edit) || action.equals(Action_View)) {
			// Edit and view reload the stored record, so the form shows saved values rather than
			// the bound request fields.
			dt = dsSer.get(dt);
		} else if (action.equals(Action_Delete)) {
			dsSer.delete(dt);
			return "redirect:" + adminPath + "/servelist/list";
		}
		model.addAttribute("ds", dt);
		model.addAttribute("action", action);
		return "data/serve/content";
	}

	@RequestMapping("/get")
	@ResponseBody
	public ResultModel get(ServeList ds) {
		ds = dsSer.get(ds);
		// Answers 1 when a record exists for the bound key and 0 otherwise.
		if (ds != null)
			return success(1);
		return success(0);
	}

	@RequestMapping("/log")
	public String glogview(ServeListLog dlog, @RequestParam(defaultValue = "1") int pageNo,
						   @RequestParam(defaultValue = "15") int pageSize, Model model) {
		Page<ServeListLog> data = dsSer.findLog(dlog, pageNo, pageSize);
		model.addAttribute("data", data);
		return "data/serve/log";
	}

	@RequestMapping("/power/{action}")
	public ModelAndView getPower(@PathVariable("action")String action,ServeList ds){
		ModelAndView mv = new ModelAndView("data/serve/power");
		if (action.equals(Action_Submit)) {
			boolean res = dsSer.addPower(ds);
			// The result is written to the response directly, so returning null means no view is
			// rendered.
			printSuccess(res);
			return null;
		}else if(action.equals(Action_View)){
			printSuccess(dsSer.findOrgnPower(ds));
			return null;
		}
		// Any other action opens the power page with the record as bound from the request.
		mv.addObject("ds",ds);
		return mv;
	}

}
