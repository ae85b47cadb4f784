package com.tallera.modules.share.dataexchange.webservice.utils;

import com.tallera.modules.share.dataexchange.webservice.entity.DataResponse;
import com.tallera.modules.share.dataexchange.webservice.entity.DataView;

public class Response {

	public static DataResponse success(DataView data) {
		return new DataResponse(0, data);
	}
	
	public static DataResponse error(String msg) {
		return new DataResponse(-1, msg);
	}
	
	public static DataResponse warn(String msg) {
		return new DataResponse(-2, msg);
	}
	
}
