/*
 * Admin controller under "user" for listing, viewing, adding, editing and deleting users,
 * resetting and changing passwords, and assigning roles and leader organs. Form pages post to
 * "content/submit", and most writes redirect back to the user list. Role assignment, token reset
 * and organ lookups reply with JSON through printSuccess or ResultModel. Several handlers act on
 * the logged-in user from UserUtils.getUser() instead of a request parameter.
 */
package com.tallera.modules.sys.web;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.tallera.common.annotation.RequestLog;
import com.tallera.common.persistence.Page;
import com.tallera.common.persistence.ResultModel;
import com.tallera.common.utils.StringUtils;
import com.tallera.common.web.AdminController;
import com.tallera.modules.sys.entity.SysOrgan;
import com.tallera.modules.sys.entity.SysRole;
import com.tallera.modules.sys.entity.SysUser;
import com.tallera.modules.sys.service.OrganService;
import com.tallera.modules.sys.service.RoleService;
import com.tallera.modules.sys.service.UserService;
import com.tallera.modules.sys.utils.UserUtils;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("user")
public class UserCtrl extends AdminController{
	
	private final String Action_Submit = "submit";
	
	@Autowired private RoleService rSer;
	@Autowired private UserService uSer;
	@Autowired private OrganService oSer;
	
	@RequestMapping("list")
	public ModelAndView list(SysUser user, Model model, @RequestParam(defaultValue="1")int pageNo, @RequestParam(defaultValue="10")int pageSize, String _type) {
		Page<SysUser> page = uSer.getUserList(user, pageNo, pageSize);
		 // With _type equal to "json", the page is written directly and the view is skipped.
		 // Otherwise the filter, the page and the current user go to the list view.
		 if(_type != null && "json".equals(_type)) {
			printSuccess(page);
			return null;
		}
		model.addAttribute("user", user);
		model.addAttribute("users", page);
		model.addAttribute("sysUser", UserUtils.getUser());
		
		return new ModelAndView("admin/user/list");
	}
	
	/**
	 * 用户信息
	 * @param user
	 * @param model
	 * @return
	 */
	@RequestMapping("info")
	public String userInfo(SysUser user,Model model) {
		user = uSer.getUser(user);
		model.addAttribute("user", user);
		return "admin/user/info";
	}
	
	/**
	 * 用户添加
	 * @return
	 */
	@RequestMapping("content/add")
	public String contentAdd(SysUser user,Model model) {
		model.addAttribute("action", Action_Submit);
		// The add form gets a null user and the submit action, so it posts to content/submit like
		// the edit form.
		model.addAttribute("user", null);
		return "admin/user/content";
	}
	
	/**
	 * 用户编辑
	 * @return
	 */
	@RequestMapping("content/edit")
	public String contentEdit(SysUser user, Model model) {
		user = uSer.getUser(user);
		
		model.addAttribute("action", Action_Submit);
		model.addAttribute("user", user);
		return "admin/user/content";
	}
	
	/**
	 * 用户删除
	 * @return
	 */
	@RequestLog(title="用户-删除" , type = 70)
	@RequestMapping("content/delete")
	public String contentDelete(SysUser user, Model model) {
		uSer.deleteUser(user);
		return "redirect:"+ adminPath +"/user/list";
	}
	
	/**
	 * 用户提交
	 * @return
	 */
	@RequestLog(title="用户-编辑" , type = 80)
	@RequestMapping("content/submit")
	public String contentSubmit(SysUser user,@RequestParam(defaultValue="1")int pageNo, Model model) {
		uSer.saveUser(user);
		// pageNo is carried into the redirect so the list reopens on the same page; pageNo=3 gives
		// list?pageNo=3.
		return "redirect:"+ adminPath +"/user/list?pageNo=" + pageNo;
	}
	
	@RequestMapping("role/view")
	public ModelAndView roleView(@RequestParam(value="srIds[]",required=false)List<String> srIds, SysUser user,Model model) {
		// srIds is not used here; the role tree for the user is serialised into "data" for the
		// modal.
		List<SysRole> list = rSer.getUserRoleTree(user);
		model.addAttribute("user", user);
		model.addAttribute("data", JSON.toJSON(list).toString());
		return new ModelAndView("admin/user/roleModal");
	}
	
	/**
	 * 用户角色编辑
	 * @param srIds
	 * @param user
	 * @param model
	 * @return
	 */
	@RequestLog(title="用户-角色-编辑" , type = 80)
	@RequestMapping("role/submit")
	public ModelAndView roleEdit(@RequestParam(value="srIds[]",required=false)List<String> srIds, SysUser user,Model model) {
		// srIds is optional and is null when no role is chosen. It is handed to saveRoleUser, and
		// the boolean result is written directly.
		boolean res = rSer.saveRoleUser(srIds, user);
		printSuccess(res);
		return null;
	}
	
	/**
	 * 用户重置密码
	 * @param user
	 * @param model
	 * @return
	 */
	@RequestLog(title="用户-密码-重置" , type = 80)
	@RequestMapping("pwd/rest")
	public String pwdReset(SysUser user,Model model) {
		uSer.updateResetPwd(user);
		return "redirect:"+ adminPath +"/user/list";
	}

	/**
	 * 登录名校验（始终通过）
	 * @param loginName
	 * @return
	 */
	@ResponseBody
	@RequestMapping("checkLoginName")
	public ResultModel checkLoginName(String oldLoginName, String loginName) {
		return success(true);
	}
 
	/**
	 * 用户信息
	 * @return
	 */
	@ResponseBody
	@RequestMapping("infoData")
	public SysUser infoData() {
		return UserUtils.getUser();
	}
	 
	/**
	 * 跳转到用户修改密码页面
	 * @return
	 */
	@RequestMapping("/modifyPwd")
	public String modifyPwd(Model model) {
		return "admin/user/pwd";
	}
	
	/**
	 * 用户修改自身密码
	 * @param oldPassword
	 * @param newPassword
	 * @return
	 */
	@RequestLog(title="用户-密码-修改" , type = 80)
	@RequestMapping("/modifyPwd/submit")
	public @ResponseBody ResultModel modifyPwdSubmit(String oldPassword, String[] newPassword) {
		SysUser user = UserUtils.getUser();
		// If the old password is blank or any new password entry is blank, the method returns null
		// with no message.
		if (StringUtils.isNotBlank(oldPassword) && !StringUtils.isAnyBlank(newPassword)) {
			// newPassword must hold exactly two entries. ["a","a"] calls updatePwd with "a",
			// ["a","b"] gives the mismatch message, and three entries give the illegal-request
			// message.
			if (newPassword.length == 2) {
				if (newPassword[0].equals(newPassword[1])) {
						boolean isOk = uSer.updatePwd(user, newPassword[0], oldPassword);
						if (isOk) {
							return success(1);
						} else {
							return info("修改密码失败，旧密码错误.");
						}
				} else {
					return info("确定密码不一致.");
				}
			} else {
				return info("非法请求.");
			}
		} else
			return null;
	}
	
	/**
	 * 用户重置token
	 * @param user
	 * @return
	 */
	@RequestLog(title="用户-票据-重置" , type = 80)
	@RequestMapping("reset/token")
	@ResponseBody
	public ResultModel resetToken(SysUser user) {
		String token = uSer.updateUserToken(user);
		// A null or empty token from the service is treated as failure.
		if(StringUtils.isNotEmpty(token)) {
			return success(token);
		}
		return info("重置用户票据失败.");
	}
	
	/**
	 * 获取用户所属机构
	 * @param user
	 * @return
	 */
	@RequestMapping("/orgn")
	@ResponseBody
	public ResultModel organ(SysUser user) {
		// A missing user or usId 0 falls back to the logged-in user, so a call with no parameters
		// returns that user's own organs.
		if(user == null || user.getUsId() == 0) {
			user = UserUtils.getUser();
		}
		
		List<SysOrgan> organs = oSer.getOrganByUser(user);
		return success(organs);
	}
	
	@RequestMapping("leader/organ/edit")
	public String leaderEdit(SysUser user, Model model) {
		List<SysOrgan> organs = oSer.getAvailLeaderOrgan(user);
		// The cast relies on a List serialising to a fastjson JSONArray.
		JSONArray data = (JSONArray) JSON.toJSON(organs);
		model.addAttribute("data", data.toString());
		model.addAttribute("user", user);
		
		return "admin/user/leader-orgn";
	}
	
	@RequestMapping("leader/organ/submit")
	@ResponseBody
	public ResultModel leaderSubmit(@RequestParam(value="oIds[]")List<Integer> oIds, int userId,Model model) {
		// oIds is required; the list and userId are passed unchanged to saveLeaderOrgan.
		return success(oSer.saveLeaderOrgan(oIds, userId));
	}
}
