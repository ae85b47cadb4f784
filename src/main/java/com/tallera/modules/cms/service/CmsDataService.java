/*
 * Reads CMS data content records and applies updates that a stored XML table model describes.
 * getById loads a record and HTML-unescapes its content. updateData resolves the ModelMapper for a
 * model id, first from the cache and otherwise by parsing that content with dom4j and caching the
 * result. It then hands the primary table and the full mapping to DataModelHandler in that order.
 */
package com.tallera.modules.cms.service;

import com.tallera.common.utils.CacheUtils;
import com.tallera.common.utils.DocumentUtil;
import com.tallera.common.utils.Encodes;
import com.tallera.common.utils.StringUtils;
import com.tallera.common.utils.ValidationUtils;
import com.tallera.modules.cms.dao.CmsDataContentMapper;
import com.tallera.modules.cms.entity.CmsDataContent;
import com.tallera.modules.cms.handle.model.DataModelHandler;
import com.tallera.modules.cms.handle.pojo.ModelMapper;

import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CmsDataService {
	@Autowired
	private CmsDataContentMapper ddao;
	@Autowired
	private DataModelHandler dataModelHandler;
	
	/**
	 * 通过 id获取数据内容母版
	 * 
	 * @param id
	 * @return
	 */
	public CmsDataContent getById(int id) {
		// The query object carries only the id, so ddao.get matches on that alone.
		CmsDataContent data = new CmsDataContent();
		data.setMcId(id);
		CmsDataContent md = ddao.get(data);
		if (md != null) {
			if (StringUtils.isNotBlank(md.getMcContent())) {
				// The content is stored escaped and is unescaped here so that callers such as
				// updateData can parse it as XML.
				String content = Encodes.unescapeHtml(md.getMcContent());
				md.setMcContent(content);
			} else {
				// Blank content becomes "" rather than staying null, so callers never get a null
				// content from a found record.
				md.setMcContent("");
			}
		}

		return md;
	}
	
	/**
	 * 更新数据.
	 * @param id
	 * @param primaryDataMap
	 * @param tableDataMap
	 * @return true
	 * @throws DocumentException
	 */
	public boolean updateData(int id,Map<String,Object> primaryDataMap,Map<String,Object> tableDataMap) throws DocumentException{
		//获取复合模型映射.
		ModelMapper modelMapper = CacheUtils.get("dataModalMapper_id_"+id,ModelMapper.class);
		
		//若缓存不存在看数据库中是否存在.
		if(null == modelMapper){
			//从数据中获取模型.
			CmsDataContent data = this.getById(id);
			// On a cache miss, getById returns null when no record has this id. This check guards
			// the getMcContent call below, and the parsed mapper is cached under
			// "dataModalMapper_id_" plus the id for later calls.
			ValidationUtils.isNotEmpty(404, "数据模型不存在.", data);
			
			//获取模型XML字符串.
			String xmlStr = data.getMcContent();
			
			//转换为Dom4j,Document对象.
			Document xmlDoc = DocumentUtil.getDocByXml(xmlStr);
			
			//获取xml根元素
			Element root = xmlDoc.getRootElement();
			
			//将表描述信息XML转换为组合模型映射对象.
			modelMapper = new ModelMapper(root);
			
			//新增缓存.
			CacheUtils.put("dataModalMapper_id_"+id,modelMapper);
		}
		
		//1.1 处理主表更新.
		dataModelHandler.executePrimaryTable(modelMapper.getPrimaryTable(), primaryDataMap);
		
		//1.2 处理子表更新
		dataModelHandler.executeTable(modelMapper, primaryDataMap, tableDataMap);
		
		// The result is always true, so a failure can only surface as an exception from parsing,
		// validation or the handler.
		return true;
		
	}

}
