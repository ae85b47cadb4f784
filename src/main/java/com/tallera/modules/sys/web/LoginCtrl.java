/*
 * Drives the admin login flow on top of Shiro. GET shows the login view chosen by
 * ViewManagerHandle for the login type, prefilled from cookies. POST reads the failure and message
 * attributes left on the request, refreshes the session validate code, and answers with the form
 * or, for mobile clients, a printed error. The admin root route requires user:login; it resets the
 * captcha counter, caches the user in the session and picks the index view.
 */
package com.tallera.modules.sys.web;

import com.tallera.common.utils.CookieUtils;
import com.tallera.common.utils.StringUtils;
import com.tallera.common.utils.UUIDGenerator;
import com.tallera.common.utils.UserAgentUtils;
import com.tallera.common.web.BaseController;
import com.tallera.common.web.ViewManagerHandle;
import com.tallera.modules.sys.entity.SysUser;
import com.tallera.modules.sys.security.realm.Principal;
import com.tallera.modules.sys.service.UserService;
import com.tallera.modules.sys.utils.UserUtils;

import eu.bitwalker.useragentutils.DeviceType;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.shiro.authz.UnauthorizedException;
import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.apache.shiro.web.util.WebUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.ModelAndView;

/**
 * 登录控制器
 */
@Controller
public class LoginCtrl extends BaseController {

	@Autowired
	private UserService systemService;

	@Autowired
	private ViewManagerHandle viewHandle;

	@RequestMapping(value = "${adminPath}/login", method = RequestMethod.GET)
	public String index(String loginType, Model model) {
		Principal principal = UserUtils.getPrincipal();

		if (principal != null) {
			// A subject that is already authenticated skips the form and goes straight to the
			// admin root.
			return "redirect:" + adminPath;
		}
		// 添加用户名和密码
		model.addAttribute("username", CookieUtils.getCookie(request, "username"));
		model.addAttribute("password", CookieUtils.getCookie(request, "password"));
		model.addAttribute("loginType", loginType);

		// 加载login视图
		return viewHandle.loginView(loginType, "login");
	}

	@RequestMapping(value = "${adminPath}/login/{loginType}", method = RequestMethod.GET)
	public String index2(@PathVariable("loginType") String loginType, Model model) {
		// The path-variable form of the GET login. It delegates so that both routes behave the
		// same.
		return index(loginType, model);
	}

	/**
	 * 登录表单提交
	 * 
	 * @param request
	 * @param response
	 * @param model
	 * @param loginType
	 * @return
	 */
	@RequestMapping(value = "${adminPath}/login", method = RequestMethod.POST)
	public ModelAndView login(HttpServletRequest request, HttpServletResponse response, Model model, String loginType) {

		// 如果已登录，则跳转到管理首页
		Principal principal = UserUtils.getPrincipal();
		if (principal != null) {
			return new ModelAndView("redirect:" + adminPath);
		}

		// 获取用户名，是否手机登录，是否记住我
		String username = WebUtils.getCleanParam(request, "username");
		// Both flags are read from request parameters through WebUtils.isTrue.
		boolean mobile = WebUtils.isTrue(request, "mobileLogin");
		boolean rememberMe = WebUtils.isTrue(request, "rememberMe");

		// 如果登录失败，从request中获取认证异常信息，shiroLoginFailure就是shiro异常类的全限定名
		String exception = (String) request.getAttribute("shiroLoginFailure");

		String message = (String) request.getAttribute("message");

		// 没有提示信息时使用默认提示
		if (StringUtils.isBlank(message) || StringUtils.equals(message, "null")) {
			// Both a blank value and the literal text "null" count as no message, and either one
			// falls back to the default prompt.
			message = "用户或密码错误, 请重试.";
		}

		model.addAttribute("username", username);
		model.addAttribute("rememberMe", rememberMe);
		model.addAttribute("shiroLoginFailure", exception);
		model.addAttribute("message", message);

		// 标识是否验证码登录，如果存在，则在次数超出后，显示验证输入框。
		if (!UnauthorizedException.class.getName().equals(exception)) {
			// Skipped when the failure is an UnauthorizedException. Otherwise it tells the view,
			// for this username, whether the captcha input box should be shown.
			model.addAttribute("isValidateCodeLogin", UserUtils.isValidateCodeLogin(username, true, false));
		}
		// A fresh random validate code is put in the session on every POST that reaches this
		// point.
		setSessionValue("validateCode", UUIDGenerator.getUUID());

		// 非手机登录，返回登录视图
		if (!mobile && !UserAgentUtils.getDeviceType(request).equals(DeviceType.MOBILE)) {
			return new ModelAndView(viewHandle.loginView(loginType, "login"));
		}
		// 如果是手机登录，则返回JSON字符串
		printError(message);
		// The error was already written to the response by printError, so no view is rendered.
		return null;
	}

	/**
	 * 登录成功，进入管理首页
	 */
	@RequiresPermissions("user:login")
	@RequestMapping(value = "${adminPath}")
	public ModelAndView main(HttpServletRequest request, HttpServletResponse response, Model model) {
		Principal principal = UserUtils.getPrincipal();
		// Mobile principals get the user printed to the response and stop here, before the counter
		// reset and session caching below.
		if (principal.isMobile()) {
			printSuccess(principal.getUser());
			return null;
		}
		// 登录成功后，验证码计算器清零
		UserUtils.isValidateCodeLogin(principal.getUser().getUsCode(), false, true);
		// 用户信息加载到session中
		SysUser su = getSessionUser(SysUser.class);
		// Only stores the user when the session has none, so an existing session user is left in
		// place.
		if (su == null) {
			setSessionUser(principal.getUser());
		}
		// The index view is chosen from the user's stored login type, not from any request
		// parameter.
		return new ModelAndView(viewHandle.indexView(principal.getUser().getLoginType(), "admin/index"));
	}

}
