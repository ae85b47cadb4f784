/*
 * Manages the menu tree: list and form pages, save and delete that redirect back to the list, and
 * a sidebar endpoint. The sidebar builds a JSON tree from the menus the current user may see. Save
 * and delete are recorded through RequestLog with types 80 and 70.
 */
package com.tallera.modules.sys.web;

import com.alibaba.fastjson.JSONArray;
import com.tallera.common.annotation.RequestLog;
import com.tallera.common.web.AdminController;
import com.tallera.common.web.ViewManagerHandle;
import com.tallera.modules.sys.entity.SysMenu;
import com.tallera.modules.sys.entity.SysUser;
import com.tallera.modules.sys.service.MenuService;
import com.tallera.modules.sys.utils.TreeTool;
import com.tallera.modules.sys.utils.UserUtils;

import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 菜单控制器
 */
@Controller
@RequestMapping("menu")
public class MenuCtrl extends AdminController {
	/** 提交 **/
	private final String Action_Submit = "submit";

	@Autowired
	private ViewManagerHandle viewHandle;

	@Autowired
	private MenuService menuSer;

	@RequestMapping("list")
	public String list(SysMenu menu, Model model) {
		// Children are fetched with the bound filter first; only then is the same variable
		// replaced by the looked-up menu itself.
		List<SysMenu> lst = menuSer.getMenu(menu);
		menu = menuSer.getMenuById(menu);
		model.addAttribute("menu", menu);
		model.addAttribute("menus", lst);
		return "admin/menu/list";
	}

	/** 
	 * 增加
	 * @param menu
	 * @param model
	 * @return 
	 * String
	 */
	@RequestMapping(value = "content/add")
	public String contentAdd(SysMenu menu, Model model) {
		model.addAttribute("action", Action_Submit);
		model.addAttribute("menu", menu);
		return "admin/menu/content";
	}

	@RequestMapping(value = "content/edit")
	public String contentEdit(SysMenu menu, Model model) {
		menu = menuSer.getMenuById(menu);
		model.addAttribute("action", Action_Submit);
		model.addAttribute("menu", menu);
		return "admin/menu/content";
	}

	@RequestLog(title = "菜单-编辑", type = 80)
	@RequestMapping(value = "content/submit")
	public String contentSubmit(SysMenu menu, Model model) {
		// The link can arrive HTML-escaped from the form. For example, "&amp;" is turned back into
		// "&" before saving.
		menu.setMeHref(StringEscapeUtils.unescapeHtml4(menu.getMeHref()));
		menuSer.saveMenu(menu);
		// Redirects to the list for the saved item's meMain, which is used for both query values.
		return "redirect:" + adminPath + "/menu/list?meMain=" + menu.getMeMain() + "&&meId=" + menu.getMeMain();
	}

	@RequestLog(title = "菜单-删除", type = 70)
	@RequestMapping(value = "content/delete")
	public String contentDelete(SysMenu menu, Model model) {
		menuSer.deleteMenu(menu);
		return "redirect:" + adminPath + "/menu/list?meMain=" + menu.getMeMain() + "&&meId=" + menu.getMeMain();
	}

	/**
	 * 菜单查询
	 * 
	 * @param menu
	 * @param model
	 * @return
	 */
	@RequestMapping("get")
	public String getMenu(SysMenu menu, Model model) {
		SysUser user = UserUtils.getUser();
		// Filters by the current user's id. Admins get every menu, and other users only what
		// findMenuByUser returns.
		menu.setUsId(user.getUsId());
		List<SysMenu> lst = null;
		if (user.isAdmin()) {
			lst = menuSer.findAllMenu(menu);
		} else {
			lst = menuSer.findMenuByUser(menu);
		}
		model.addAttribute("menus", lst);
		// TreeTool is set up with meId as the node key, meMain as the parent key, and the
		// requested meMain, as text, as the root id.
		TreeTool tree = new TreeTool(lst);
		tree.setRoot_id(menu.getMeMain() + "");
		tree.setId_key("meId");
		tree.setParent_key("meMain");
		JSONArray menujson = tree.build();
		// Reuses the bound object so that getMenuById loads the root menu itself for the view.
		menu.setMeId(menu.getMeMain());

		model.addAttribute("menus", menujson);
		model.addAttribute("menu", menuSer.getMenuById(menu));
		// The view name is resolved through ViewManagerHandle rather than returned as written.
		return viewHandle.view("admin/menu/left");
	}

	@RequestMapping("/icon")
	public String getIcon() {
		return "admin/menu/icon";
	}
}
