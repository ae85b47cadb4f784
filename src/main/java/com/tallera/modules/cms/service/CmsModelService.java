/*
 * Manages CMS model records through CmsModelMapper, keeps an in-memory list of all models, and
 * moves models in and out as zip archives. Every write that succeeds (save, update, delete, run)
 * calls change(), which drops the cached list and refreshes templates, so the next findList()
 * reloads from the mapper. Export copies the model folder into a temporary directory, gathers XML
 * from this class, every CmsDataHandle and the page service, zips it and streams it to the
 * response. Import unpacks an uploaded zip, resolves or creates the model from its model.xml, then
 * hands the same xml folder to each handler and the page service.
 */
package com.tallera.modules.cms.service;

import com.google.common.collect.Maps;
import com.tallera.common.config.Global;
import com.tallera.common.utils.ValidationUtils;
import com.tallera.modules.cms.dao.CmsModelMapper;
import com.tallera.modules.cms.entity.CmsModel;
import com.tallera.modules.cms.handle.CmsDataHandle;
import com.tallera.modules.cms.handle.CmsHandle;
import com.tallera.modules.cms.utils.FileUtils;
import com.tallera.modules.cms.utils.ParseXml;
import com.tallera.modules.cms.utils.TemplateUtils;
import com.tallera.modules.cms.utils.ZipUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class CmsModelService {
	private static final String XML_NAME = "model.xml";
	public final String TYPE_XML = "xml";
	public final String TYPE_ZIP = "zip";
	@Autowired
	private CmsModelMapper cmsModelMapper;
	@Autowired
	private CmsHandle cmsHandle;
	@Autowired
	private CmsPageService pageSer;
	@Autowired
	private CmsResourceService resourceSer;
	/**
	 * Result of the unfiltered mapper query, shared by all callers of this singleton bean; null
	 * means not loaded yet.
	 */
	private List<CmsModel> lists;

	private List<CmsModel> getCache() {
		return lists;
	}

	private void setCache(List<CmsModel> lists) {
		this.lists = lists;
	}

	private void removeCache() {
		this.lists = null;
	}

	public List<CmsModel> findList(CmsModel model) {
		return cmsModelMapper.findList(model);
	}

	/**
	 * An empty list counts as not cached, so while no models exist every call queries the mapper
	 * again.
	 */
	public List<CmsModel> findList() {
		List<CmsModel> list = getCache();
		if (list == null || list.isEmpty()) {
			list = cmsModelMapper.findList(null);
			setCache(list);
		}
		return list;
	}

	public CmsModel get(CmsModel model) {
		return cmsModelMapper.get(model);
	}

	public CmsModel getByLabel(String label) {
		CmsModel model = new CmsModel();
		model.setMoLabel(label);
		return get(model);
	}

	/**
	 * Searches the cached list instead of querying by id; returns null when no model has that id.
	 */
	public CmsModel get(int id) {
		List<CmsModel> list = findList();
		for (CmsModel model : list) {
			if (model.getMoId() == id) {
				return model;
			}
		}
		return null;
	}

	public boolean save(CmsModel cmsModel) {
		ValidationUtils.isNotEmpty("名称不能为空.", cmsModel.getMoLabel(),
				cmsModel.getMoName());
		// The save is rejected when any model already holds the label, that is when getByLabel
		// returns non-null.
		ValidationUtils.isNull("名称已被使用.", getByLabel(cmsModel.getMoLabel()));
		boolean isok = cmsModelMapper.insert(cmsModel) > 0;
		if (isok) {
			change();
		}
		return isok;
	}

	public boolean update(CmsModel cmsModel) {
		ValidationUtils.isNotEmpty("名称不能为空.", cmsModel.getMoLabel(),
				cmsModel.getMoName());
		CmsModel same = getByLabel(cmsModel.getMoLabel());
		// A label match passes only when it is the model being updated: updating id 5 with label
		// "news" passes if "news" belongs to id 5 and fails if it belongs to id 7.
		ValidationUtils.isNull("名称已被使用.", same == null || same.getMoId().equals(cmsModel.getMoId()) ? null : same);
		boolean isok = cmsModelMapper.update(cmsModel) > 0;
		if (isok) {
			change();
		}
		return isok;
	}

	public boolean delete(CmsModel cmsModel) {
		boolean isok = cmsModelMapper.delete(cmsModel) > 0;
		if (isok) {
			change();
		}
		return isok;
	}

	public boolean run(CmsModel cmsModel) {
		// The mapper's stop() is called before run() for the chosen model, and change() follows
		// only when run affected at least one row.
		cmsModelMapper.stop();
		boolean isok = cmsModelMapper.run(cmsModel) > 0;
		if (isok) {
			change();
		}
		return isok;
	}

	public CmsModel getById(CmsModel cmsModel) {
		return cmsModelMapper.getById(cmsModel);
	}

	/**
	 * Called after each successful write so the cached list and templates follow the database.
	 */
	public void change() {
		removeCache();
		// cms在run模型时，刷新服务，要更新模板
		TemplateUtils.update();
	}

	/**
	 * Streams filePath plus ".zip" in 1024-byte chunks as an attachment named fileNameZip plus
	 * ".zip", then deletes that file; on an IO error the file is still deleted and "下载失败" is
	 * raised.
	 */
	public void contentExport(HttpServletResponse response, String filePath,
			String fileNameZip) {
		File file = new File(filePath + "." + this.TYPE_ZIP);
		// 这个文件是你要下载的具体的文件
		FileInputStream fileInputStream = null;
		try {
			fileInputStream = new FileInputStream(file);
			byte[] b = new byte[1024];
			int i = 0;
			response.setContentType("application/zip");
			response.setHeader("Content-Disposition", "attachment; filename="
					+ fileNameZip + "." + this.TYPE_ZIP);
			OutputStream toClient = response.getOutputStream();
			// 分块写出，避免一次性读入整个文件
			while ((i = fileInputStream.read(b)) > 0) {
				toClient.write(b, 0, i);
			}
			toClient.close();
			fileInputStream.close();
			FileUtils.deleteDir(file);
		} catch (IOException e) {
			IOUtils.closeQuietly(fileInputStream);
			FileUtils.deleteDir(file);
			e.printStackTrace();
			ValidationUtils.throwMessage("下载失败");
		}

	}

	/**
	 * Writes the model's cms_model row to model.xml inside the model's template folder and returns
	 * that path, which exportModel then moves into the export's xml folder.
	 */
	public String exportModelXml(CmsModel cmsModel) throws Exception {
		String filePathXml = TemplateUtils.getModelPath(cmsModel.getMoLabel()) + "/" + XML_NAME; // 解析后保存xml的绝对路径
		Map<String, Object> tab_map = Maps.newHashMap();

		/* ---------------------表cms_model------------------------ */
		tab_map.put("cms_model", cmsModelMapper.getModelMap(cmsModel));
		/** 生成xml */
		ParseXml.createXml(filePathXml, tab_map);
		return filePathXml;
	}

	/**
	 * The export directory is <modelPath>_<random>, holding <label>/ with a copy of the model
	 * files and xml/ with model.xml plus each handler's and the page service's XML. Returns false
	 * with no output when the model folder does not exist.
	 */
	public boolean exportModel(CmsModel cmsModel, HttpServletResponse response) {
		boolean f = true;
		String filePathNew = "";
		try {
			String modelName = cmsModel.getMoLabel(); // 模型英文名
			String fileNameTime = FileUtils.getRandomFileName(); // 时间字符串格式
			String fileNameZip = modelName + "_" + fileNameTime;
			String filePath = TemplateUtils.getModelPath(cmsModel
					.getMoLabel());
			File file = new File(filePath);
			if (!file.exists()) {
				return false;
			}
			filePathNew = filePath + "_" + fileNameTime; // 导出的临时文件路径
			String filePathModel = filePathNew + File.separator + modelName; // 存放模型文件资源路径
			FileUtils.copyFolder(filePath, filePathModel); // 复制文件
			String filePathXml = filePathNew + File.separator + "xml"; // 存放xml配置路径
			FileUtils.FileMkdirs(filePathXml); // 创建文件
			String modelPathXml = exportModelXml(cmsModel); // 单独处理cms_模型表
			FileUtils.moveToOtherFolders(modelPathXml, filePathXml);
			Map<Integer, CmsDataHandle> map = cmsHandle.getCmsServices(); // 获取所有实例的类
			// Each handler gets its map key together with the model and returns the path of the
			// XML it wrote.
			for (Integer i : map.keySet()) {
				CmsDataHandle cs = map.get(i);
				String xmlPath = cs.exportModel(cmsModel, i);
				FileUtils.moveToOtherFolders(xmlPath, filePathXml);
			}
			String pagePath = pageSer.exportModel(cmsModel); // 单独处理页面表
			FileUtils.moveToOtherFolders(pagePath, filePathXml);

			// The directory is zipped to a sibling .zip and deleted; contentExport receives the
			// path without extension because it appends ".zip" itself, then deletes the zip after
			// sending.
			f = ZipUtils.zipFileWithTier(filePathNew, filePathNew + "."
					+ this.TYPE_ZIP);
			// 删除文件
			FileUtils.deleteDir(new File(filePathNew));
			// 压缩文件给前台下载
			contentExport(response, filePathNew, fileNameZip);
			return f;
		} catch (Exception e) {
			// filePathNew is still "" when the failure came before the temporary path was
			// assigned.
			FileUtils.deleteDir(new File(filePathNew));
			e.printStackTrace();
			ValidationUtils.throwMessage("导出解析失败");
		}
		return f;
	}

	/**
	 * The zip's base name must match its top folder: for "news_ab12.zip" the XML is read from
	 * <temp>/news_ab12/xml. A model id of null or 0 means the model is taken from model.xml; any
	 * other id loads the existing row.
	 */
	public boolean importModel(CmsModel cmsModel, MultipartFile file, int UserId) {
		String NewfilePath = "";
		String fileZipPath = "";
		try {
			String fileName = new File(file.getOriginalFilename()).getName();
			// indexOf finds the first dot, so "a.b.zip" gives "a"; a name without a dot makes
			// substring throw, which lands in the catch block.
			String fName = fileName.substring(0, fileName.indexOf(".")); // 不带zip后缀的名字
			// 在新建的临时目录中接收和解压缩
			String filePath = Files.createTempDirectory("cms").toString(); // 存放路径
			NewfilePath = filePath;
			File targetFile = new File(filePath, fileName);
			file.transferTo(targetFile);
			fileZipPath = filePath + File.separator + fileName;
			// 解压缩
			ZipUtils.decompressZip(fileZipPath, filePath);
			// 删除zip文件
			FileUtils.deleteDir(new File(fileZipPath));
			// 处理cms_model表
			String filePathXml = filePath + File.separator + fName
					+ File.separator + "xml"; // xml配置路径
			if (cmsModel.getMoId() == null || cmsModel.getMoId() == 0) {
				cmsModel = modelImportModel(filePathXml);
				if (cmsModel != null) {
					change(); // 更新模型缓存
				}
			} else {
				cmsModel = getById(cmsModel);// 查数据库
			}
			Map<Integer, CmsDataHandle> map = cmsHandle.getCmsServices(); // 获取所有实例的接口
			// Handlers run in the map's iteration order, each reading the same xml folder.
			for (CmsDataHandle cs : map.values()) {
				cs.importModel(cmsModel, filePath + "/" + fName + File.separator
						+ "xml", UserId);
			}
			// 处理页面表
			String pageFilePath = filePath + "/" + fName;
			pageSer.importModel(cmsModel, filePathXml, UserId, pageFilePath);
			// 删除文件
			FileUtils.deleteDir(new File(NewfilePath));
			return true;
		} catch (Exception e1) {
			// Removes the zip and the temp directory before raising "导入解析失败"; either path may
			// still be "" if the failure came early.
			FileUtils.deleteDir(new File(fileZipPath));
			// 删除文件
			FileUtils.deleteDir(new File(NewfilePath));
			e1.printStackTrace();
			ValidationUtils.throwMessage("导入解析失败");
		}
		return true;
	}

	/**
	 * Unpacks into the global template directory under fName, first deleting any earlier zip or
	 * folder of that name. For a new model, the archive's <label>/www folder is zipped to
	 * <fName>.zip, unpacked into <templatePath>/<label>, and that zip deleted.
	 */
	public boolean importModel_old(CmsModel cmsModel, MultipartFile file,
			int UserId) {
		String NewfilePath = "";
		String fileZipPath = "";
		try {
			String fileName = new File(file.getOriginalFilename()).getName();
			String fName = fileName.substring(0, fileName.indexOf(".")); // 不带zip后缀的名字
			ValidationUtils.isNotEmpty("文件名无效.", fName);
			String templatePath = Global.getTemplatePath();
			NewfilePath = templatePath + File.separator + fName;
			// 先删除zip文件和解压缩目标文件夹
			FileUtils.deleteFile(templatePath + File.separator + fileName);
			FileUtils.deleteFile(templatePath + File.separator + fName);
			String filePath = templatePath; // 存放路径
			File targetFile = new File(filePath, fileName);
			if (!targetFile.exists()) {
				targetFile.mkdirs();
			}
			file.transferTo(targetFile);
			fileZipPath = filePath + File.separator + fileName;
			// 解压缩
			ZipUtils.decompressZip(fileZipPath, filePath);
			// 删除zip文件
			FileUtils.deleteDir(new File(fileZipPath));
			// 处理cms_model表
			String filePathXml = filePath + File.separator + fName
					+ File.separator + "xml"; // xml配置路径
			// ***************** 处理www文件************** //
			if (cmsModel.getMoId() == 0) {
				cmsModel = modelImportModel(filePathXml);
				if (cmsModel != null) {
					change(); // 更新模型缓存
				}
				String ResourceFilePath = NewfilePath + File.separator
						+ cmsModel.getMoLabel() + File.separator
						+ "www";
				ZipUtils.zipFileWithTier(ResourceFilePath, NewfilePath + "."
						+ this.TYPE_ZIP);
				ZipUtils.decompressZip(NewfilePath + "." + this.TYPE_ZIP,
						filePath + File.separator + cmsModel.getMoLabel());
				// 删除www.zip文件
				FileUtils.deleteDir(new File(NewfilePath + "." + this.TYPE_ZIP));
			} else {
				cmsModel = getById(cmsModel);// 查数据库
			}
			// ***************** 结束www文件************** //

			Map<Integer, CmsDataHandle> map = cmsHandle.getCmsServices(); // 获取所有实例的接口
			for (CmsDataHandle cs : map.values()) {
				cs.importModel(cmsModel, filePath + "/" + fName + File.separator
						+ "xml", UserId);
			}
			// 处理页面表
			String pageFilePath = filePath + "/" + fName;
			pageSer.importModel(cmsModel, filePathXml, UserId, pageFilePath);
			// 删除文件
			FileUtils.deleteDir(new File(NewfilePath));
			return true;
		} catch (Exception e1) {
			FileUtils.deleteDir(new File(fileZipPath));
			// 删除文件
			FileUtils.deleteDir(new File(NewfilePath));
			e1.printStackTrace();
			ValidationUtils.throwMessage("导入解析失败");
		}
		return true;
	}

	/**
	 * Parses model.xml into table name mapped to a list of row maps. Each row is looked up with
	 * getModelByLabel; a hit with a positive id is updated in place, otherwise a new row is
	 * inserted and then filled from the map. The model from the last row processed is reloaded
	 * with getById and returned.
	 */
	public CmsModel modelImportModel(String filePathXml) throws Exception {
		Map<String, Object> tab_map = ParseXml.parserXml(filePathXml + "/"
				+ XML_NAME);
		CmsModel model = new CmsModel();
		/** cms_model */
		for (String tabName : tab_map.keySet()) {
			List<Map<String, Object>> list = (List<Map<String, Object>>) tab_map
					.get(tabName);
			for (Map<String, Object> map : list) {
				model = cmsModelMapper.getModelByLabel(tabName, map);
				if (model != null && model.getMoId() > 0) {
					cmsModelMapper.updateModelByLabel(map, model.getMoId());
				} else {
					model = new CmsModel();
					model.setMoStatus(model.getExists());
					cmsModelMapper.insertModelByLabel(model);
					if (model != null && model.getMoId() > 0) {
						cmsModelMapper.updateModelByLabel(map, model.getMoId());
					}
				}
			}
		}
		model = getById(model);
		return model;
	}
}
