/*
 * Create, read, update and delete for permission records under "power". It covers a list page fed
 * by a JSON list call, a detail view with child permissions, a shared add/edit form, and delete.
 * Saving is a normal form post that redirects back to the index page rather than returning JSON.
 */
package com.tallera.modules.sys.web;

import com.tallera.common.annotation.RequestLog;
import com.tallera.common.persistence.ResultModel;
import com.tallera.common.web.AdminController;
import com.tallera.modules.sys.entity.SysPermission;
import com.tallera.modules.sys.service.PowerService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 权限控制器
 */
@Controller
@RequestMapping("power")
public class PowerCtrl extends AdminController {
	/** 提交 **/
	private final String Action_Submit = "submit";
	@Autowired
	private PowerService powerSer;

	@RequestMapping("index")
	public String index(SysPermission orgn, Model model) {
		return "admin/power/list";
	}

	@RequestMapping("list")
	@ResponseBody
	public ResultModel list(SysPermission per) {
		List<SysPermission> data = powerSer.findList(per);
		return success(data);
	}

	@RequestMapping(value = "content/view")
	public String contentView(SysPermission per, Model model) {
		// Replaces the bound parameter with the stored record, which may be null. Children are
		// queried only when the record exists.
		per = powerSer.getPowerById(per);
		if (per != null) {
			List<SysPermission> data = powerSer.getChildPower(per);
			model.addAttribute("child", data);
		}
		model.addAttribute("power", per);
		return "admin/power/power-info";
	}

	@RequestMapping(value = "content/add")
	public String contentAdd(SysPermission per, Model model) {
		model.addAttribute("action", Action_Submit);
		model.addAttribute("power", per);
		return "admin/power/content";
	}

	@RequestMapping(value = "content/edit")
	public String contentEdit(SysPermission per, Model model) {
		// Edit loads the stored permission, so its positive peId sends the form submit to update.
		per = powerSer.getPowerById(per);
		model.addAttribute("action", Action_Submit);
		model.addAttribute("power", per);
		return "admin/power/content";
	}

	@RequestLog(title = "权限删除", type = 70)
	@RequestMapping(value = "content/delete")
	@ResponseBody
	public ResultModel contentDelete(SysPermission per, Model model) {
		// The delete result is returned as JSON, while saving below redirects instead.
		boolean res = powerSer.deletePermission(per);
		return success(res);
	}
	
	@RequestLog(title = "权限编辑", type = 80)
	@RequestMapping(value = "content/submit")
	public String contentSubmit(SysPermission per, Model model) {
		// A peId above zero updates. Otherwise a new permission is saved; for example, a blank add
		// form sends peId 0.
		if (per.getPeId() > 0) {
			powerSer.update(per);
		} else {
			powerSer.save(per);
		}
		// The save result is discarded, and the browser is always sent back to the index page.
		return "redirect:" + adminPath + "/power/index";
	}
}
