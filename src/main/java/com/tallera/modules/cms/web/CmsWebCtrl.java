/*
 * Handles every request under the configured CMS path. It parses the request, checks that the
 * template exists and that access is allowed, and loads model data through CmsHandle. It then
 * prints JSON, redirects or renders the template. Other endpoints export query results to Excel
 * and apply posted updates to a numbered entry through CmsDataService.
 */
package com.tallera.modules.cms.web;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Maps;
import com.tallera.common.security.shiro.filter.UserFilter;
import com.tallera.common.utils.Encodes;
import com.tallera.common.utils.StringUtils;
import com.tallera.common.utils.ValidationUtils;
import com.tallera.modules.cms.entity.WebParameter;
import com.tallera.modules.cms.handle.CmsHandle;
import com.tallera.modules.cms.service.CmsDataService;
import com.tallera.modules.cms.utils.DataIterator;
import com.tallera.modules.cms.utils.ExcelUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dom4j.DocumentException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.view.RedirectView;

/**
 * CMS 所有web请求入口
 */
@Controller
@RequestMapping("${cmsPath}")
public class CmsWebCtrl extends CmsController {
	
	@Autowired
	private CmsHandle cmsHandle;
	
	@Autowired(required = false)
	private UserFilter userFilter;
	
	@Autowired
	private CmsDataService dataSer;
	
	/**
	 * Empty value passed as the second argument of WebParameter.parse by both handlers that parse
	 * requests.
	 */
	public static final String CMS_VIEW = "";
	
	@RequestMapping(value = "/**")
	public ModelAndView view(HttpServletRequest request, HttpServletResponse response) throws Exception{
		// 解析请求参数
		WebParameter wp = WebParameter.parse(request, CmsWebCtrl.CMS_VIEW);
		// 请求的地址页面不存在，抛出错误
		ValidationUtils.isNotEmpty(404, "视图模板不存在.  "+wp.getViewPath(), wp.getModelIsExists());
		// 获取模型视图名称
		String modelView = templateView(wp.getViewPath(), wp.getModelType());
		// 获取相对路径（相对WEB模板根目录）	
		String viewPath = getRelativeViewPath(wp.getViewPath());
		// 获取当前访问的用户是否被允许访问
		if(!cmsHandle.isAccessAllowed(viewPath, wp.getModelType())){
			// 访问不被允许时交由用户过滤器处理（未配置过滤器时拒绝访问），过滤器未放行则不再继续
			ValidationUtils.isNotEmpty(401, "请先登录.", userFilter);
			// A null ModelAndView makes Spring MVC render no view, leaving the response to
			// whatever the filter wrote.
			if(!userFilter.onAccessDenied(request, response)) {
				return null;
			}
		}
		// 获取跳转url
		String resultUrl = wp.getResultUrl();
		ModelAndView mv = new ModelAndView();
		Map<String, Object> datam = cmsHandle.getDataByModel(wp.getModelType(), viewPath, wp.getParams());

		// A handle that returns no data still yields a map, so the viewPath entry below can always
		// be added.
		if(datam==null){
			datam = Maps.newHashMap();
		}
		
		//在模型对象中设置视图路径，在显示页面使用
		datam.put("viewPath", wp.getViewPath());
		//模型对象增加请求URL中的参数，在显示页面使用
		if(wp.getShowParams()){
			// Parameters are added after viewPath, so a request parameter named viewPath replaces
			// it.
			datam.putAll(wp.getParams());
		}
		//媒体类型是json，直接返回模型对象
		if(mediaTypeIsJson(wp.getMediaType())){
			printSuccess(datam);
			// The map is handed to printSuccess, and returning null stops view rendering.
			return null;
		}else{
			//将模型对象的值放入到模型中		
			mv.addAllObjects(datam);

			//判断是否向页面跳转
			if(StringUtils.isNotEmpty(resultUrl)) {
				// A non-empty result URL takes priority over the template view.
				mv.setView(new RedirectView(resultUrl));
			}else {
				//设置视图(跳转的文件)
				mv.setViewName(modelView);
			}
		}
		
		return mv;
	}

	@RequestMapping(value = "/export/excel")
	public void exportExcel(String name, String view, String data){
		// request and response are not parameters of this method; they are members inherited from
		// the base controller.
		WebParameter wp = WebParameter.parse(request, CmsWebCtrl.CMS_VIEW);
		// Each step of the iterator yields a list of row maps, built from the view, data and
		// request parameters.
		Iterator<List<Map<String, Object>>> iterator = new DataIterator(cmsHandle, view, data, wp.getParams());
		ExcelUtil.export(iterator, request, response);
	}
	@RequestMapping(value = "/data/{id}", method = RequestMethod.POST)
	public ModelAndView data(@PathVariable("id") int id, String data) throws DocumentException{
		data = Encodes.urlDecode(data);
		JSONObject dataJson = JSON.parseObject(data);
		// The primay object is removed before conversion, so tableMap holds only the remaining
		// fields, while primay goes to updateData separately.
		JSONObject primary = dataJson.getJSONObject("primay");
		dataJson.remove("primay");
		@SuppressWarnings("unchecked")
		Map<String, Object> tableMap = (Map<String, Object>) dataJson.toJavaObject(Map.class);
		dataSer.updateData(id, primary, tableMap);
		// Success is printed only when the request URI ends in json; otherwise the method writes
		// nothing and renders no view.
		if(mediaTypeIsJson(request.getRequestURI())){
			printSuccess(null);
		}
		return null;
	}
}
