/*
 * Base controller for CMS pages: wraps TemplateUtils to turn a view name, with or without a model
 * name, into a view name or template-relative path.
 */
package com.tallera.modules.cms.web;

import com.tallera.common.utils.StringUtils;
import com.tallera.common.web.BaseController;
import com.tallera.modules.cms.utils.TemplateUtils;

public class CmsController extends BaseController{
	/**
	 * 判断媒体类型是否为json
	 */
	public boolean mediaTypeIsJson(String mediaType){
		if(StringUtils.isNotEmpty(mediaType)){
			// Only the suffix is tested, so both application/json and a bare json count as JSON.
			if(mediaType.endsWith("json")){
				return true;
			}
		}
		return false;
	}
	
	public String templateView(String view, String model) {
		// An empty or null model falls back to the single-argument lookup.
		if(StringUtils.isNotEmpty(model)) {
			return TemplateUtils.modelView(view, model);
		}
		return  TemplateUtils.modelView(view);
	}
	
	public String templateView(String view) {
		return  TemplateUtils.modelView(view);
	}
	
	public String getRelativeViewPath(String view) {
		return TemplateUtils.getModelViewRelativePath(view);
	}

}
