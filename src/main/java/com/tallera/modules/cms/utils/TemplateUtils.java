/*
 * Holds static state for template models: the template root directory, the labels and CmsModel
 * entries loaded from CmsModelService, and the default model label. View paths resolve against
 * that default model unless a model is named. The static initializer loads this state, update
 * reloads it, and setTemplate switches the default to a known label. The path helpers strip any
 * file extension and append ".html" under a model folder below the root.
 */
package com.tallera.modules.cms.utils;

import com.google.common.collect.Lists;
import com.tallera.common.config.Global;
import com.tallera.common.utils.SpringContextHolder;
import com.tallera.common.utils.StringUtils;
import com.tallera.modules.cms.entity.CmsModel;
import com.tallera.modules.cms.service.CmsModelService;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.Assert;

/**
 * 模版操作工具类
 * 实现对应的模版{@link CmsModel}的目录整理维护
 *
 */
public class TemplateUtils {

	private static Logger log =LoggerFactory.getLogger(TemplateUtils.class);
	
	/**
	 * The service is looked up from the Spring context on every call, so the static methods need
	 * no injection. Any exception during loading is caught in init.
	 */
	private static CmsModelService cmSer() {
		return SpringContextHolder.getBean(CmsModelService.class);
	}
	
	private static final String TYPE_HTML = ".html";
	
	private static String TEMPLATE_ROOT_PATH ;
	
	private static String defaultTemplate;
	private static List<String> Labels; 
	private static List<CmsModel> Models;
	
	static {
		// Loads labels, models and the default label when the class is first used.
		init(false);
	}
	
	/**
	 * 初始化模型列表，获取模型列表
	 */
	public static void init(boolean reset){
		try {
			// A reset drops both lists so they are rebuilt from scratch. Without a reset, lists
			// that already hold entries are kept, and the loop below appends to them.
			if(reset){
				Labels = null;
				Models = null;
			}
			if (Labels == null || Labels.isEmpty()) {
				Labels = Lists.newArrayList();
			}
			if(Models == null || Models.isEmpty()){
				Models = Lists.newArrayList();
			}
			List<String> templates = Lists.newArrayList();
			// Each direct subfolder of the root counts as a model that exists on disk.
			File temp = new File(getRootPath());
			if(temp.exists()){
				for (File file : temp.listFiles()) {
					if(file.isDirectory()){
						templates.add(file.getName());
					}
				}
			}
			List<CmsModel> models = cmSer().findList();
			for (CmsModel model : models) {
				String label = model.getMoLabel();
				Labels.add(label);
				// A model is marked as existing only when a folder named after its label is
				// present.
				if(templates.contains(label)){
					model.setExists(1);
				}
				Models.add(model);
				// A model with status 1 becomes the default. If several have that status, the last
				// one in the service's list wins.
				if(model.getMoStatus() == 1){
					defaultTemplate = model.getMoLabel();
				}
			}
			// The fallback to the first model applies only to a load without reset. After a reset
			// with no status-1 model, the earlier default label stays.
			if(!reset && defaultTemplate == null && models.size() > 0){
				defaultTemplate = models.get(0).getMoLabel();
			}
		} catch (Exception e) {
			// Failures are printed and swallowed, so the lists may hold only part of the models.
			e.printStackTrace();
		}
	}
	
	/**
	 *  获取模型根目录
	 * @return
	 */
	public static String getRootPath() {
		// The root path is read from Global once and reused while it is non-empty.
		if(StringUtils.isEmpty(TEMPLATE_ROOT_PATH)){
			try {
				TEMPLATE_ROOT_PATH  = Global.getTemplatePath();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (StringUtils.isEmpty(TEMPLATE_ROOT_PATH)) {
				// Assert.notNull throws IllegalArgumentException only for a null path; an empty
				// string passes and is returned.
				Assert.notNull(TEMPLATE_ROOT_PATH,"template模型目录为空.");
			}
		}
		return TEMPLATE_ROOT_PATH;
	}
	
	/***
	 * 获取文件的全路径  *  /[ROOT]/[MODEL]/[PATH]
	 * @return
	 */
	public static String getTemplatePath(String modelLabel,String relativePath){
		// Example: with root "/data/template", model "default" and "news/index.html", the result
		// is "/data/template/default/news/index.html" on a system that uses "/" as the separator.
		return getRootPath()+File.separator+modelLabel+File.separator+relativePath;
	}
	
	/***
	 * 获取默认模型下的文件全路径
	 * @return
	 */
	public static String getTemplatePath(String relativePath){
		// Uses the current default label as it is, without the lazy init that modelView performs.
		return getRootPath()+File.separator+defaultTemplate+File.separator+relativePath;
	}
	
	/**
	 * 在默认模型下的模型页面view路径
	 * 1.		abc
	 * 2.		abc.html
	 * 3.		abc.ftl
	 * @param view	
	 * 场景一：后台页面
	 * 场景二：栏目页面 /channel/index.html
	 * 场景三：文章页面 /article/aec.html
	 * 
	 */
	public static String modelView(String view){
		// 不带后缀名的文本
		String suffix = StringUtils.getExtension(view);
		// Example: "news/index.ftl" becomes "news/index", and with default "default" the result is
		// "default/news/index.html".
		if(StringUtils.isNotEmpty(suffix)){
			view = view.substring(0,view.lastIndexOf("."));
		}
		// Loads models lazily when no default label is set yet.
		if (StringUtils.isEmpty(defaultTemplate)) {
			init(false);
		}
		return defaultTemplate+"/"+view+TYPE_HTML;
	}
	
	/**
	 * modelLabel模型下的页面view路径
	 * @param view	页面的地址
	 * @param model	模型名称
	 * @return
	 */
	public static String modelView(String view,String model) {
		// 不带后缀名的文本
		String suffix = StringUtils.getExtension(view);
		if(StringUtils.isNotEmpty(suffix)){
			view = view.substring(0,view.lastIndexOf("."));
		}
		// An empty model name falls back to the default model.
		if(StringUtils.isNotEmpty(model)){
			return model+"/"+view+TYPE_HTML;
		}
		return modelView(view);
	}
	
	/**
	 * 类默认模型下view是否存在
	 * @param view
	 * @return
	 */
	public static boolean isExist(String view){
		// 不带后缀名的文本
		String suffix = StringUtils.getExtension(view);
		if(StringUtils.isNotEmpty(suffix)){
			view = view.substring(0,view.lastIndexOf("."));
		}
		// Example: "abc.html" is checked as the file root/default/abc.html. modelView strips the
		// extension again, which has no further effect.
		File temp = new File(getRootPath(),modelView(view));
		return temp.exists();
	}
	
	/**
	 * 指定模型下view是否存在
	 * @param view
	 * @param model
	 * @return
	 */
	public static boolean isExist(String view,String model){
		// 不带后缀名的文本
		String suffix = StringUtils.getExtension(view);
		if(StringUtils.isNotEmpty(suffix)){
			view = view.substring(0,view.lastIndexOf("."));
		}
		File temp = new File(getRootPath(),modelView(view,model));
		return temp.exists();
	}
	
	/**
	 * 获得默认模型的根目录
	 * @return
	 */
	public static String getModelPath(){
		if (StringUtils.isEmpty(defaultTemplate)) {
			init(false);
		}
		return getRootPath()+"/"+defaultTemplate;
	}
	
	/**
	 * 获得指定模型的根目录
	 * @param moId
	 * @return
	 */
	public static String getModelPath(int moId){
		// Looks the model up by id and uses its label as the folder name under the root.
		CmsModel model = cmSer().get(moId);
		return getRootPath()+"/"+model.getMoLabel();
	}
	
	public static String getModelPath(String label){
		return getRootPath()+"/"+label;
	}
	
	/**
	 * 获取模型下某一View的相对路径
	 * 
	 * 1，	index
	 * 2，	index.html
	 * 3，	aec.html
	 * 4，	news/index
	 * 5，	news/index.html
	 * ...
	 * 
	 * @param view
	 * @return
	 */
	public static String getModelViewRelativePath(String view){
		// 不带后缀名的文本
		String suffix = StringUtils.getExtension(view);
		if(StringUtils.isNotEmpty(suffix)){
			view = view.substring(0,view.lastIndexOf("."));
		}
		// Example: "news/index" and "news/index.html" both give "news/index.html".
		return view+TYPE_HTML;
	}
	
	/***获取模型下某一View的完整路径
	 * 
	 * 1，	index.html			表示当前模型下的相对路径,或者当前模型下的例如栏目路径
	 * 2，	aec.html			表示当前模型下的文章全路径
	 * 3，	news/index.html		表示当前模型下的news前缀的栏目页面
	 * ...
	 * 
	 * @param view
	 * @return
	 */
	public static String getModelViewPath(String view){
		// Joins the root and the default-model view path with "/", for example root +
		// "/default/index.html".
		return getRootPath()+"/"+modelView(view);
	}

	/***获取模型下某一View的完整路径
	 * 
	 * 1，	index.html			表示当前模型下的相对路径,或者当前模型下的例如栏目路径
	 * 2，	aec.html			表示当前模型下的文章全路径
	 * 3，	news/index.html		表示当前模型下的news前缀的栏目页面
	 * ...
	 * 
	 * @param view
	 * @return
	 */ 
	public static String getModelViewPath(String view,String model){
		return getRootPath()+"/"+modelView(view,model);
	}
	
	/**
	 * 更换模型
	 * @param moId
	 * @return
	 */
	public static boolean setTemplate(int moId){
		// Resolves the id to a label, and the switch then succeeds only if that label was loaded.
		CmsModel model = cmSer().get(moId);
		String label = model.getMoLabel();
		return setTemplate(label);
	}
	
	/**
	 * 修改模板
	 */
	public static boolean setTemplate(String label){
		// The lock covers only the check and the assignment; the lazy init before it runs outside
		// the lock.
		if (StringUtils.isEmpty(defaultTemplate)) {
			init(false);
		}
		synchronized (TemplateUtils.class) {
			// 存在
			if(Labels.contains(label)){
				defaultTemplate = label;
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 获取模型标识
	 * @return
	 */
	public static String getDefaultTemplate(){
		// The value is null until a load sets a default label.
		return defaultTemplate;
	}
	
	public static List<CmsModel> modelList(){
		// Loads lazily when the list is missing or empty.
		if(Models == null || Models.isEmpty()){
			init(false);
		}
		return Models;
	}
	
	/**
	 * 更新模板
	 */
	public static void update(){
		// Reloads the folders and models with a reset, which rebuilds both lists.
		init(true);
	}
}
