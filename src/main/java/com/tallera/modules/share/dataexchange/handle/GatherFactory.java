/*
 * Starts one gathering pass. It sends the task service a filter object of type 1 that carries the
 * current time as its next run date, then hands each returned task in turn to the GatherHandle
 * bean.
 */
package com.tallera.modules.share.dataexchange.handle;

import com.tallera.common.utils.DateUtils;
import com.tallera.common.utils.SpringContextHolder;
import com.tallera.modules.share.dataexchange.entity.DataTask;
import com.tallera.modules.share.dataexchange.handle.factory.GatherHandle;
import com.tallera.modules.share.dataexchange.service.DataTaskService;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 数据采集定时加载器
 */
public class GatherFactory {
    		
	private final Logger logger = LoggerFactory.getLogger(getClass());
 	
	private DataTaskService dtSer;
    private GatherHandle gatherHandle;
    
    /**
     * 初始化数据采集服务对像
     * @return
     */
    public DataTaskService getDataTaskService() {
    	// The bean is looked up in the Spring context on the first call and kept in the field, so
    	// later calls reuse the same instance.
    	if(dtSer == null) {
    		dtSer = SpringContextHolder.getBean(DataTaskService.class);
    	}
    	return dtSer;
    }
        
    /**
     * 初使化数据采集处理对象
     * @return
     */
    public GatherHandle getGatherHandle() {
    	// Looked up lazily and cached the same way as the task service.
    	if(gatherHandle == null) {
    		gatherHandle = SpringContextHolder.getBean(GatherHandle.class);
    	}
    	return gatherHandle;
    }
    
	public void run() {
		logger.info("数据采集开始 | " + DateUtils.getDate());
		
        DataTask gt = new DataTask();
        gt.setGtType(1);
        gt.setGtRunNextdate(new Date());
        // Tasks run one after another on the calling thread; an exception from any task ends the
        // loop and the remaining tasks are not run.
        List<DataTask> lists = getDataTaskService().findTaskList(gt);
        int j = lists.size();
        for(int i=0;i<j;i++) {
        	getGatherHandle().run(lists.get(i));
        }		
	}
}
