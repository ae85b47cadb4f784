/*
 * Admin controller under "setting" that reads and writes system configuration entries through
 * ConfigService and returns ResultModel JSON. It also manages the site logo. An upload stores a
 * PNG under the file directory and saves its relative path under the "site.logo" key. A reset
 * removes that entry.
 */
package com.tallera.modules.sys.web;

import com.tallera.common.config.Global;
import com.tallera.common.persistence.ResultModel;
import com.tallera.common.utils.FileUtils;
import com.tallera.common.utils.UUIDGenerator;
import com.tallera.common.utils.ValidationUtils;
import com.tallera.common.web.AdminController;
import com.tallera.modules.sys.entity.SysConfig;
import com.tallera.modules.sys.service.ConfigService;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

/**
 * 
 * 系统设置
 *
 */
@Controller
@RequestMapping("setting")
public class SettingCtrl extends AdminController{
	
	/**
	 * Config key shared by uploadLogo() and resetLogo().
	 */
	private final String logo = "site.logo";
	@Autowired private ConfigService configSer;
	
	@RequestMapping("/index")
	public String index() {
		return "admin/setting/index";
	}
	
	
	@RequestMapping("/get")
	@ResponseBody
	public ResultModel get(String configCode) {
		return success(configSer.getConfig(configCode));
	}
	
	@RequestMapping("/edit")
	@ResponseBody
	public ResultModel edit(SysConfig config) {
		return success(configSer.editConfig(config));
	}
	
	@RequestMapping(path="/save", method=RequestMethod.POST)
	@ResponseBody
	public ResultModel save(@RequestBody List<SysConfig> configs) {
		// Each entry gets its own editConfig call, in the order of the request body.
		for(SysConfig config : configs) {
			configSer.editConfig(config);
		}
		return success(null);
	}
	
	@RequestMapping("/logo/upload")
	@ResponseBody
	public ResultModel uploadLogo(MultipartFile file)  throws IOException  {
		String filename = file.getOriginalFilename();
		// The suffix is compared with ".png", so it includes the dot. The check ignores case, so
		// "A.PNG" passes and "a.jpg" does not.
		String suffix = FileUtils.getSuffix(filename);

		ValidationUtils.isNotEmpty("请上传PNG类型文件", suffix.equalsIgnoreCase(".png"));
		
		// A random 12-character name keeps the original suffix, for example "/logo/" plus 12
		// characters plus ".png". This relative path is saved and returned, while
		// Global.getFileDir gives the location on disk.
		String name = UUIDGenerator.getCharAndNumber(12)+ suffix;
		String path = "/logo/"+ name;
		File targetFile = new File(Global.getFileDir(path));
		// The parent directory is created first so transferTo has somewhere to write.
		FileUtils.forceMkdir(targetFile.getParentFile());
		file.transferTo(targetFile);
		
		SysConfig config = new SysConfig(logo,path);
		configSer.editConfig(config);
		return success(path);
	}
	
	@RequestMapping("/logo/reset")
	@ResponseBody
	public ResultModel resetLogo() throws IOException  {
		return success(configSer.removeConfig(new SysConfig(logo)));
	}
}
