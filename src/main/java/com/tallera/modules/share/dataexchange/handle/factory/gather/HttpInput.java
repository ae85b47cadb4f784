/*
 * An Input bound to HTTP node data whose getResult returns null for every page and whose getCount
 * reports zero rows; end keeps the inherited no-op.
 */
package com.tallera.modules.share.dataexchange.handle.factory.gather;

import com.tallera.modules.share.dataexchange.handle.pojo.DataField;
import com.tallera.modules.share.dataexchange.handle.pojo.HttpInputNode;
import com.tallera.modules.share.dataexchange.handle.pojo.TaskNode;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public class HttpInput extends Input<HttpInputNode> {

	public HttpInput(TaskNode node) {
		super(node);
	}

	@Override
	public List<Map<String, DataField>> getResult(int pageNo) throws SQLException {
		return null;
	}

	@Override
	public int getCount() throws SQLException {
		return 0;
	}

}
