/*
 * Registers the FreeMarker tag namespace "dataExchange" as a hash whose "connectlist" entry is a
 * ConnectList directive instance.
 */
package com.tallera.modules.share.dataexchange.directive;

import com.tallera.common.freemarker.annotation.FreeMarkerTag;
import com.tallera.modules.share.dataexchange.directive.tags.ConnectList;

import freemarker.template.SimpleHash;

/**
 * 数据交换模块标签
 *
 */
@FreeMarkerTag("dataExchange")
public class DataExchangeTags extends SimpleHash {

	private static final long serialVersionUID = 5979536942684560840L;
	
	public DataExchangeTags() {
		this.put("connectlist", new ConnectList());
	}
}
