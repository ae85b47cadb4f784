/*
 * Manages data dictionary entries through SysDicDao. Lookups by group code and key are cached in
 * the Spring dicCache, and each save, update, delete or import clears that whole cache. Entries
 * carry a comma-wrapped ancestor path built from their parent. Import stores an uploaded .xlsx in
 * a temp directory, walks every sheet row by row, resolves each row's parent by name and inserts
 * the row through save, so imported rows get the same defaulting and path rules as a manual save.
 */
package com.tallera.modules.sys.service.impl;

import com.tallera.common.config.Global;
import com.tallera.common.utils.StringUtils;
import com.tallera.common.utils.ValidationUtils;
import com.tallera.modules.sys.dao.SysDicDao;
import com.tallera.modules.sys.entity.SysDic;
import com.tallera.modules.sys.service.DicService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.web.multipart.MultipartFile;

/**
 * 功能描述:基础数据业务操作实现
 */
public class DicServiceImpl implements DicService {
	@Autowired(required=false)
	private SysDicDao dicDao;

	/**
	 * 功能描述：
	 * @param code		指定的数据字典组别ID
	 * @param key		数据字典编码
	 * @return 符合条件的数据字典列表
	 */
	@Override
	@Cacheable(value="dicCache",key="#code+'_'+#key")
	public List<SysDic> findList(String code,String key) {
		SysDic dic=new SysDic();
		// Only non-empty criteria are set on the probe; the cache key joins code and key with '_',
		// so code "a" with key "b" is cached as "a_b".
		if(StringUtils.isNotEmpty(code)){
			dic.setDicCode(code);
		}
		if(StringUtils.isNotEmpty(key)){
			dic.setDicKey(key);
		}
		//判断查询参数是否存在
		if(StringUtils.isEmpty(code)&&StringUtils.isEmpty(key)){
			// With neither criterion set, returns null without querying the DAO.
			return null;
		}
		return findList(dic);
	}

	@Override
	public List<SysDic> findList(SysDic dic) {

		return dicDao.findList(dic);
	}
	/**
	 * 变更单个数据字典
	 * return boolean
	 */
	@Override
	@CacheEvict(value="dicCache",allEntries=true)
	public boolean update(SysDic dictionary) {
		// A blank value defaults to the name, so name "Male" with an empty value stores "Male".
		if(StringUtils.isBlank(dictionary.getDicValue()))
			dictionary.setDicValue(dictionary.getDicName());
		//执行数据变更
		if(dicDao.update(dictionary)>0){
			return true;
		}
		return false;
	}

	/**
	 * 保存单个数据字典
	 */
	@Override
	@CacheEvict(value="dicCache",allEntries=true)
	public boolean save(SysDic dictionary) {
		if(StringUtils.isBlank(dictionary.getDicValue()))
			dictionary.setDicValue(dictionary.getDicName());
		//必填属性判断
		ValidationUtils.isNotEmpty("缺少关键参数",dictionary.getDicName());
		// dicParentids is a comma-wrapped ancestor path: a parent with path ",1," and id 5 gives
		// ",1,5,"; without a parent, the entry's own id is wrapped in commas.
		SysDic parent=getDicById(dictionary.getDicParentid());
		//主动关联父节点
		if(parent!=null){
			dictionary.setDicParentids(parent.getDicParentids()+parent.getDicId()+",");
		}else{
			dictionary.setDicParentids(","+dictionary.getDicId()+",");
		}
		//设定数据创建日期
		dictionary.setDicCreatedate(new Date());
		//执行数据入库操作
		if(dicDao.insert(dictionary)>0){
			return true;
		}
		
		return false;
	}

	/**
	 * 根据主键获取
	 */
	@Override
	public SysDic getDicById(int dicParentid) {
		SysDic dic=new SysDic();
		dic.setDicId(dicParentid);
		return dicDao.get(dic);
	}
	/**
	 * 根据主键获取实体
	 * @param dictionary
	 * @return
	 */
	@Override
	public SysDic getDicById(SysDic dictionary) {
		ValidationUtils.isNotEmpty("缺少主键参数",dictionary.getDicId());
		// Returns null when no row matches; otherwise attaches the parent looked up by dicParentid
		// unless one is already set.
		dictionary=dicDao.get(dictionary);
		//主动关联父节点
		if(dictionary!=null && dictionary.getParent()==null){
			SysDic parent=getDicById(dictionary.getDicParentid());
			dictionary.setParent(parent);
		}
		return dictionary;
	}
	

	/**
	 * 单个删除功能
	 * return boolean
	 */
	@Override
	@CacheEvict(value="dicCache",allEntries=true)
	public boolean delete(SysDic dictionary) {
		//必填属性接收判断
		ValidationUtils.isNotEmpty("缺少主键参数",dictionary.getDicId());
		//执行删除
		if(dicDao.delete(dictionary)>0){
			return true;
		}
		return false;
	}

	

	@Override
	public boolean Deletable(SysDic dictionary) {
		//判断数据是否可以删除
		//1 系统级字典不能删除
		if(dictionary.getDicIssys()==1){
			List<SysDic> child=dictionary.getChildren();
			int leni=child.size();
			for(int i=0;i<leni;i++){
				Deletable(child.get(i));
			}
		}
		return false;
	}
	/**
	 * 导入数据
	 */
	@Override
	@CacheEvict(value="dicCache",allEntries=true)
	public boolean importData(MultipartFile file) throws IOException {
		
		String path=Global.getFileDir("/temp");
		String fileName=file.getOriginalFilename();
		File targetFile=new File(path,fileName);
		String baseDir=new File(path).getCanonicalPath();
		// The canonical target must lie inside the temp directory, so a name like "../x.xlsx" is
		// refused; the added separator keeps a sibling such as "temp2" from passing the prefix
		// test.
		if(!targetFile.getCanonicalPath().startsWith(baseDir.endsWith(File.separator)?baseDir:baseDir+File.separator)){
			throw new IOException("文件名不合法:"+fileName);
		}
		if(!targetFile.getParentFile().exists()){
			targetFile.getParentFile().mkdirs();
		}
		//保存
		file.transferTo(targetFile);
		String fileUrl=targetFile.getPath();
		int saved=0;
		try{
			XSSFWorkbook excelBook=new XSSFWorkbook(new FileInputStream(fileUrl));
			for(int i=0;i<excelBook.getNumberOfSheets();i++){
				//获取每一个sheet
				if(excelBook.getSheetAt(i).getPhysicalNumberOfRows()>0){
					XSSFSheet childSheet=excelBook.getSheetAt(i);
					// Holds the last resolved parent name and id so consecutive rows under one
					// parent query the DAO only once; both reset for each sheet.
					int duplexId=0;//重复根节点存在
					String duplexName="";
					int len=(childSheet.getLastRowNum());
					// Row 0 is a header; getLastRowNum is zero-based, so the loop runs up to it
					// inclusively and skips absent rows.
					for(int rowi=1;rowi<=len;rowi++){
						if(childSheet.getRow(rowi)==null)
							continue;
						// Columns 0 to 7 hold parent name, name, code, key, value, sort order,
						// system flag and remark.
						String parentName=excelTransfer( childSheet.getRow(rowi).getCell(0));
						String name=excelTransfer( childSheet.getRow(rowi).getCell(1));
						String code=excelTransfer( childSheet.getRow(rowi).getCell(2));
						String key=excelTransfer( childSheet.getRow(rowi).getCell(3));
						String value=excelTransfer( childSheet.getRow(rowi).getCell(4));
						// An empty sort or flag cell becomes 0; text that is not an integer
						// throws, and the catch below ends the whole import with false.
						int order=Integer.valueOf(excelTransfer ( childSheet.getRow(rowi).getCell(5))==null?"0":excelTransfer ( childSheet.getRow(rowi).getCell(5)));
						int deletable=Integer.valueOf(excelTransfer( childSheet.getRow(rowi).getCell(6))==null?"0":excelTransfer( childSheet.getRow(rowi).getCell(6)));
						String remark=excelTransfer( childSheet.getRow(rowi).getCell(7));
						// A parent of "0" or blank marks a root with parent id 0; a parent name
						// different from the previous one is looked up by name.
						if("0".equals(parentName)||StringUtils.isBlank(parentName)){
							duplexId=0;
							duplexName="";
						}else if(!duplexName.equals(parentName)){
							duplexId=dicDao.getDicByName(parentName);
							duplexName=parentName;
						}
						SysDic dictionary=new SysDic();
						dictionary.setDicCode(code);
						dictionary.setDicKey(key);
						dictionary.setDicName(name);
						dictionary.setDicRemark(remark);
						dictionary.setDicSort(order);
						dictionary.setDicValue(value);
						dictionary.setDicIssys(deletable);
						dictionary.setDicParentid(duplexId);
						// Goes through save so value defaulting and path building apply to each
						// row.
						if(save(dictionary))
							saved++;
					}
				}
		}
		return saved>0;
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Numeric cells are switched to string type in place and read as text, string cells are read
	 * as they are, and a null cell or any other type gives null.
	 */
	public String excelTransfer(XSSFCell cell){
		if(cell==null)
			return null;
		String value=null;
		  switch (cell.getCellType()) {
          case XSSFCell.CELL_TYPE_NUMERIC:
              cell.setCellType(XSSFCell.CELL_TYPE_STRING);//设置cellvalue类型为String
              value=cell.getStringCellValue();
              break;
          case XSSFCell.CELL_TYPE_STRING:
              value=cell.getStringCellValue();
              break;
          default:
              break;
		  }
		return value;
	}
}
