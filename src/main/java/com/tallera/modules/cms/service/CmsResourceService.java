/*
 * Exports and imports a model's "www" resource folder as a zip archive. Export looks up the model
 * through CmsModelService, zips the folder into a file beside the model path with a random suffix,
 * and passes it to contentExport to write the response. Import saves the upload in a new temp
 * directory, checks the archive with ZipUtils against NAME, and unpacks it into the model path.
 * Either way, a failure deletes the temporary files and raises a validation message.
 */
package com.tallera.modules.cms.service;

import com.tallera.common.utils.ValidationUtils;
import com.tallera.modules.cms.entity.CmsMenuTree;
import com.tallera.modules.cms.entity.CmsModel;
import com.tallera.modules.cms.utils.FileUtils;
import com.tallera.modules.cms.utils.TemplateUtils;
import com.tallera.modules.cms.utils.ZipUtils;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class CmsResourceService {
	/**
	 * The folder name appended to the model path on export, and the name the uploaded zip is
	 * checked against on import.
	 */
	public final String NAME="www";
	@Autowired
	private CmsModelService modelSer;
	
	/**
	 * Returns "" instead of a path when the folder does not exist yet.
	 */
	public String ExportPath(CmsMenuTree cmsMenuTree){
		String filePathNew="";
		CmsModel model=modelSer.get(cmsMenuTree.getMtModel());
		filePathNew=TemplateUtils.getModelPath(model.getMoLabel())+"/"+NAME;
		File file=new File(filePathNew);
		if(!file.exists()){
			return "";
		}
		return filePathNew;
	}
	/**
	 * 资源导出 
	 */
	public boolean exportResource(CmsMenuTree cmsMenuTree,HttpServletResponse response){
		// Declared outside the try so the catch block can delete a partly written zip.
		String fileZipPath="";
		try {
			CmsModel model=modelSer.get(cmsMenuTree.getMtModel());
			String filePath=ExportPath(cmsMenuTree);
			String fileNameTime = FileUtils.getRandomFileName();
			String modelPath=TemplateUtils.getModelPath(model.getMoLabel());
			// For a model path ".../m1" and random name "r", this gives ".../m1_r", and the zip
			// becomes ".../m1_r." plus TYPE_ZIP.
			String filePathNew=modelPath+"_"+fileNameTime;
			fileZipPath=filePathNew+"."+modelSer.TYPE_ZIP;
			String fileNameZip=model.getMoLabel()+"_"+fileNameTime;		
			ZipUtils.zipFileWithTier(filePath, fileZipPath);																									 
			modelSer.contentExport(response, filePathNew,fileNameZip);
		} catch (Exception e) {
			FileUtils.deleteDir(new File(fileZipPath));
			e.printStackTrace();
			ValidationUtils.throwMessage("导出解析失败");
		}
		return true;
	}

	/**
	 * 资源导入
	 */
	public void importResource(CmsMenuTree cmsMenuTree,MultipartFile file){
		String newFilePath="";
		String fileZipPath="";
		try{
			CmsModel model=modelSer.get(cmsMenuTree.getMtModel());
			String fileName=file.getOriginalFilename();//获取上传文件名
			// Keeps only the part after the last slash or backslash, so "a\b/c.zip" becomes
			// "c.zip".
			fileName=fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'))+1);
			// Cuts at the first dot, so "site.v2.zip" gives "site". A name with no dot throws here
			// and ends in the failure message.
			String baseName = fileName.substring(0,fileName.indexOf("."));
			//在新建的临时目录中接收zip文件
			String filePath=java.nio.file.Files.createTempDirectory("cms").toString();
			checkDirectChild(filePath, fileName);
			checkDirectChild(filePath, baseName);
			newFilePath=filePath;
			File targetFile = new File(filePath, fileName);
			file.transferTo(targetFile);
			fileZipPath=filePath+File.separator+fileName;
			boolean f =ZipUtils.readZipFile(fileZipPath, NAME);
			ValidationUtils.isNotEmpty("zip无效", f);
			ZipUtils.decompressZip(fileZipPath,TemplateUtils.getModelPath(model.getMoLabel()));
			FileUtils.deleteDir(new File(newFilePath));
			FileUtils.deleteDir(new File(fileZipPath));			
		}catch (Exception e) {
			FileUtils.deleteDir(new File(fileZipPath));
			FileUtils.deleteDir(new File(newFilePath));
			e.printStackTrace();
			ValidationUtils.throwMessage("导入解析失败,请确定导入文件正确");	
		}
	}

	/**
	 * Compares canonical paths, so ".." or an empty name does not resolve to a direct child and is
	 * rejected.
	 */
	private static void checkDirectChild(String base, String name) throws IOException {
		File baseDir = new File(base).getCanonicalFile();
		File target = new File(baseDir, name).getCanonicalFile();
		if (!baseDir.equals(target.getParentFile())) {
			throw new IOException("Invalid file name: " + name);
		}
	}
}
