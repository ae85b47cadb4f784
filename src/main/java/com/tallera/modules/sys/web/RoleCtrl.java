/*
 * Spring MVC controller under "role" that serves the admin pages and JSON for listing roles,
 * showing one role, creating, editing and deleting roles, and assigning menus, permissions and
 * users to a role. Several handlers read the extension of the request URI, taken from the
 * inherited request field. They load data or reply with a bare success flag only when that
 * extension is "json"; otherwise they render a view or redirect. Add and edit forms are always
 * given the action "submit", so saving goes back through content(). All writes go through
 * RoleService; menus, permissions, users and the organ tree are read from their own services.
 */
package com.tallera.modules.sys.web;

import com.alibaba.fastjson.JSON;
import com.tallera.common.persistence.Page;
import com.tallera.common.utils.Servlets;
import com.tallera.common.utils.StringUtils;
import com.tallera.common.utils.ValidationUtils;
import com.tallera.common.web.AdminController;
import com.tallera.modules.sys.entity.OrgnUserTree;
import com.tallera.modules.sys.entity.SysMenu;
import com.tallera.modules.sys.entity.SysPermission;
import com.tallera.modules.sys.entity.SysRole;
import com.tallera.modules.sys.entity.SysUser;
import com.tallera.modules.sys.service.MenuService;
import com.tallera.modules.sys.service.OrganService;
import com.tallera.modules.sys.service.PowerService;
import com.tallera.modules.sys.service.RoleService;
import com.tallera.modules.sys.service.UserService;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("role")
public class RoleCtrl extends AdminController{
	
	/**
	 * Action names matched against the path variable: add, submit, edit and delete in content(),
	 * view and submit in menuConfig() and powerConfig().
	 */
	private final String Action_Add = "add";
	private final String Action_Submit = "submit";
	private final String Action_Edit = "edit";
	private final String Action_Delete = "delete";
	private final String Action_View = "view";
	
	@Autowired private UserService userSer;	
	@Autowired private RoleService roleSer;	
	@Autowired private MenuService menuSer;
	@Autowired private PowerService powerSer;
	@Autowired private OrganService oSer;
		
	/**
	 * 角色列表
	 * @param role
	 * @param pageNo
	 * @param pageSize
	 * @param model
	 * @return
	 */
	@Deprecated
	@RequestMapping("page")
	public String list(SysRole role, @RequestParam(defaultValue="1")int pageNo, @RequestParam(defaultValue="10")int pageSize,Model model) {
		// Paged query; without request parameters this is page 1 with 10 rows.
		Page<SysRole> pages = roleSer.getRoleList(role, pageNo,pageSize);
		model.addAttribute("roles", pages);
		model.addAttribute("role", role);
		
		return "admin/role/page";
	}
	
	/**
	 * 角色列表
	 * @param role
	 * @param model
	 * @return
	 */
	@RequestMapping("list")
	public String list(SysRole role, Model model) {
		// Roles are loaded only when the URI extension is exactly "json"; any other request
		// renders the same view with no "roles" attribute.
		String mediaType = StringUtils.getExtension(request.getRequestURI());
		if(StringUtils.isNotBlank(mediaType) && "json".equals(mediaType)) {
			List<SysRole> pages = roleSer.getRoleList(role);
			model.addAttribute("roles", pages);
			model.addAttribute("role", role);
		}
		return "admin/role/list";
	}
	
	/**
	 * 角色详情
	 * @param role
	 * @param model
	 * @return
	 */
	@RequestMapping("info")
	public String info(SysRole role, Model model) {
		role = roleSer.getRole(role);
		// Users are loaded only for a non-negative type other than 1: types 0 and 2 load them,
		// while 1 and -1 do not.
		if(role.getSrType() >= 0 && role.getSrType() != 1) {
			List<SysUser> userList = userSer.getUserByRole(role);
			model.addAttribute("userList", userList);
		}
		model.addAttribute("sysRole", role);
		return "admin/role/info";
	}
	
	/**
	 * 角色行为
	 * @param action 触发-行为
	 * @param role
	 * @param model
	 * @param response
	 * @return
	 */
	@RequestMapping("content/{action}")
	public ModelAndView content(@PathVariable("action")String action, SysRole role, Model model, HttpServletResponse response) {
		String mediaType = StringUtils.getExtension(request.getRequestURI());
		// Decides how submit and delete answer: with a success flag written straight to the
		// response and a null view, or with a redirect to the role list.
		boolean resultJson = StringUtils.isNotBlank(mediaType) && "json".equals(mediaType);
		
		SysRole m = null;
		if(action.equals(Action_Add)) {
			// The add form is bound to the incoming role as it is. The action is switched to
			// submit so the form posts back to content/submit.
			m = role;
			action = Action_Submit;
		}else if(action.equals(Action_Submit)) {
			roleSer.saveRole(role);
			if(resultJson) {
				Servlets.printSuccess(true, response);
				return null;
			}
			return new ModelAndView("redirect:"+ adminPath +"/role/list");
		}else if(action.equals(Action_Edit)) {
			action = Action_Submit;
			// Edit loads the stored role and also posts back to submit.
			m = roleSer.getRole(role);
		}else if(action.equals(Action_Delete)) {
			roleSer.deleteRole(role);
			if(resultJson) {
				Servlets.printSuccess(true, response);
				return null;
			}
			return new ModelAndView("redirect:"+ adminPath +"/role/list");
		}
		
		
		// An unknown action falls through to here with a null role and the action name unchanged.
		model.addAttribute("action", action);
		model.addAttribute("role", m);
		return new ModelAndView("admin/role/content", model.asMap());
	}
	
	/**
	 * 角色菜单授权
	 * @param action
	 * @param meIds
	 * @param role
	 * @param model
	 * @return
	 */
	@SuppressWarnings("unused")
	@RequestMapping("menu/{action}")
	public ModelAndView menuConfig(@PathVariable("action")String action, 
			@RequestParam(value="meIds[]",required=false)List<String> meIds,SysRole role,Model model) {
		ModelAndView mv = new ModelAndView();
		if(action.equals(Action_View)) {
			// Menus for this role are serialised to a JSON string in "data" for the page script.
			List<SysMenu> list = menuSer.getMenuRole(role);
			model.addAttribute("role", role);
			model.addAttribute("data", JSON.toJSON(list).toString());
			mv.setViewName("admin/role/menu");
		} else if(action.equals(Action_Submit)){
			// meIds is optional, so it is null when nothing is sent, and it is passed on as is.
			// The result is written by printSuccess, and returning null tells Spring the response
			// is already handled.
			boolean res = roleSer.saveRoleMenu(meIds, role);
			printSuccess(res);
			
			return null;
		} else {
			// Any other action shows the menu page without "role" or "data".
			mv.setViewName("admin/role/menu");
		}
		return mv;
	}
	
	/**
	 * 角色权限授权
	 * @param action
	 * @param peIds
	 * @param role
	 * @param model
	 * @return
	 */
	@SuppressWarnings("unused")
	@RequestMapping("power/{action}")
	public ModelAndView powerConfig(@PathVariable("action")String action, 
			@RequestParam(value="peIds[]",required=false)List<String> peIds,SysRole role,Model model) {
		ModelAndView mv = new ModelAndView();
		if(action.equals(Action_View)) {
			// Same flow as menuConfig(), using the permission tree and peIds.
			List<SysPermission> list = powerSer.getPowerRoleTree(role);
			model.addAttribute("role", role);
			model.addAttribute("data", JSON.toJSON(list).toString());
			mv.setViewName("admin/role/power");
		} else if(action.equals(Action_Submit)){
			boolean res = roleSer.saveRolePermission(peIds, role);
			printSuccess(res);
			return null;
		} else {
			mv.setViewName("admin/role/power");
		}
		return mv;
	}
	

	/**
	 * 角色用户授权
	 * @return
	 */
	@RequestMapping("user/info")
	public String userInfo(SysRole role, Model model) {
		String mediaType = StringUtils.getExtension(request.getRequestURI());
		if(StringUtils.isNotBlank(mediaType) && "json".equals(mediaType)) {
			// Validates that the role and its srId are present before anything is loaded.
			ValidationUtils.isNotEmpty("缺少角色主键", role, role.getSrId());
			// The whole organ and user tree is loaded with a null filter. Nodes of type 2 whose id
			// equals the usId of a user in this role are marked checked. For example, a type 2
			// node with id 5 is checked when a user with usId 5 holds the role. The check runs
			// once for every node and user pair.
			List<OrgnUserTree> trees = oSer.findOrganUserTree(null);

			List<SysUser> userList = userSer.getUserByRole(role);
			for(OrgnUserTree tree:trees){
				for(SysUser user:userList){
					if(tree.getType() == 2 && tree.getId() == user.getUsId()){
						tree.setChecked(1);
					}
				}
			}

			model.addAttribute("userTree", trees);
		}

		model.addAttribute("role", role);
		return "admin/role/user";
	}
	
	/**
	 * 用户授权编辑
	 * @return
	 */
	@RequestMapping("user/edit")
	public String userEdit(SysRole role, @RequestParam("usIds[]")List<String> usIds) {
		// usIds is required here, unlike the optional lists in menuConfig() and powerConfig().
		roleSer.saveUserRole(usIds, role);
		return "redirect:"+ adminPath +"/role/list";
	}
	
}
