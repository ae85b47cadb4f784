package com.tallera.modules.sys.api.web;

import com.tallera.common.web.BaseController;

/**
 * 接口控制器基类
 */
public class ApiController extends BaseController {
}
