/*
 * Spring-managed entry point for starting gather tasks in the background. run() first marks the
 * task as running through DataTaskService. Only when that update reports success is a
 * GatherProcess for the task queued on a shared pool. The pool runs at most four tasks at once and
 * queues the rest.
 */
package com.tallera.modules.share.dataexchange.handle.factory;

import com.tallera.modules.share.dataexchange.entity.DataTask;
import com.tallera.modules.share.dataexchange.service.DataTaskService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @Title GatherHandle.java 
 * @description 多线程子方法类 
 * 
 *
 */
@Component
public class GatherHandle {
    @Autowired
    private DataTaskService dataTaskService;
	/**
	 * One pool per bean instance, created in the constructor. Every task started through this bean
	 * shares it.
	 */
	private ExecutorService executorService = null;
	private final int THREAD_POOL_NUM = 4;	
	public GatherHandle() {
		executorService = Executors.newFixedThreadPool(THREAD_POOL_NUM);
	}

	public boolean updateTaskStatus(DataTask ds) {
		// The boolean from updateRunStart decides whether the task is queued.
		return dataTaskService.updateRunStart(ds);
	}

	public void run(DataTask dataTask) {
		// 预先改变运行中状态 避免重复运行
		if (this.updateTaskStatus(dataTask)) {
			// Returns at once. Failures inside GatherProcess are recorded by that process, not
			// reported back to the caller.
			executorService.execute(new GatherProcess(dataTask));
		}
	}
}
