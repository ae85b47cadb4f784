/*
 * Serves the admin welcome page and the error pages. The 500 handler sets the status itself and
 * hands the throwable recovered from the request to the inherited resolveException; the other
 * handlers just name a view.
 */
package com.tallera.modules.sys.web;

import com.tallera.common.utils.Exceptions;
import com.tallera.common.web.BaseController;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * 基础控制器
 */
@Controller
public class BaseCtrl extends BaseController {

	/**
	 * 欢迎页
	 * 
	 * @return
	 */
	@RequestMapping(value = "/welcome")
	public String welcome(HttpServletRequest request, HttpServletResponse response) {
		return "admin/welcome";
	}

	/**
	 * 500错误
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("error/500")
	public ModelAndView error(HttpServletRequest request, HttpServletResponse response) {
		// The status is set before resolving, so the error view is sent with 500 and not the
		// servlet default of 200.
		response.setStatus(500);
		Throwable ex = Exceptions.getThrowable(request);
		return resolveException(request, response, ex);
	}

	/**
	 * 404
	 * 
	 * @return
	 */
	@RequestMapping("error/404")
	public String pageNotFound() {
		return "error/404";
	}

}
