/*
 * Forwards an incoming servlet request to one configured HTTP service and relays the reply. Before
 * service is called, init must run to build the shared client and setTarget must fix the base
 * address; destroy closes the client. service appends the raw path and query to the base, copies
 * request headers except hop-by-hop ones, and streams any body. It then copies back the status,
 * the filtered response headers and the raw body, rewriting Location headers that point at the
 * target.
 */
package com.tallera.modules.share.servecenter.handle;

import java.io.IOException;
import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHeaders;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicHeader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HTTP反向代理: 把请求(方法、路径、参数、请求头、请求体)转发到目标服务,再把目标的状态、应答头和内容写回调用方
 */
public class HttpProxyHandle {
	private final Logger logger = LoggerFactory.getLogger(this.getClass());

	/** 逐跳头,不转发 */
	private static final Set<String> HOP_HEADERS = caseInsensitive(HttpHeaders.CONNECTION, "Keep-Alive",
			HttpHeaders.PROXY_AUTHENTICATE, HttpHeaders.PROXY_AUTHORIZATION, HttpHeaders.TE, "Trailer",
			HttpHeaders.TRANSFER_ENCODING, HttpHeaders.UPGRADE);

	private CloseableHttpClient proxyClient;
	private String target;
	private boolean doLog;
	private boolean doPreserveHost;
	private boolean doPreserveCookies;

	/**
	 * 建立HTTP客户端: 不跟随重定向,不保存Cookie,不解压内容(原样转发)
	 */
	public void init() throws ServletException {
		// With content compression off, compressed bodies and their Content-Encoding header pass
		// through unchanged.
		proxyClient = HttpClients.custom().disableRedirectHandling().disableCookieManagement()
				.disableContentCompression().build();
	}

	public void setDoLog(boolean doLog) {
		this.doLog = doLog;
	}

	public void setDoPreserveHost(boolean doPreserveHost) {
		this.doPreserveHost = doPreserveHost;
	}

	public void setDoPreserveCookies(boolean doPreserveCookies) {
		this.doPreserveCookies = doPreserveCookies;
	}

	/**
	 * 目标服务地址,须为http(s)绝对地址
	 */
	public void setTarget(String target) {
		// URI.create rejects bad syntax with IllegalArgumentException; a relative or non-http
		// address is rejected below.
		URI uri = URI.create(target.trim());
		if (uri.getHost() == null || !("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()))) {
			throw new IllegalArgumentException("目标服务地址必须是http(s)绝对地址: " + target);
		}
		this.target = uri.toString().replaceAll("/+$", "");
	}

	public void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		// 路径取请求URI中servlet之后的部分(未解码,即getPathInfo的原文),参数原样保留
		String path = req.getPathInfo() == null ? ""
				: req.getRequestURI().substring(req.getContextPath().length() + req.getServletPath().length());
		// With context /app, servlet /proxy, URI /app/proxy/a%20b and query x=1, the path is
		// /a%20b and the URL is the target plus /a%20b?x=1; encoded characters stay encoded.
		String url = target + path + (req.getQueryString() == null ? "" : "?" + req.getQueryString());
		RequestBuilder builder = RequestBuilder.create(req.getMethod()).setUri(url);
		Set<String> skip = hopHeaders(Collections.list(req.getHeaders(HttpHeaders.CONNECTION)));
		// Content-Length is dropped because HttpClient sets it from the entity and rejects a
		// request that already carries one.
		skip.add(HttpHeaders.CONTENT_LENGTH);
		if (!doPreserveHost) {
			// Without a Host header the client sends the target's host.
			skip.add(HttpHeaders.HOST);
		}
		if (!doPreserveCookies) {
			skip.add("Cookie");
		}
		for (Enumeration<String> names = req.getHeaderNames(); names.hasMoreElements();) {
			String name = names.nextElement();
			if (!skip.contains(name)) {
				for (Enumeration<String> values = req.getHeaders(name); values.hasMoreElements();) {
					builder.addHeader(name, values.nextElement());
				}
			}
		}
		// getContentLengthLong returns -1 when the length is unknown. A chunked body then gets an
		// entity of unknown length, while a request with no body, such as a plain GET, gets no
		// entity.
		long length = req.getContentLengthLong();
		if (length > 0 || "chunked".equalsIgnoreCase(req.getHeader(HttpHeaders.TRANSFER_ENCODING))) {
			builder.setEntity(new InputStreamEntity(req.getInputStream(), length));
		}
		HttpUriRequest proxyRequest = builder.build();
		CloseableHttpResponse proxyResponse;
		try {
			proxyResponse = proxyClient.execute(proxyRequest);
		} catch (IOException e) {
			// Aborting releases the connection before the error is passed up.
			proxyRequest.abort();
			throw e;
		}
		try {
			int status = proxyResponse.getStatusLine().getStatusCode();
			if (doLog) {
				logger.info("proxy {} uri: {} -- {} ({})", req.getMethod(), req.getRequestURI(), url, status);
			}
			// Status and headers are set before the body is written, because writing the body
			// commits the response.
			resp.setStatus(status);
			copyResponseHeaders(proxyResponse, req, resp);
			HttpEntity entity = proxyResponse.getEntity();
			if (entity != null) {
				entity.writeTo(resp.getOutputStream());
			}
		} finally {
			// Releases the connection even when copying the body fails.
			proxyResponse.close();
		}
	}

	private void copyResponseHeaders(CloseableHttpResponse proxyResponse, HttpServletRequest req, HttpServletResponse resp) {
		// Tokens listed in the reply's Connection header are added to the names to skip.
		Set<String> skip = hopHeaders(Arrays.stream(proxyResponse.getHeaders(HttpHeaders.CONNECTION)).map(Header::getValue).toList());
		if (!doPreserveCookies) {
			skip.add("Set-Cookie");
			skip.add("Set-Cookie2");
		}
		for (Header header : proxyResponse.getAllHeaders()) {
			if (skip.contains(header.getName())) {
				continue;
			}
			String value = header.getValue();
			if (header.getName().equalsIgnoreCase(HttpHeaders.LOCATION) && value.startsWith(target)) {
				// 指向目标服务的跳转改写为代理自身的地址
				StringBuffer base = req.getRequestURL();
				base.setLength(base.length() - req.getRequestURI().length());
				value = base + req.getContextPath() + req.getServletPath() + value.substring(target.length());
			}
			resp.addHeader(header.getName(), value);
		}
	}

	/**
	 * 逐跳头加上Connection头列出的头
	 */
	private static Set<String> hopHeaders(List<String> connection) {
		// Copied so that the static set stays unchanged.
		Set<String> names = caseInsensitive(HOP_HEADERS.toArray(new String[0]));
		for (String value : connection) {
			// BasicHeader splits a value on commas, so the value close, X-Foo adds both close and
			// X-Foo.
			for (HeaderElement e : new BasicHeader(HttpHeaders.CONNECTION, value).getElements()) {
				names.add(e.getName());
			}
		}
		return names;
	}

	private static Set<String> caseInsensitive(String... names) {
		Set<String> set = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		set.addAll(Arrays.asList(names));
		return set;
	}

	public void destroy() {
		try {
			// Does nothing when init never ran; a failed close is logged, not thrown.
			if (proxyClient != null) {
				proxyClient.close();
			}
		} catch (IOException e) {
			logger.warn("关闭HTTP客户端失败", e);
		}
	}
}
