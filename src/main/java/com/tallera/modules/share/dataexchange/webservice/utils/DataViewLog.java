/*
 * Writes a DataserLog record off the caller's thread: save starts a new thread, and that thread
 * passes the record to the service's insertlog.
 */
package com.tallera.modules.share.dataexchange.webservice.utils;

import com.tallera.common.utils.SpringContextHolder;
import com.tallera.modules.share.dataexchange.entity.DataserLog;
import com.tallera.modules.share.dataexchange.service.DataserService;

public class DataViewLog {
	
	/**
	 * Looked up once, when the class is first initialized, and shared by every log thread.
	 */
	private static DataserService dsSer = SpringContextHolder.getBean(DataserService.class);
	
	public static void save(DataserLog sl) {
		new SaveLogThread(sl).start();
	}
	
	public static class SaveLogThread extends Thread {
		public DataserLog sl;
		public SaveLogThread(DataserLog sl) {
			super(SaveLogThread.class.getSimpleName());
			this.sl = sl;
		}
		@Override
		public void run() {
			dsSer.insertlog(sl);
		}
	}
}
