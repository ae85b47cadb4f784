/*
 * Writes service-list call logs asynchronously: each save starts a fresh named thread that hands
 * the record to insertlog, so the caller never waits for the insert.
 */
package com.tallera.modules.share.servecenter.utils;

import com.tallera.common.utils.SpringContextHolder;
import com.tallera.modules.share.servecenter.entity.ServeListLog;
import com.tallera.modules.share.servecenter.service.ServeListService;

/**
 * 项目服务调用日志工具
 */
public class ServeListLogUtils {
	/**
	 * Looked up once from the Spring context when the class loads, so the context must be ready by
	 * then.
	 */
	private static ServeListService slSer = SpringContextHolder.getBean(ServeListService.class);
	
	public static void save(ServeListLog sl) {
		new ServeListLogUtils.SaveLogThread(sl).start();
	}
	
	/**
	 * 保存日志线程
	 */
	public static class SaveLogThread extends Thread {
		public ServeListLog sl;
		public SaveLogThread(ServeListLog sl) {
			super(SaveLogThread.class.getSimpleName());
			this.sl = sl;
		}
		@Override
		public void run() {
			slSer.insertlog(sl);
		}
	}
	

}
