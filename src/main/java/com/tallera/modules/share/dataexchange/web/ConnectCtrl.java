/*
 * Serves the admin pages for stored database connection records: a paged list, one content
 * endpoint whose action path segment decides whether a record is shown, saved or deleted, and
 * three JSON endpoints that test a connection, check a SQL statement and read the fields a
 * statement returns. Storage and SQL handling go through DataSourceService, and the live
 * connection check goes through DBTool. Save and delete redirect back to the list. Every other
 * action renders the content view with the action and the record in the model.
 */
package com.tallera.modules.share.dataexchange.web;

import com.tallera.common.persistence.Page;
import com.tallera.common.persistence.ResultModel;
import com.tallera.common.utils.Encodes;
import com.tallera.common.utils.ValidationUtils;
import com.tallera.common.web.BaseController;
import com.tallera.modules.share.dataexchange.entity.DataSource;
import com.tallera.modules.share.dataexchange.handle.pojo.DataField;
import com.tallera.modules.share.dataexchange.service.DataSourceService;
import com.tallera.modules.share.dataexchange.utils.DBTool;
import com.tallera.modules.sys.entity.SysUser;

import freemarker.template.TemplateException;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
* <p>Description: 数据交换共享 | 数据库连接</p>
*/
@Controller
@RequestMapping(value = "${adminPath}/connect")
public class ConnectCtrl extends BaseController {

	/**
	 * Compared against the action path segment in content. "add" and any unknown value fall
	 * through to rendering the content view with the bound record as posted.
	 */
	private final String Action_Add = "add";
	private final String Action_Submit = "submit";
	private final String Action_Edit = "edit";
	private final String Action_Delete = "delete";
	private final String Action_View = "view";

	/**
	 * Prefix of every view name returned, so list renders "data/connect/list".
	 */
	private final String Root_View = "data";

	@Autowired
	private DataSourceService dbSer;

	/**
	 * 列表视图
	 */
	@RequestMapping(value = "/list")
	public String list(DataSource ds,@RequestParam(defaultValue="1")int pageNo,@RequestParam(defaultValue="15")int pageSize,Model model) {

		Page<DataSource> data = dbSer.findList(ds, pageNo, pageSize);
		model.addAttribute("data", data);
		return Root_View + "/connect/list";
	}

	/**
	 * 详细视图
	 * @param action
	 * @param ds
	 * @param model
	 * @return
	 */
	@RequestMapping(value = "/content/{action}")
	public String content(@PathVariable("action")String action,DataSource ds,Model model) {

		//新增 编辑 视图
		if(action.equals(Action_Add) ){
		}else if(action.equals(Action_Submit)){
			// A dbId of 0 is treated as a new record, which is saved with the session user as
			// creator. Any other id updates the stored record.
			if(ds.getDbId()!=0){
				//更新
				dbSer.updateDb(ds);
			}
			else{
				//新增
				ds.setDbCuser(this.getSessionUser(SysUser.class).getUsId());
				// The creator is set before saveDb so it is part of what gets stored.
				dbSer.saveDb(ds);
			}
			return "redirect:" + adminPath + "/connect/list";
		}else if(action.equals(Action_Edit) || action.equals(Action_View)){
			// Replaces the bound form object with the stored record, so edit and view show stored
			// values rather than request parameters.
			ds = dbSer.getDbById(ds);

		}else if(action.equals(Action_Delete)){
			//delete
			dbSer.deleteDb(ds);
			return "redirect:" + adminPath + "/connect/list";
		}
		model.addAttribute("action", action);
		model.addAttribute("ds", ds);
		return Root_View + "/connect/content";
	}

	/**
	 * 连接视图
	 * @param ds
	 * @return
	 */
	@RequestMapping(value = "/test")
	@ResponseBody
	public ResultModel dbTest(DataSource ds) {

		// URL, username, password and type are all checked as present before DBTool is asked to
		// connect.
		ValidationUtils.isNotEmpty("缺少关键参数.",ds.getDbUrl(),ds.getDbUsername(),ds.getDbPassword(),ds.getDbType());

		// A failed connection is reported as an info result rather than an exception, so the page
		// always gets a ResultModel.
		boolean res = DBTool.isConnect(ds);

		if(res)
			return success("测试连接成功！");
		else
			return info("测试连接失败,请检查服务配置！");
	}

	/**
	 * sql语句构建【根据sql语句测试sql解析结果】
	 * @param ds
	 * @return
	 */
	@RequestMapping(value = "/sqltest")
	@ResponseBody
	public ResultModel sqlTest(DataSource ds){

		ValidationUtils.isNotEmpty("缺少关键参数.",ds.getDbId(),ds.getDbSql());
		// The SQL arrives HTML-escaped from the form and is unescaped before checkSql sees it, so
		// "&gt;" becomes ">".
		ds.setDbSql(Encodes.unescapeHtml( ds.getDbSql() ));
		boolean res = false;
		try {
			// Any exception's message is returned as an info result. A plain false from checkSql
			// gets the generic message instead.
			res = dbSer.checkSql(ds);
		} catch (Exception e) {
			return info("测试失败 | " + e.getMessage());
		}
		if(res)
			return success(true);
		else
			return info("测试失败，请检查sql语句.");
	}

	/**
	 * 连接SQL，解析字段
	 * @param ds
	 * @return
	 */
	@RequestMapping(value = "/sqlfield")
	@ResponseBody
	public ResultModel sqlfield(DataSource ds) {

		// Only dbId is required here. The statement is unescaped the same way as in sqlTest before
		// fields are read.
		ValidationUtils.isNotEmpty("缺少关键参数.", ds.getDbId());

		ds.setDbSql(Encodes.unescapeHtml(ds.getDbSql()));

		List<DataField> res = null;
		try {
			res = dbSer.getSqlField(ds);
		} catch (TemplateException te) {
			return info(" 输入语句语法错误 |" + te.getMessage());
		} catch (Exception e) {
			return info("数据库连接失败 | " + e.getMessage());
		}
		return success(res);
	}
}
