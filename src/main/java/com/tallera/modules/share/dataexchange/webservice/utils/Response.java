/*
 * Static factories that build DataResponse objects: success wraps a DataView under STATUS_OK,
 * while error and warn wrap only a message string under their own status constants.
 */
package com.tallera.modules.share.dataexchange.webservice.utils;

import com.tallera.modules.share.dataexchange.webservice.entity.DataResponse;
import com.tallera.modules.share.dataexchange.webservice.entity.DataView;

public class Response {

	public static DataResponse success(DataView data) {
		return new DataResponse(DataResponse.STATUS_OK, data);
	}
	
	public static DataResponse error(String msg) {
		return new DataResponse(DataResponse.STATUS_ERROR, msg);
	}
	
	public static DataResponse warn(String msg) {
		return new DataResponse(DataResponse.STATUS_WARN, msg);
	}
	
}
