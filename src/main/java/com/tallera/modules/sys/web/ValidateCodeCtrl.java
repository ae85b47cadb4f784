/*
 * Serves GET "captcha/out" by handing the request and response to CaptchaUtils.doGet, which writes
 * the captcha output directly, so the handler returns void with no view.
 */
package com.tallera.modules.sys.web;

import com.tallera.common.web.BaseController;
import com.tallera.modules.sys.utils.CaptchaUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 验证码
 *
 */
@Controller
@RequestMapping("captcha")
public class ValidateCodeCtrl extends BaseController {
	
	@RequestMapping(value = "/out", method = RequestMethod.GET)
	public void captcha(HttpServletResponse response,HttpServletRequest request) throws Exception {
		CaptchaUtils.doGet(request, response);
	}
 
}
