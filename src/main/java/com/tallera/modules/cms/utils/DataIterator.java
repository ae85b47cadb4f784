/*
 * Fetches template data from CmsHandle page by page, or in one call when the params carry no
 * "pageNo". Each next() writes the page number wanted into the caller's params map, which it
 * modifies. It stores the returned Page and hands back that page's list. hasNext turns false after
 * the last page, after the single full fetch, or after any failed fetch.
 */
package com.tallera.modules.cms.utils;

import com.tallera.common.persistence.Page;
import com.tallera.modules.cms.handle.CmsHandle;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 模版数据迭代器
 * 
 */
public class DataIterator implements Iterator<List<Map<String, Object>>> {

	// 分页数据
	private Page<Map<String, Object>> page;
	
	// Cms数据处理器
	private CmsHandle cmsHandle;
	
	// 模版路径
	private String viewPath;
	
	//  数据类型
	private String dataName;
	
	// 输入参数
	private Map<String, Object> params;
	
	// 是否不分页（一次取全部）
	private boolean isAll;
	
	// 取数出错后结束
	private boolean isError;
	
	public DataIterator(CmsHandle cmsHandle,String viewPath, String dataName,
            Map<String, Object> params) {
        this.cmsHandle = cmsHandle;
        this.viewPath = viewPath;
        this.dataName = dataName;
        this.params = params;
        // The paged or unpaged mode is decided once, here; the pageNo that next() puts into params
        // later does not change it.
        this.isAll = !params.containsKey("pageNo");
    }

	public boolean hasNext() {
		// Unpaged: true while page is null, then false after the first fetch whatever isLastPage
		// says. Paged: true until the stored page reports itself as the last.
		if (!this.isError && (this.page == null || (!this.page.isLastPage() && !this.isAll))) {
			return true;
		}
		return false;
	}

	public List<Map<String, Object>> next() {
		if (this.hasNext()) {
			try {
				if (!this.isAll) {
					// The first call requests page 1, and later calls request page.getNext() of
					// the page fetched before.
					int pageNo = this.page == null?1:this.page.getNext();
					this.params.put("pageNo", pageNo);
				}
				this.page = cmsHandle.getData(viewPath, dataName, params);
				return this.page.getList();
			} catch (Exception e) {
				// Any exception from the handler ends the iteration. This call then returns null,
				// as does any call made when hasNext is false.
				this.isError = true;
				e.printStackTrace();
			}
		}
		return null;
	}

	public void remove() {

	}

}
