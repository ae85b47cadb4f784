/*
 * Turns an HTTP request for a CMS page into a WebParameter. The static parse method cuts the view
 * path and view name out of the request URI, asks TemplateUtils whether a matching template
 * exists, takes the media type from the URI extension unless _type overrides it, and copies all
 * request parameters into a map. The _model, callbackUri and showParams parameters adjust the
 * result before that copy. Any exception during parsing is turned into a ValidationUtils message.
 */
package com.tallera.modules.cms.entity;

import com.tallera.common.config.Global;
import com.tallera.common.utils.StringUtils;
import com.tallera.common.utils.ValidationUtils;
import com.tallera.modules.cms.utils.TemplateUtils;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * 页面解析出来的参数
 */
public class WebParameter {

	/**
	 * Read once from Global config when the class loads; every parse uses it as part of the URI
	 * base.
	 */
	private static String cmsPath = Global.getConfig("cmsPath");
	
	public static String ResultType_key 	= "_type";
	public static String ModelType_key 		= "_model";
	public static String ShowParams_key 	= "showParams";
	
	public static String ResultUrl_key 		= "callbackUri";
	public static String ResultType_json	= "json"; //JSON
	public static String ResultType_xml		= "xml"; //XML
	public static String ResultType_html	= "html"; //HTML
	
	private Map<String,Object> 	params;
	private String resultUrl;
	private String modelType;
	private String viewPath;
	private String viewName;
	private String mediaType;
	private boolean modelIsExists;
	/**
	 * Defaults to true; parse changes it only when a showParams parameter is present.
	 */
	private boolean showParams = true;
	
	public boolean getModelIsExists() {
		return modelIsExists;
	}

	public void setModelIsExists(boolean modelIsExists) {
		this.modelIsExists = modelIsExists;
	}

	public String getViewName() {
		return viewName;
	}

	public void setViewName(String viewName) {
		this.viewName = viewName;
	}

	public String getMediaType() {
		return mediaType;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	public String getViewPath() {
		return viewPath;
	}

	public void setViewPath(String viewPath) {
		this.viewPath = viewPath;
	}
	
	public String getModelType() {
		return modelType;
	}

	public void setModelType(String modelType) {
		this.modelType = modelType;
	}

	public String getResultUrl() {
		return resultUrl;
	}

	public void setResultUrl(String resultUrl) {
		this.resultUrl = resultUrl;
	}
	
	public boolean getShowParams() {
		return showParams;
	}

	public void setShowParams(boolean showParams) {
		this.showParams = showParams;
	}

	public Map<String,Object> getParams() {
		return params;
	}

	public void setParams(Map<String,Object> params) {
		this.params = params;
	}
	
	public static WebParameter parse(HttpServletRequest request,String prefix) {
		Map<String, String[]> params = request.getParameterMap();
		WebParameter data = new WebParameter();
		Map<String,Object> datas = new HashMap<String,Object>();
		try {
			String uri = request.getRequestURI();
			String base = request.getContextPath()+cmsPath+prefix;
			// Skips the base plus one character taken as its separator; with context /app, cmsPath
			// /cms, prefix /c and URI /app/cms/c/news/list.html the base has 10 characters and the
			// result is news/list.html. A URI no longer than that throws here and ends in the
			// catch.
			String viewPath = uri.substring(base.length()+1);
			if (viewPath.startsWith("/")) {
				viewPath = viewPath.substring(1);
			}
			data.setViewPath(viewPath);
			data.setModelIsExists(TemplateUtils.isExist(viewPath));
			String mediaType = StringUtils.getExtension(uri);
			data.setMediaType(mediaType);
			
			// With no slash, lastIndexOf gives -1 and the whole path becomes the name;
			// news/list.html gives list.html.
			String viewName = viewPath.substring(viewPath.lastIndexOf("/")+1);
			data.setViewName(viewName);
			
			String[] resultUrl = params.get(ResultUrl_key);
			String[] resultType = params.get(ResultType_key);
			String[] showParams = params.get(ShowParams_key);
			String[] modelType = params.get(ModelType_key);
			if (resultType != null && resultType.length > 0) {
				data.setMediaType(resultType[0]);
			}
		       
			if (modelType != null && modelType.length > 0) {
				data.setModelType(modelType[0]);
				// Replaces the earlier existence check with one that also takes the requested
				// model.
				data.setModelIsExists(TemplateUtils.isExist(viewPath,modelType[0]));
			}
			if (resultUrl != null && resultUrl.length > 0) {
				data.setResultUrl(resultUrl[0]);
			}
			if (showParams != null && showParams.length > 0) {
				// Only a number above zero keeps parameters shown; a non-numeric value throws
				// NumberFormatException and ends in the catch.
				data.setShowParams(Integer.parseInt(showParams[0]) > 0);
			}
		     
			// The control keys read above are copied too; a key with several values keeps its
			// String array, while a single value is stored as a plain String.
			for (String key: params.keySet()) {
				String[] values = params.get(key);
				if (values.length > 1) {
					datas.put(key, values);
				} else {
					datas.put(key, values[0]);
				}
			}
			
			data.setParams(datas);
			
			return data;
		} catch (Exception e) {
			ValidationUtils.throwMessage("参数解析失败！");
		}
		return data;
	}
}
