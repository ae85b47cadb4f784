/*
 * Renders the operation, login and error log pages. Each handler binds query fields into a SysLog,
 * builds a Page from the request and response, has LogService fill it, and puts it in the model as
 * "data". The login and error pages differ from the plain list only by a forced filter and their
 * view name.
 */
package com.tallera.modules.sys.web;

import com.tallera.common.persistence.Page;
import com.tallera.common.web.AdminController;
import com.tallera.modules.sys.entity.SysLog;
import com.tallera.modules.sys.service.LogService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 日志控制器
 */
@Controller
@RequestMapping("log")
public class LogCtrl extends AdminController {

	@Autowired
	private LogService logService;

	/**
	 * 操作日志
	 * 
	 * @return
	 */
	@RequestMapping("/list")
	public String list(SysLog log, HttpServletRequest request, HttpServletResponse response, Model model) {
		Page<SysLog> page = logService.findPage(log, new Page(request, response));
		model.addAttribute("data", page);
		return "admin/log/list";
	}
	
	/** 
	 * 登录日志
	 * @param log
	 * @param request
	 * @param response
	 * @param model
	 * @return 
	 * String
	 */
	@RequestMapping("/login")
	public String loginLog(SysLog log, HttpServletRequest request, HttpServletResponse response, Model model) {
		// Overrides any type the client sent, so this page is always filtered to type 1. The other
		// bound filters still apply.
		log.setType(1);
		Page<SysLog> page = logService.findPage(log, new Page(request, response));
		model.addAttribute("data", page);
		return "admin/log/login";
	}
	
	/** 
	 * 错误日志
	 * @param log
	 * @param request
	 * @param response
	 * @param model
	 * @return 
	 * String
	 */
	@RequestMapping("/error")
	public String errorLog(SysLog log, HttpServletRequest request, HttpServletResponse response, Model model) {
		// Forces status 2 regardless of request parameters, while the remaining bound fields still
		// narrow the query.
		log.setStatus(2);
		Page<SysLog> page = logService.findPage(log, new Page(request, response));
		model.addAttribute("data", page);
		return "admin/log/error";
	}

}
