/*
 * Hand-run check that an entity-escaped JSON task model, once unescaped with Encodes.unescapeHtml,
 * parses with fastjson into TaskNode objects. It also checks that the first node's data comes back
 * as an ExcelInputNode, which it prints to standard output.
 */
package com.tallera.modules.share.dataexchange;

import com.alibaba.fastjson.JSONArray;
import com.tallera.common.utils.Encodes;
import com.tallera.modules.share.dataexchange.handle.pojo.ExcelInputNode;
import com.tallera.modules.share.dataexchange.handle.pojo.TaskNode;

import java.util.List;

public class Test {

	public static void main(String[] args) {
		
		// Entity-escaped JSON array of two task nodes: an Excel input, then a table output whose
		// prev names the first node. It only becomes parseable JSON after unescaping.
		String dd="[{&quot;id&quot;:&quot;node-7fc74ed7-c337-4636-8d9a-2ef55f4567c3-1505727901000&quot;,&quot;type&quot;:&quot;excelInput&quot;,&quot;name&quot;:&quot;excel输入&quot;,&quot;data&quot;:{&quot;fields&quot;:[&quot;id&quot;,&quot;name&quot;]}},{&quot;id&quot;:&quot;node-68817397-5757-4acc-a53c-5bfe2a733132-1505727967000&quot;,&quot;type&quot;:&quot;tableOutput&quot;,&quot;name&quot;:&quot;表输出&quot;,&quot;data&quot;:{&quot;gatherWay&quot;:&quot;2&quot;,&quot;connect&quot;:&quot;3&quot;,&quot;table&quot;:&quot;test_view&quot;,&quot;mapping&quot;:[{&quot;fromField&quot;:&quot;id&quot;,&quot;fromType&quot;:&quot;&quot;,&quot;toField&quot;:&quot;V_YEAR&quot;,&quot;toType&quot;:&quot;NUMBER&quot;},{&quot;fromField&quot;:&quot;name&quot;,&quot;fromType&quot;:&quot;&quot;,&quot;toField&quot;:&quot;V_DQ&quot;,&quot;toType&quot;:&quot;VARCHAR2&quot;}]},&quot;prev&quot;:&quot;node-7fc74ed7-c337-4636-8d9a-2ef55f4567c3-1505727901000&quot;}]";
		String modelStr = Encodes.unescapeHtml(dd);
		JSONArray.parseArray(modelStr);
		List<TaskNode> nodeList = JSONArray.parseArray(modelStr, TaskNode.class);
		// get(0) needs a non-empty list. The cast throws ClassCastException unless the first
		// node's data was built as an ExcelInputNode.
		ExcelInputNode n=(ExcelInputNode) nodeList.get(0).getData();
		
		System.out.println(n.toString());
		
	}

}
