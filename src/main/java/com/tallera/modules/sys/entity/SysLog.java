/*
 * System log entity extending BaseEntity. It holds a title, an int type and status, the client
 * address and agent, the request URI, method and parameters, the user, the login type, the run
 * time in milliseconds, exception text, the creation time and a paging object. Parameters can be
 * set as ready-made text or built from a servlet-style parameter map. The creation time is stored
 * as a Date but read back as formatted text.
 */
package com.tallera.modules.sys.entity;

import com.tallera.common.persistence.BaseEntity;
import com.tallera.common.persistence.Page;
import com.tallera.common.utils.DateUtils;

import java.util.Date;
import java.util.Map;

/**
 * 类说明 --系统日志实体类
 * 
 */
public class SysLog extends BaseEntity<SysLog> {

	private static final long serialVersionUID = 1L;

	// 日志主键
	private int id;
	// 日志标题
	private String title;
	// 日志类型 1登录 70删除 80编辑
	private int type;
	// 状态 1正常 2异常
	private int status;
	// 操作IP
	private String remoteAddr;
	// 用户代理
	private String userAgent;
	// 请求URI
	private String requestUri;
	// 请求方式
	private String method;
	// 请求参数
	private String params;
	// 操作用户
	private int user;
	// 登录类型
	private String loginType;
	// 执行时间(毫秒)
	private long useTime;
	// 异常信息
	private String exception;
	// 创建时间
	private Date createDate;
	// 分页参数
	private Page<SysLog> page;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getRemoteAddr() {
		return remoteAddr;
	}

	public void setRemoteAddr(String remoteAddr) {
		this.remoteAddr = remoteAddr;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public String getRequestUri() {
		return requestUri;
	}

	public void setRequestUri(String requestUri) {
		this.requestUri = requestUri;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	/**
	 * 请求参数转为文本(a=1&b=2,3)
	 */
	public void setParams(Map<String, String[]> paramMap) {
		// Entries are joined with & and multiple values with commas, so {a=[1], b=[2,3]} gives
		// a=1&b=2,3 in the map's iteration order. An empty map gives an empty string, and a null
		// value array fails in String.join.
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String[]> param : paramMap.entrySet()) {
			text.append(text.length() == 0 ? "" : "&").append(param.getKey()).append('=')
					.append(String.join(",", param.getValue()));
		}
		this.params = text.toString();
	}

	public int getUser() {
		return user;
	}

	public void setUser(int user) {
		this.user = user;
	}

	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public long getUseTime() {
		return useTime;
	}

	public void setUseTime(long useTime) {
		this.useTime = useTime;
	}

	public String getException() {
		return exception;
	}

	public void setException(String exception) {
		this.exception = exception;
	}

	/**
	 * Returns the Date formatted by DateUtils.toMString rather than the Date itself, so readers of
	 * this property get text while the setter takes a Date.
	 */
	public String getCreateDate() {
		return DateUtils.toMString(createDate);
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public Page<SysLog> getPage() {
		return page;
	}

	public void setPage(Page<SysLog> page) {
		this.page = page;
	}
}
