/*
 * Serves the admin pages for published data service interfaces. These are a paged list queried
 * with the session user as creator, a content endpoint that shows, saves or deletes by action, and
 * a JSON lookup that reports whether a matching record exists. It also serves a paged call log and
 * permission assignment, which either renders the power view or writes a result straight to the
 * response. All reads and writes go through DataserService, and save and delete redirect back to
 * the list.
 */
package com.tallera.modules.share.dataexchange.web;

import com.tallera.common.persistence.Page;
import com.tallera.common.persistence.ResultModel;
import com.tallera.common.web.BaseController;
import com.tallera.modules.share.dataexchange.entity.DataserLog;
import com.tallera.modules.share.dataexchange.entity.Dataservice;
import com.tallera.modules.share.dataexchange.service.DataserService;
import com.tallera.modules.sys.entity.SysUser;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**
* <p>Description: 数据交换共享 | 接口发布</p>
*/
@Controller
@RequestMapping(value = "${adminPath}/dataview")
public class DataViewCtrl extends BaseController {

	/**
	 * There is no add action here, so "add" or any unknown action renders the content view with
	 * the bound object unchanged.
	 */
	private final String Action_Submit = "submit";
	private final String Action_Edit = "edit";
	private final String Action_Delete = "delete";
	private final String Action_View = "view";

	private final String Root_View = "data";

	@Autowired
	private DataserService dsSer;

	/**
	 * 列表视图
	 */
	@RequestMapping(value = "/list")
	public String list(Dataservice ds,@RequestParam(defaultValue="1")int pageNo,@RequestParam(defaultValue="15")int pageSize,Model model) {

		// Overwrites any posted creator, so the list query always receives the current user's id.
		ds.setDsCuser(this.getSessionUser(SysUser.class).getUsId());
		Page<Dataservice> data = dsSer.findList(ds, pageNo, pageSize);
		model.addAttribute("data", data);
		// The base server path is passed so the list view can show it alongside each interface.
		model.addAttribute("serverUrl", getBaseServerPath());
		return Root_View + "/inter/list";
	}

	/**
	 * 详细视图
	 * @param model
	 * @return
	 */
	@RequestMapping(value = "content/{action}")
	public String content(Dataservice dt, @PathVariable("action")String action, Model model) {
		//新增 编辑 视图
		if(action.equals(Action_Submit)){
			// An id of 0 means a new interface, stored with the session user as creator. Any other
			// id updates.
			if(dt.getDsId()!=0){
				//更新
				dsSer.update(dt);
			}
			else{
				//新增
				dt.setDsCuser(this.getSessionUser(SysUser.class).getUsId());
				dsSer.save(dt);
			}
			return "redirect:" + adminPath + "/dataview/list";
		}else if(action.equals(Action_Edit) || action.equals(Action_View)){
			// Loads the stored interface so edit and view show persisted values.
			dt = dsSer.get(dt);
		}else if(action.equals(Action_Delete)){
			//delete
			dsSer.delete(dt);
			return "redirect:" + adminPath + "/dataview/list";
		}
		model.addAttribute("ds", dt);
		model.addAttribute("action", action);
		return Root_View + "/inter/content";
	}

	/**
	 * 校验接口名称
	 */
	@RequestMapping(value = "/get")
	@ResponseBody
	public ResultModel get(Dataservice ds) {

		// Returns success(1) when a record matches the bound fields and success(0) otherwise. Both
		// outcomes are success results, so the page reads the number, not the status.
		ds = dsSer.get(ds);
		if(ds != null)
			return success(1);
		else
			return success(0);
	}

	/**
	 * 日志管理
	 * @param dlog
	 * @param pageNo
	 * @param pageSize
	 * @param model
	 * @return
	 */
	@RequestMapping(value = "/log")
	public String glogview(DataserLog dlog, @RequestParam(defaultValue="1")int pageNo,@RequestParam(defaultValue="15")int pageSize,Model model) {

		// Unlike list, no creator is set on the filter here. The log query uses only the posted
		// fields.
		Page<DataserLog> data = dsSer.findLog(dlog, pageNo, pageSize);
		model.addAttribute("data", data);
		return Root_View + "/inter/log";
	}

	/**
	 * 接口权限分配
	 */
	@RequestMapping(value = "/power/{action}")
	public ModelAndView getPower(@PathVariable("action")String action,Dataservice ds) {

		// The view is built first but is returned only for actions other than submit and view.
		ModelAndView mv = new ModelAndView(Root_View +"/inter/power");
		if(action.equals(Action_Submit)){
			// For submit and view, the result is written through printSuccess and null is returned
			// instead of a view.
			boolean res = dsSer.addPower(ds);
			printSuccess(res);
			return null;
		}else if(action.equals(Action_View)){
			printSuccess(dsSer.findOrgnPower(ds));
			return null;
		}
		mv.addObject("ds", ds);
		return mv;
	}
}
