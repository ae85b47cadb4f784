/*
 * Serves the admin screens for a tree of navigation entries: an index page, a JSON list, an info
 * view of one entry with its parent and children, an add and edit form, and submit and delete
 * actions. Every read and write goes through the navigation service, and entries point to their
 * parent through meMain, where 0 marks a top-level entry. Delete reuses contentView to refill the
 * model for the deleted entry's parent, so the same info view is shown after removal.
 */
package com.tallera.modules.cms.web;

import com.tallera.common.persistence.ResultModel;
import com.tallera.common.web.AdminController;
import com.tallera.modules.cms.entity.CmsModel;
import com.tallera.modules.cms.entity.CmsNavigation;
import com.tallera.modules.cms.service.CmsNavigationService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("cms/navigation")
public class CmsNavigationCtrl extends AdminController{

	@Autowired
	private CmsNavigationService navSer;
	
	@RequestMapping("/index")
	public String index(CmsModel cmsModel,Model model){
		model.addAttribute("cmsModel", cmsModel);
		return "cms/navigation/index";
	}
	
	@RequestMapping("/list")
	@ResponseBody
	public ResultModel list(CmsNavigation cmsNav){
		// The submitted object serves as the filter, and the matches are wrapped in a success
		// result for the JSON response.
		List<CmsNavigation> data=this.navSer.findList(cmsNav);
		return this.success(data);
	}
	
	@RequestMapping("/content/view")
	public String contentView(CmsNavigation  cmsNav, Model model){
		// Children are looked up from the submitted object before it is replaced below, so they
		// follow the request fields rather than the reloaded entry.
		List<CmsNavigation> child=this.navSer.getChild(cmsNav);
		// A meId of 0 means no entry is selected; only the owner then reaches the view, with no
		// cmsNav or parent attribute.
		if (cmsNav.getMeId() != 0) {
			cmsNav = this.navSer.getNavById(cmsNav.getMeId());
			model.addAttribute("cmsNav", cmsNav);					
			if (cmsNav.getMeMain() != 0) {
				model.addAttribute("parent", this.navSer.getNavById(cmsNav.getMeMain()));
			} else {
				// 根节点显示
				CmsNavigation cmsN = new CmsNavigation();
				cmsN.setMeName("顶级菜单");
				model.addAttribute("parent", cmsN);
			}
		}else{
			model.addAttribute("owner", cmsNav.getMeOwner());
		}
		model.addAttribute("child", child);
		return "cms/navigation/navigation-info";
	}
	
	@RequestMapping("/content/edit")
	public String edit(CmsNavigation cmsNav,Model model){
		// Edit always reloads by id; the parent is added only when the stored entry has a nonzero
		// meMain.
		cmsNav = this.navSer.getNavById(cmsNav.getMeId());
		if (cmsNav.getMeMain() != 0) {
			model.addAttribute("parent", this.navSer.getNavById(cmsNav.getMeMain()));
		}
		model.addAttribute("cmsNav", cmsNav);
		return "cms/navigation/navigation_content";
	}
	
	@RequestMapping("/content/add")
	public String add(CmsNavigation cmsNav, Model model){
		// Add keeps the submitted object unsaved, so a new child can be opened under the parent
		// given by meMain.
		if (cmsNav.getMeMain() != 0) {
			model.addAttribute("parent", this.navSer.getNavById(cmsNav.getMeMain()));
		}
		model.addAttribute("cmsNav", cmsNav);
		return "cms/navigation/navigation_content";
	}
	
	@RequestMapping("/content/submit")
	@ResponseBody
	public ResultModel Submit(CmsNavigation cmsNav,Model model){
		// An id above 0 updates an existing entry; 0 or a negative id saves a new one.
		if(cmsNav.getMeId()>0){
			this.navSer.update(cmsNav);
		}else{
			this.navSer.save(cmsNav);
		}
		return this.success(null);
	}
	
	@RequestMapping("/content/delete")
	public String delete(CmsNavigation cmsNav,Model model){
		this.navSer.delete(cmsNav);
		// The probe sets both meId and meMain to the deleted entry's meMain, so contentView
		// redisplays that parent; deleting a child of entry 7 shows entry 7, while a meMain of 0
		// falls into the no-selection branch.
		CmsNavigation cmsN = new CmsNavigation();
		cmsN.setMeId(cmsNav.getMeMain());
		cmsN.setMeMain(cmsNav.getMeMain());
		this.contentView(cmsN, model);
		return "cms/navigation/navigation-info";
	}
}
