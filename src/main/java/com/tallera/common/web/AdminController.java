package com.tallera.common.web;

/**
 * 后台控制器基类,映射路径由MVC配置加上${adminPath}前缀
 */
public class AdminController extends BaseController {
}
