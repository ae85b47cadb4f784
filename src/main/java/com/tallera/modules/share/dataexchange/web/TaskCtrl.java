/*
 * Serves the admin pages for data gathering tasks. Tasks of gtType 1 and 2 are listed separately,
 * and save, delete, model and run actions redirect back to the list that matches gtType, carrying
 * gtGroup. A task's design is kept in gtModel, edited through the model endpoints and auto-saved
 * through model/save. GatherHandle runs a task loaded by id, either directly or after an uploaded
 * Excel file is stored under the inputfile directory. The Excel helper endpoints save an upload
 * there, let DataTaskService read its headers or field mappings, then delete the file and return
 * what was read.
 */
package com.tallera.modules.share.dataexchange.web;

import com.google.common.collect.Maps;
import com.tallera.common.config.Global;
import com.tallera.common.persistence.Page;
import com.tallera.common.persistence.ResultModel;
import com.tallera.common.utils.FileUtils;
import com.tallera.common.utils.StringUtils;
import com.tallera.common.utils.ValidationUtils;
import com.tallera.common.web.BaseController;
import com.tallera.modules.share.dataexchange.entity.DataTask;
import com.tallera.modules.share.dataexchange.entity.Gatherlog;
import com.tallera.modules.share.dataexchange.handle.factory.GatherHandle;
import com.tallera.modules.share.dataexchange.handle.factory.GatherProcess;
import com.tallera.modules.share.dataexchange.handle.pojo.ExcelInputNode;
import com.tallera.modules.share.dataexchange.handle.pojo.FieldMapped;
import com.tallera.modules.share.dataexchange.handle.pojo.TaskNode;
import com.tallera.modules.share.dataexchange.service.DataTaskService;
import com.tallera.modules.sys.entity.SysUser;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

/**
* <p>Description: 数据交换共享 | 采集任务</p>
*/
@Controller
@RequestMapping(value = "${adminPath}/task")
public class TaskCtrl extends BaseController {

	/**
	 * Compared against action path segments. Unknown values fall through to rendering a view with
	 * the bound task.
	 */
	private final String Action_Add = "add";
	private final String Action_Submit = "submit";
	private final String Action_Edit = "edit";
	private final String Action_Delete = "delete";
	private final String Action_View = "view";

	private final String Root_View = "data";

	@Autowired
	private DataTaskService dtSer;

	/**
	 * Runs a fully loaded task. Used by both the run/data and run/file endpoints.
	 */
	@Autowired
	private GatherHandle gatherHandle;

	/**
	 * 列表视图 --定时任务
	 */
	@RequestMapping(value = "/list")
	public String timedList(DataTask dt,@RequestParam(defaultValue="1")int pageNo,@RequestParam(defaultValue="15")int pageSize,Model model) {

		// Creator and type overwrite any posted values, so this list always queries type 1 tasks
		// for the current user.
		dt.setGtCuser(this.getSessionUser(SysUser.class).getUsId());
		dt.setGtType(1);

		Page<DataTask> data = dtSer.findList(dt, pageNo, pageSize);
		model.addAttribute("data", data);
		// The filter object is echoed back so the page keeps values such as gtGroup.
		model.addAttribute("dt", dt);
		return Root_View + "/task/list";
	}

	/**
	 * 列表视图  --单次任务
	 */
	@RequestMapping(value = "/list/single")
	public String singleList(DataTask dt,@RequestParam(defaultValue="1")int pageNo,@RequestParam(defaultValue="15")int pageSize,Model model) {

		dt.setGtCuser(this.getSessionUser(SysUser.class).getUsId());
		dt.setGtType(2);

		Page<DataTask> data = dtSer.findList(dt, pageNo, pageSize);
		model.addAttribute("data", data);
		model.addAttribute("dt", dt);
		return Root_View + "/task/single-list";
	}

	/**
	 * 立即运行
	 * @param dataTask
	 * @param pageNo
	 * @return
	 * @throws IOException
	 */
	@RequestMapping(value = "/run/data")
	public String run(DataTask dataTask,@RequestParam(defaultValue="1")int pageNo) throws IOException{
		// The request carries only identifying fields, so the full task is loaded before its next
		// run date is cleared and it is run.
		dataTask= dtSer.getDbById(dataTask);
		dataTask.setGtRunNextdate(null);
		gatherHandle.run(dataTask);

		// Type 2 returns to the single-task list and any other type to the timed list, keeping
		// gtGroup and the page number.
		if(dataTask.getGtType() == 2)
			return "redirect:" + adminPath + "/task/list/single?gtGroup=" + dataTask.getGtGroup() +"&pageNo=" + pageNo ;
		else
			return "redirect:" + adminPath + "/task/list?gtGroup=" + dataTask.getGtGroup() +"&pageNo=" + pageNo ;
	}

	/**
	 * 文件导入
	 * @param dataTask
	 * @param file
	 * @param pageNo
	 * @param model
	 * @return
	 * @throws IOException
	 */
	@RequestMapping(value = "/run/file")
	@ResponseBody
	public ResultModel runFile(DataTask dataTask,MultipartFile file,@RequestParam(defaultValue="1")int pageNo, Model model) throws IOException{
		dataTask = dtSer.getDbById(dataTask);
		//保存文件
		String suffix = FileUtils.getSuffix(file.getOriginalFilename());
		// The default name is task id plus the upload's suffix, so task 12 with "data.xlsx" gives
		// "12.xlsx". If the task's model has an Excel input node with a name set, that name is
		// used instead.
		String excelName = dataTask.getGtId()+ suffix;
		// 保存为任务首个Excel输入节点的文件名
		if (StringUtils.isNotEmpty(dataTask.getGtModel())) {
			// Only the first Excel input node with a non-empty name counts, because the loop
			// breaks on it.
			for (TaskNode node : new GatherProcess(dataTask).getModel()) {
				if (node.isExcelInput() && node.getData() != null && StringUtils.isNotEmpty(((ExcelInputNode) node.getData()).getExcelName())) {
					excelName = ((ExcelInputNode) node.getData()).getExcelName();
					break;
				}
			}
		}
		// Only the last path segment of the chosen name is kept, so a name containing directories
		// still lands directly in inputfile.
		File targetFile = new File(Global.getFileDir("/inputfile"),new File(excelName).getName());
		// The directory is created if missing, because transferTo needs an existing parent.
		FileUtils.forceMkdir(targetFile.getParentFile());
		// The upload is written to disk before the task is run.
		file.transferTo(targetFile);

		dataTask.setGtRunNextdate(null);
		gatherHandle.run(dataTask);
		return success(true);
	}

	/**
	 * Renders the upload form, passing the bound task through unchanged.
	 */
	@RequestMapping(value = "/content/file")
	public String runFile(DataTask dataTask, Model model) throws IOException{

		model.addAttribute("dataTask", dataTask);
		return Root_View + "/task/file-content";
	}

	/**
	 * 详细视图
	 * @param model
	 * @return
	 */
	@RequestMapping(value = "content/{action}")
	public String content(@PathVariable("action")String action,DataTask dt, Model model) {

		//视图
		if(action.equals(Action_Add)){
		}
		//保存
		else if(action.equals(Action_Submit)){
			// An id of 0 means a new task, saved with the session user as creator. Any other id
			// updates.
			if(dt.getGtId()!=0)
				dtSer.updateDb(dt);
			else
			{
				dt.setGtCuser(this.getSessionUser(SysUser.class).getUsId());
				dtSer.saveDb(dt);
			}
			// The redirect target follows the posted gtType, so type 2 goes to the single list.
			if(dt.getGtType() == 2)
				return "redirect:" + adminPath + "/task/list/single?gtGroup=" + dt.getGtGroup() ;
			else
				return "redirect:" + adminPath + "/task/list?gtGroup=" + dt.getGtGroup() ;
		}
		//编辑
		else if(action.equals(Action_Edit) || action.equals(Action_View)){
			dt = dtSer.getDbById(dt);
		}
		//删除
		else if(action.equals(Action_Delete)){
			// The bound object is not reloaded after deleteDb, so the redirect uses gtType and
			// gtGroup exactly as posted.
			dtSer.deleteDb(dt);
			if(dt.getGtType() == 2)
				return "redirect:" + adminPath + "/task/list/single?gtGroup=" + dt.getGtGroup() ;
			else
				return "redirect:" + adminPath + "/task/list?gtGroup=" + dt.getGtGroup() ;
		}
		model.addAttribute("dt", dt);
		model.addAttribute("action", action);
		return Root_View + "/task/content";
	}

	/**
	 * 设计视图
	 * @param model
	 * @return
	 */
	@RequestMapping(value = "/model/{action}")
	public String model(@PathVariable("action")String action,DataTask dt, Model model) {

		// Edit and view load the stored task before the designer view is rendered.
		if (action.equals(Action_Edit) || action.equals(Action_View)) {
			dt = dtSer.getDbById(dt);
		}
		else if(action.equals(Action_Delete)){
			if(dt.getGtType() == 2)
				return "redirect:" + adminPath + "/task/list/single?gtGroup=" + dt.getGtGroup() ;
			else
				return "redirect:" + adminPath + "/task/list?gtGroup=" + dt.getGtGroup() ;
		}
		model.addAttribute("dt", dt);
		model.addAttribute("action", action);
		return Root_View + "/task/model";
	}

	/**
	 * 任务设计 保存模型
	 * 用于自动保存设计的任务
	 * @param dt
	 * @param model
	 * @return
	 */
	@RequestMapping(value = "/model/save")
	@ResponseBody
	public ResultModel modelSave(DataTask dt, Model model) {
		// Both the model text and the task id are required. editModel's boolean is returned as the
		// success payload.
		ValidationUtils.isNotEmpty("缺少请求参数", dt.getGtModel(), dt.getGtId());

		boolean res = dtSer.editModel(dt);
		return success(res);
	}

	/**
	 * 任务设计 保存基础信息
	 * @param dt
	 * @param model
	 * @return
	 */
	@RequestMapping(value = "/model/info/{action}")
	public String modelInfo(@PathVariable("action")String action,DataTask dt, Model model) {

		if (action.equals(Action_Submit)) {
			// After saving, type 2 returns to the single list with gtGroup. Other types return to
			// the timed list without any query parameters.
			dtSer.editModel(dt);
			if(dt.getGtType() == 2)
				return "redirect:" + adminPath + "/task/list/single?gtGroup=" + dt.getGtGroup() ;
			else
				return "redirect:" + adminPath + "/task/list";
		}
		else if (action.equals(Action_Edit) || action.equals(Action_View)) {
			dt = dtSer.getDbById(dt);
		}
		else if(action.equals(Action_Delete)){
			if(dt.getGtType() == 2)
				return "redirect:" + adminPath + "/task/list/single?gtGroup=" + dt.getGtGroup() ;
			else
				return "redirect:" + adminPath + "/task/list?gtGroup=" + dt.getGtGroup() ;
		}
		model.addAttribute("dt", dt);
		model.addAttribute("action", action);
		return Root_View + "/task/model";
	}

	/**
	 * 节点视图
	 * @param type  节点类型:
	 */
	@RequestMapping(value = "/model/node/{type}")
	public String modelNodeInfo(@PathVariable("type")String type,TaskNode taskNode,Model model){

		// "variable" and "tableInput" share "node-base". Other types map to "node-" plus the type,
		// so "excelInput" renders "data/task/node-excelInput".
		String view = "node-empty";
		if("variable".equals(type) || "tableInput".equals(type))
			view = "node-base";
		else
			view = "node-" + type;

		// The type from the path is stored on the node so the view receives it with the posted
		// node fields.
		taskNode.setType(type);
		model.addAttribute("taskNode", taskNode);

		return Root_View + "/task/" + view;
	}

	/**
	 * 日志管理
	 * @param glog
	 * @param pageNo
	 * @param pageSize
	 * @param model
	 * @return
	 */
	@RequestMapping(value = "/log")
	public String glogview(Gatherlog glog, @RequestParam(defaultValue="1")int pageNo,@RequestParam(defaultValue="15")int pageSize,Model model) {

		// The filter object is echoed back so the log page keeps its search values.
		Page<Gatherlog> data = dtSer.findGatherLog(glog, pageNo, pageSize);
		model.addAttribute("data", data);
		model.addAttribute("glog", glog);
		return Root_View + "/task/log";
	}

	/**
	 * 模型一键导入 | excel 解析
	 * @param nodeId
	 * @param model
	 * @param excelFile
	 * @return
	 * @throws IOException
	 */
	@RequestMapping(value = "/model/excel")
	@ResponseBody
	public ResultModel modelExcel(String nodeId,Model model,MultipartFile excelFile) throws IllegalStateException, IOException{
		//保存文件
		String suffix = FileUtils.getSuffix(excelFile.getOriginalFilename());
		// The file is named node id plus suffix, so node "n3" with "a.xls" gives "n3.xls". The
		// same name is returned as excelName in the result.
		String excelName = nodeId+ suffix;
		// keep only the last path segment so the upload stays inside the input directory
		File targetFile = new File(Global.getFileDir("/inputfile"),new File(excelName).getName());
		FileUtils.forceMkdir(targetFile.getParentFile());
		excelFile.transferTo(targetFile);
		//解析文件获取表与字段
		List<String> fields = dtSer.getExcelHeaderFields(targetFile);
		// The file is removed once its header fields are read. Only the field names and the name
		// are returned.
		targetFile.delete();
		Map<String,Object> data = Maps.newHashMap();
		data.put("fields", fields);
		data.put("excelName", excelName);

		return success(data);
	}

	@RequestMapping(value = "/data/mapping")
	public String importExcel(Model model){

		return Root_View + "/task/mapping-import";
	}

	/**
	 * excel导入Table字段 与 自定义字段映射处理
	 * @param model
	 * @return
	 * @throws IOException
	 * @throws IllegalStateException
	 */
	@RequestMapping(value = "/data/mapping/submit")
	@ResponseBody
	public ResultModel mappingExcel(Model model,MultipartFile excelFile) throws IllegalStateException, IOException{
		String filename = excelFile.getOriginalFilename();
		//保存文件
		String suffix = FileUtils.getSuffix(excelFile.getOriginalFilename());
		// The suffix is compared with its dot and case-sensitively, so ".xlsx" and ".xls" pass but
		// ".XLSX" fails the check.
		ValidationUtils.isNotEmpty("请上传Excel类型文件", suffix.equals(".xlsx") || suffix.equals(".xls"));

		// keep only the last path segment so the upload stays inside the input directory
		File targetFile = new File(Global.getFileDir("/inputfile"),new File(filename).getName());
		FileUtils.forceMkdir(targetFile.getParentFile());
		excelFile.transferTo(targetFile);
		//解析文件获取表与字段
		List<FieldMapped> fields = dtSer.getExcelFields(targetFile);
		// The temporary file is deleted after its field mappings are read, and the mapping list is
		// returned.
		targetFile.delete();

		return success(fields);
	}
}
