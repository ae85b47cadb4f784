/*
 * Renders the admin home page with a navigation tree read from the classpath file nav.json. The
 * raw JSON text is cached under one key, so the file is read only while the cache holds nothing or
 * a blank string. Parsing into SysMenu objects still happens on every call. index hands the flat
 * list to TreeTool, configured with root id '0', parent key meMain and id key meId, and puts the
 * resulting JSON array in the Model as navmenu.
 */
package com.tallera.modules.cms.web;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.tallera.common.utils.CacheUtils;
import com.tallera.common.utils.StringUtils;
import com.tallera.common.web.AdminController;
import com.tallera.modules.sys.entity.SysMenu;
import com.tallera.modules.sys.utils.TreeTool;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.springframework.core.io.ClassPathResource;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 后台首页
 */
@Controller
@RequestMapping("cms")
public class CmsHomeCtrl extends AdminController {
	private final String nav_cache_key = "cms_nav_cache_key";

	// 加载nav.json文件
	public List<SysMenu> getNavMenus() throws IOException {
		String jsonStr = CacheUtils.get(nav_cache_key, String.class);
		if (StringUtils.isBlank(jsonStr)) {
			// On a cache miss nav.json is read as UTF-8 and its text is cached before parsing, so
			// later calls skip the file read.
			InputStream input = new ClassPathResource("nav.json").getInputStream();
			jsonStr = IOUtils.toString(input, "utf-8");
			input.close();
			CacheUtils.put(nav_cache_key, jsonStr);
		}
		return JSON.parseArray(jsonStr, SysMenu.class);
	}

	/**
	 * 首页信息
	 * 
	 * @param model
	 * @return
	 * @throws IOException
	 */
	@RequestMapping("/index")
	public String index(Model model) throws IOException {
		TreeTool tree = new TreeTool(getNavMenus());
		tree.setRoot_id("0");
		tree.setParent_key("meMain");
		tree.setId_key("meId");
		JSONArray menu = tree.build();
		model.addAttribute("navmenu", menu);
		return "cms/index";
	}
}
