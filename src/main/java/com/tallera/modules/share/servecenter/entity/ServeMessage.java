/*
 * Fixed Chinese error texts that HttpProxyServlet.valid returns for a failed check; the servlet
 * then writes the text back through Servlets.printError.
 */
package com.tallera.modules.share.servecenter.entity;

public class ServeMessage {

	public static final String MSG_DISABLE = "该服务已被禁用，请联系管理员.";
	public static final String MSG_SERVERNOEXIST = "该服务不存在，请检查服务请求地址或联系管理员.";
	public static final String MSG_NOUSER = "用户身份认证失败，请检查用户票据或联系管理员.";
	public static final String MSG_NOORGAN = "未找到匹配的组织单位，请联系管理员.";
	public static final String MSG_NOPOWER = "抱歉权限不足，联系管理员.";
	public static final String MSG_TOKENNOEXIST = "缺少用户票据参数.";
	public static final String MSG_USERNOEXIST = "缺少用户密码参数.";
	public static final String MSG_CODENOEXIST = "缺少服务编码参数.";
}
