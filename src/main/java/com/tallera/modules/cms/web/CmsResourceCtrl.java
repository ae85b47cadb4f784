/*
 * Browses and edits the files under a model's www template directory. list walks that directory
 * into a flat list of nodes with sequential ids and parent ids and caches it through UserUtils;
 * view, rename, delete and content edits then find nodes by id in that cache, so list has to run
 * first, and ids hold only until the next listing. Directories carry a null type and files their
 * lowercased extension, which is how each action tells them apart. Zip import and export go to the
 * resource service.
 */
package com.tallera.modules.cms.web;

import com.tallera.common.config.Global;
import com.tallera.common.persistence.ResultModel;
import com.tallera.common.utils.FileUtils;
import com.tallera.common.utils.ValidationUtils;
import com.tallera.common.web.AdminController;
import com.tallera.modules.cms.entity.CmsMenuTree;
import com.tallera.modules.cms.entity.CmsResourceTree;
import com.tallera.modules.cms.service.CmsModelService;
import com.tallera.modules.cms.service.CmsResourceService;
import com.tallera.modules.cms.utils.TemplateUtils;
import com.tallera.modules.sys.utils.UserUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

/**
 * 资源管理控制类
 */
@Controller
@RequestMapping("cms/resource")
public class CmsResourceCtrl extends AdminController {

	@Autowired
	private CmsResourceService resourceSer;
	@Autowired
	private CmsModelService modelSer;
	/**
	 * Cache key shared by list, which stores the tree, and getNode, which reads it.
	 */
	private static final String RESOURCE_TREE = "cmsResourceTree";
	
	// 首页
	@RequestMapping("/index")
	public String main(CmsMenuTree cmsMenuTree,Model model) {
		model.addAttribute("cmsMenuTree", cmsMenuTree);
		return "cms/resource/list";
	}
	
	// 获取文件数据
	@RequestMapping("/list")
	@ResponseBody
	public ResultModel list(CmsMenuTree cmsMenuTree,Model model) {
		List<CmsResourceTree> list = new ArrayList<CmsResourceTree>();
		CmsResourceTree root = new CmsResourceTree();
		// The root node gets id 1 because the list is still empty, and parent 0; "www" holds no
		// backslash, so lastIndexOf gives -1 and the whole name is kept.
		File targetPath = new File(TemplateUtils.getModelPath(cmsMenuTree.getMtModel()), "www");				
		root.setRtId(list.size() + 1);
		root.setRtMain(0);
		root.setRtPath(targetPath.getAbsolutePath());
		root.setRtName(targetPath.getName().substring(targetPath.getName().lastIndexOf("\\") + 1));
		list.add(root);
		// getDirectory appends every descendant to the same list after the root.
		list = this.getDirectory(targetPath, list, root);
		// 每个会话各自的资源树
		UserUtils.putCache(RESOURCE_TREE, list);
		
		return this.success(list);
	}
	
	
	// 查看文件
	@RequestMapping("content/view")
	public String contentView(int rtId, Model model) {
		CmsResourceTree node = this.getNode(rtId);

		// For jpeg, png and jpg files the image URL is cut from the absolute path starting at the
		// first place where the templatePath setting, minus its first character, appears.
		if(node.getRtType() != null && node.getRtType().toLowerCase().matches("jpeg|png|jpg")) {
			String image = node.getRtPath();
			image = image.substring(image.indexOf(Global.getConfig("templatePath").substring(1)));
			model.addAttribute("imageUrl", image);
		}
		
		model.addAttribute("cmsResourceTree", node);
		try {
			// Directories have a null type, so no content is read for them; read errors are
			// printed and the page is still shown.
			if (node.getRtType() != null) {
				model.addAttribute("pageContent", FileUtils.getFileContent(node.getRtPath()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "cms/resource/info";

	}

	// 进入修改文件名称
	@RequestMapping("edit")
	public String edit(CmsResourceTree cmsResourceTree,Model model) {
		model.addAttribute("cmsResourceTree", cmsResourceTree);
		return "cms/resource/content";
	}
	
	// 删除文件
	@RequestMapping("delete")
	@ResponseBody
	public ResultModel delete(int rtId,Model model) {
		CmsResourceTree node = this.getNode(rtId);		
		// A null type marks a directory, which goes to deleteDir; files go to delFile.
		if (node.getRtType() == null) {
			com.tallera.modules.cms.utils.FileUtils.deleteDir(new File(node.getRtPath()));
		} else {
			com.tallera.modules.cms.utils.FileUtils.delFile(node.getRtPath());
		}		
		return this.success(true);
	}
	
	// 修改文件名称
	@RequestMapping("content/submit")
	@ResponseBody	
	public ResultModel contentSubmit(int rtId, String rtName, String label) throws Exception {
		CmsResourceTree node = this.getNode(rtId);
		// 只取名称, 文件留在原目录
		rtName = new File(rtName).getName();
		String newPath;
		// The new path keeps the node's current parent folder.
		String folder = new File(node.getRtPath()).getParent() + File.separator;
		if (node.getRtType() == null) {
			newPath = folder + rtName;
			com.tallera.modules.cms.utils.FileUtils.moveFolder(node.getRtPath(), newPath);
		} else {
			// The stored extension is reattached: rtName "index" with type "html" gives
			// folder/index.html, and an empty type adds no dot.
			newPath = folder + rtName + (node.getRtType().isEmpty() ? "" : "." + node.getRtType());
			com.tallera.modules.cms.utils.FileUtils.moveFile(node.getRtPath(), newPath);
		}
		return this.success(true);
	}
	
	// 修改文件内容
	@RequestMapping("submitResource")
	@ResponseBody	
	public ResultModel submitResource(int rtId, String pageContent, Model model) {
		CmsResourceTree node = this.getNode(rtId);
		// The file at the node's path is overwritten with the submitted text.
		com.tallera.modules.cms.utils.FileUtils.writeTemplate(node.getRtPath(), pageContent);		
		return this.success(true);
	}
	
	// 根据id查找节点
	@SuppressWarnings("unchecked")
	private CmsResourceTree getNode(int rtId) {
		// With no cached listing the default empty list is used, so every id misses.
		List<CmsResourceTree> tree = (List<CmsResourceTree>) UserUtils.getCache(RESOURCE_TREE, new ArrayList<CmsResourceTree>());
		int leni = tree.size();
		for (int i = 0; i < leni; i++) {
			if (tree.get(i).getRtId() == rtId) {
				return tree.get(i);
			}
		}
		// When no node matches, ValidationUtils.throwMessage reports a prompt to reload the
		// resource list.
		ValidationUtils.throwMessage("资源不存在,请刷新资源列表.");
		return null;
	}
	
	// 文件上传form
	@RequestMapping("file")
	public String file(CmsMenuTree cmsMenuTree,Model model) {
		model.addAttribute("cmsMenuTree",cmsMenuTree);
		return "cms/resource/form";
	}
	
	// 提交文件上传
	@RequestMapping("import")
	@ResponseBody	
	public ResultModel contentImport(CmsMenuTree cmsMenuTree,MultipartFile file) {
		String fileName = file.getOriginalFilename();
		// Same suffix rule as page import: only an exact lowercase "zip" after the last dot
		// passes.
		String prefix = fileName.substring(fileName.lastIndexOf(".")+1);

		ValidationUtils.isNotEmpty("请上传zip类型文件",prefix.equals("zip"));

		this.resourceSer.importResource(cmsMenuTree,file);		
		return this.success(true);
	}

	@RequestMapping("export")
	public void contentExport(CmsMenuTree cmsMenuTree, HttpServletResponse response) {		
		this.resourceSer.exportResource(cmsMenuTree,response);
	}

	// 递归获取文件目录结构
	private List<CmsResourceTree> getDirectory(File file, List<CmsResourceTree> list, CmsResourceTree parent) {
		// listFiles gives null for a non-directory or a read error; both cases and an empty folder
		// leave the list unchanged.
		File[] flist = file.listFiles();
		if (flist == null || flist.length == 0) {
			return list;
		}

		int parentId = parent.getRtId();
		for (File f : flist) {
			if (f.isDirectory()) {
				// 资源目录
				CmsResourceTree node = new CmsResourceTree();
				String name = f.getName().substring(f.getName().lastIndexOf("\\") + 1);
				// Ids are the list size plus one at insertion, so they run 1..n in visit order;
				// each directory recurses right after it is added, so with root 1, a first
				// subfolder gets 2, its two files 3 and 4, and the next sibling 5.
				node.setRtId(list.size() + 1);
				node.setRtMain(parentId);
				node.setRtPath(f.getAbsolutePath());
				node.setRtName(name);
				list.add(node);
				getDirectory(f, list, node);
			} else {
				// 资源文件
				CmsResourceTree node = new CmsResourceTree();
				String name = f.getName().substring(f.getName().lastIndexOf("\\") + 1);
				node.setRtId(list.size() + 1);
				node.setRtMain(parentId);
				node.setRtPath(f.getAbsolutePath());
				// The name is split at the last dot: "logo.PNG" gives name "logo" and type "png",
				// "README" gives type "", and ".htaccess" gives an empty name with type
				// "htaccess".
				int dot = name.lastIndexOf(".") < 0 ? name.length() : name.lastIndexOf(".");
				node.setRtName(name.substring(0, dot));
				node.setRtType(name.substring(Math.min(dot + 1, name.length())).toLowerCase());
				list.add(node);
			}
		}
		return list;
	}	
}
