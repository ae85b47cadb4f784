/*
 * Declares the dictionary entry operations: lookup by code and key, filtered listing by an example
 * entry, ID lookup, save, update, delete, the Deletable check, and import from an uploaded
 * multipart file, which may throw IOException.
 */
package com.tallera.modules.sys.service;

import com.tallera.modules.sys.entity.SysDic;

import java.io.IOException;
import java.util.List;

import org.springframework.web.multipart.MultipartFile;

public interface DicService {
	//查询配置信息
	public List<SysDic> findList(String code,String key);
	//分页查询配置信息
	public List<SysDic> findList(SysDic dic);
	//修改配置信息
	public boolean update(SysDic dic);
	//保存配置信息
	public boolean save(SysDic dic);
	//根据ID查询配置信息
	public SysDic getDicById(int id);
	//根据ID查询配置信息
	public SysDic getDicById(SysDic dic);
	//删除配置信息
	public boolean delete(SysDic dic);

	public boolean Deletable(SysDic dic);
	//导入配置信息
	public boolean importData(MultipartFile file) throws IOException;
}
