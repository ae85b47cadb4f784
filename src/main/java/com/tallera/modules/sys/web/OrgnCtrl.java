/*
 * Admin endpoints for departments under "orgn/": tree listing, add/edit/view pages, save and
 * delete, the users in a department, and department-role assignment. Page handlers fill a model
 * for "admin/orgn/..." views. JSON handlers wrap service results through success, and the role
 * submission writes its result directly with printSuccess. Changing calls carry RequestLog, with
 * type 80 for edits and 70 for deletes.
 */
package com.tallera.modules.sys.web;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.tallera.common.annotation.RequestLog;
import com.tallera.common.persistence.ResultModel;
import com.tallera.common.web.AdminController;
import com.tallera.modules.sys.entity.OrgnUserTree;
import com.tallera.modules.sys.entity.SysOrgan;
import com.tallera.modules.sys.entity.SysRole;
import com.tallera.modules.sys.entity.SysUser;
import com.tallera.modules.sys.service.OrganService;
import com.tallera.modules.sys.service.RoleService;
import com.tallera.modules.sys.service.UserService;
import com.tallera.modules.sys.utils.TreeTool;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**
 * 部门控制器
 */
@Controller
@RequestMapping("orgn/")
public class OrgnCtrl extends AdminController {

	/** 提交 **/
	private final String Action_Submit = "submit";

	@Autowired
	private OrganService oSer;

	@Autowired
	private RoleService rSer;

	@Autowired
	private UserService uSer;

	@RequestMapping("index")
	public String index(SysOrgan orgn, Model model) {
		return "admin/orgn/list";
	}

	@RequestMapping("list")
	@ResponseBody
	public ResultModel list(SysOrgan orgn, Model model) {
		List<SysOrgan> data = oSer.findList(orgn);
		// Nests the flat list into JSON. ogId identifies a node, ogOwner names its parent, and
		// children go under "children". The requested ogOwner, as text, is the root; for example,
		// ogOwner 0 gives root "0".
		JSONArray tree = new TreeTool(data).setChildren_key("children").setId_key("ogId").setParent_key("ogOwner")
				.setRoot_id(orgn.getOgOwner() + "").build();
		return success(tree);
	}

	@RequestMapping(value = "content/add")
	public String contentAdd(SysOrgan orgn, Model model) {
		model.addAttribute("action", Action_Submit);
		model.addAttribute("orgn", orgn);
		return "admin/orgn/content";
	}

	@RequestMapping(value = "content/edit")
	public String contentEdit(SysOrgan orgn, Model model) {
		orgn = oSer.getOrgan(orgn);
		model.addAttribute("action", Action_Submit);
		model.addAttribute("orgn", orgn);
		return "admin/orgn/content";
	}

	@RequestLog(title = "部门删除", type = 70)
	@RequestMapping(value = "content/delete")
	@ResponseBody
	public ResultModel contentDelete(SysOrgan orgn) {
		boolean res = oSer.delete(orgn);
		return success(res);
	}

	@RequestLog(title = "部门编辑", type = 80)
	@RequestMapping("content/submit")
	@ResponseBody
	public ResultModel contentSubmit(SysOrgan orgn) {
		boolean res = false;
		// A positive ogId updates an existing department; 0 or less creates one.
		if (orgn.getOgId() > 0) {
			res = oSer.update(orgn);
		} else {
			res = oSer.save(orgn);
		}
		return success(res);
	}

	@RequestMapping(value = "content/view")
	public String contentView(SysOrgan orgn, Model model) {
		// Loads the stored department, then fetches its users with the loaded object.
		orgn = oSer.getOrgan(orgn);
		List<SysUser> users = uSer.getUserByOrgan(orgn);
		model.addAttribute("orgnUsers", users);
		model.addAttribute("orgn", orgn);
		return "admin/orgn/orgn-info";
	}

	@RequestMapping("user/list")
	@ResponseBody
	public ResultModel userList(SysOrgan orgn) {
		List<SysUser> users = uSer.getUserByOrgan(orgn);
		return success(users);
	}

	@RequestMapping("user/content/edit")
	public ModelAndView orgnUserEdit(SysOrgan orgn) {
		// Only echoes the bound department into the form; nothing is loaded from storage.
		ModelAndView mv = new ModelAndView("admin/orgn/user-content");
		mv.addObject("action", Action_Submit);
		mv.addObject("orgn", orgn);
		return mv;
	}

	@RequestLog(title = "部门-用户编辑", type = 80)
	@RequestMapping("user/content/submit")
	@ResponseBody
	public ResultModel orgnUserSubmit(SysOrgan orgn) {
		// Saving the department's user assignment is left entirely to OrganService, and its
		// boolean is returned.
		boolean res = oSer.saveOrganUser(orgn);
		return success(res);
	}

	@RequestLog(title = "部门-用户删除", type = 70)
	@RequestMapping("user/content/delete")
	@ResponseBody
	public ResultModel orgnUserDelete(SysOrgan orgn) {
		boolean res = false;
		return success(res);
	}

	@RequestMapping("user/tree")
	@ResponseBody
	public ResultModel orgnUser(SysOrgan orgn) {
		List<OrgnUserTree> data = oSer.findOrganUserTree(null);
		return success(data);
	}

	@RequestMapping("role/view")
	public ModelAndView roleView(@RequestParam(value = "srIds[]", required = false) List<String> srIds, SysOrgan orgn,
			Model model) {
		List<SysRole> list = rSer.getOrgnRoleTree(orgn);
		model.addAttribute("orgn", orgn);
		// The role list is serialised to a JSON string for the view to render.
		model.addAttribute("data", JSON.toJSON(list).toString());
		return new ModelAndView("admin/orgn/orgn-role");
	}

	@RequestLog(title = "部门-角色-编辑", type = 80)
	@RequestMapping("role/submit")
	public ModelAndView roleEdit(@RequestParam(value = "srIds[]", required = false) List<String> srIds, SysOrgan orgn,
			Model model) {
		// srIds comes from the "srIds[]" parameter and is null when it is absent. It is passed
		// with the department to saveRoleOrgn.
		boolean res = rSer.saveRoleOrgn(srIds, orgn);
		this.printSuccess(res);
		// The response has already been written by printSuccess, so no view is rendered.
		return null;
	}

	@RequestMapping("leader")
	@ResponseBody
	public ResultModel leader() {
		return success(null);
	}

	@RequestMapping("manager")
	@ResponseBody
	public ResultModel manager() {
		return success(null);
	}

}
