/*
 * Runs one gather task end to end on its own thread. The task's JSON model is parsed into nodes,
 * and the nodes are linked through their prev ids. The first recognised input node and all table
 * output nodes are built from them, and the outputs are started. gather() splits the input's row
 * count into pages of 100 and hands ranges of 10 pages to worker callables. Each worker reads a
 * page and passes it to every output. run() then records the outcome and per-table totals through
 * DataTaskService, and finally ends the input and outputs with a failure flag.
 */
package com.tallera.modules.share.dataexchange.handle.factory;

import com.alibaba.fastjson.JSONArray;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.tallera.common.utils.Encodes;
import com.tallera.common.utils.SpringContextHolder;
import com.tallera.common.utils.StringUtils;
import com.tallera.modules.share.dataexchange.entity.DataTask;
import com.tallera.modules.share.dataexchange.entity.Gatherlog;
import com.tallera.modules.share.dataexchange.handle.factory.gather.ExcelInput;
import com.tallera.modules.share.dataexchange.handle.factory.gather.HttpInput;
import com.tallera.modules.share.dataexchange.handle.factory.gather.Input;
import com.tallera.modules.share.dataexchange.handle.factory.gather.Output;
import com.tallera.modules.share.dataexchange.handle.factory.gather.TableInput;
import com.tallera.modules.share.dataexchange.handle.factory.gather.TableOutput;
import com.tallera.modules.share.dataexchange.handle.pojo.DataField;
import com.tallera.modules.share.dataexchange.handle.pojo.TableOutputNode;
import com.tallera.modules.share.dataexchange.handle.pojo.TaskNode;
import com.tallera.modules.share.dataexchange.service.DataTaskService;

import java.sql.SQLException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 数据采集运行线程，一个线程对应一个采集任务 task
 * 
 *
 */
public class GatherProcess implements Runnable {
	private final Logger logger = LoggerFactory.getLogger(getClass());
	private final int gather_thread_maxnum = 20;// 线程池数量
	private final int thread_page_size = 10;// 每个线程处理的页数
	private  DataTaskService dataTaskService;
    public DataTaskService getDataTaskService() {
       // Fetched lazily from the Spring context because GatherProcess is created with new, not
       // injected.
       if( dataTaskService==null)dataTaskService=SpringContextHolder.getBean(DataTaskService.class);
       return dataTaskService;
    }

	/**
	 * Keyed by output table name, or by node name for other outputs. HashMap order is unspecified,
	 * so the order of names in the log text may vary.
	 */
	private Map<String, Long> gatherTotalNum = Maps.newHashMap();// 多数据源(表)统计
	// 各线程的执行结果
	List<Future<Integer>> resultList = Lists.newArrayList();
	private Input<?> input = null;
	private List<Output<?>> outputs = Lists.newArrayList();
	/**
	 * Set to false by any exception in run(). It decides the log status and the flag passed to
	 * end().
	 */
	private boolean	gatherIsOk=true;
	/**
	 * 采集单页面数据多线程 方法
	 * 
	 * 
	 */
	class GatherConcrete implements Callable<Integer> {
		/**
		 * Inclusive page range handled by one worker.
		 */
		private int start;
		private int end;
		private Input<?> inputNode;
		private List<Output<?>> outputNodes;

		public GatherConcrete(Input<?> input, List<Output<?>> output, int startPage, int endPage) throws SQLException {
			start = startPage;
			end = endPage;
			inputNode = input;
            outputNodes = output;
		}

		public void run() {
			List<Map<String, DataField>> results = null;
			try {
				// Both ends are inclusive. A range of 1 to 0 runs no iterations.
				for (int i = start; i <= end; i++) {
					results = inputNode.getResult(i);
					if (logger.isDebugEnabled()) System.out.println("【" + i + "】页数据输出开始");
					// A page that yields null is skipped for all outputs.
					if (results != null) {
						for (Output<?> out: outputNodes) {
							// Every output receives the same result list in turn, with the page
							// number.
							out.run(results, i);
						}
					}
					if (logger.isDebugEnabled()) System.out.println("【" + i + "】页数据输出完成");
				}
			} catch (Exception e) {
				// The wrapped exception reaches gather() through Future.get as an
				// ExecutionException.
				throw new RuntimeException(e);
			}
		}

		public Integer call() throws Exception {
			run();
			return 1;
		}
	}

	private DataTask task;

	/**
	 * 初始化类 采集任务
	 * 
	 * @param dataTask
	 */
	public GatherProcess(DataTask dataTask) {
		task = dataTask;
	}

	/**
	 * 获取 采集任务 采集模型 获取采集模型
	 * 
	 * @return
	 */
	public  List<TaskNode> getModel(){
		// The stored model is HTML-escaped, so it is unescaped before being parsed as a JSON array
		// of TaskNode.
		String modelStr = Encodes.unescapeHtml(task.getGtModel());
		return JSONArray.parseArray(modelStr,TaskNode.class);
	}
	/**
	 * 采集启动
	 */
	public void gatherStart() throws Exception{
		Map<String,TaskNode> nodeMap = Maps.newHashMap();
		List<TaskNode> model = getModel();
		//按节点id建立索引
		for(int i=0,j=model.size();i<j; i++){
			TaskNode taskNode = model.get(i);
			nodeMap.put(taskNode.getId(), taskNode);
		}
		//设置前置节点
		for(TaskNode node : model){
			if(StringUtils.isNotEmpty(node.getPrev())){ 
				// An unknown prev id leaves preNode null, because map.get returns null.
				node.setPreNode(nodeMap.get(node.getPrev()));
			}
		}
		//遍历模型，生成映射节点
		for(TaskNode node : model){
			// Only the first input node of a recognised kind is used. Once input is set, later
			// input nodes are ignored.
			if(input==null && node.isInput()){
				if(node.isHttpInput()){
					input = new HttpInput(node);
				}else if(node.isTableInput()){
					input = new TableInput(node);
				}else if(node.isExcelInput()){
					input = new ExcelInput(node);
				}
			}
			if(node.isOutput() && node.isTableOutput()){
				outputs.add(new TableOutput(node));
			}
		}
		//启动采集
		for(Output<?> out:outputs){
			// Outputs are started here, before any page is read in gather().
			out.start();
		}
	}
	/**
	 * 采集结束
	 */
	public void gatherEnd(){
		try{
			// end receives true when the gather failed. Exceptions here are only logged, so they
			// cannot hide the original result.
			if (input != null) input.end(!gatherIsOk);
			for(Output<?> out:outputs){
				out.end(!gatherIsOk);
			}
		}catch(Exception e){
			logger.error("数据采集结束异常",e);
		}
	}

	/**
	 * 采集实现
	 */
	@Override
	public void run() {
		Gatherlog glog = new Gatherlog();
		long startTime = System.currentTimeMillis();
		try {
		   // Failure in either step skips the rest and falls to the catch.
		   gatherStart();
		   gather();
		} catch (Exception e) {
			gatherIsOk=false;
            String msg =String.format("异常>%s",e.getMessage());
            glog.setGlInfor(msg);
			logger.error(msg,e);
		}finally {
			long endTime=System.currentTimeMillis();
			// A fresh DataTask carrying only the id and the counters is sent, not the task that
			// was loaded.
			DataTask ds= new DataTask();
			ds.setGtId(task.getGtId());
            long time = endTime-startTime ;
			if(gatherIsOk) {
				// Builds text such as " | t1>150 | t2>150", one segment per entry.
				StringBuffer gatherTotalNum = new StringBuffer();
				for (Iterator<String> iterator = this.gatherTotalNum.keySet().iterator(); iterator.hasNext();) {
					String key = iterator.next();
					gatherTotalNum.append(" | "+key+">"+this.gatherTotalNum.get(key));
				}
				ds.setGtDonenumber(1);
                String msg =String.format("数量%s",gatherTotalNum);
                glog.setGlStatus(Gatherlog.STATUS_OK);
                glog.setGlInfor(msg);
			}else {
				ds.setGtErrornumber(1);
                glog.setGlStatus(Gatherlog.STATUS_ERROR);
			}
			glog.setGlTask(task.getGtId());
            glog.setGlConsumeTime(time);
            glog.setGlCtime(new Date());
            ds.setGlog(glog);
            // The end status is saved before the input and outputs are ended.
            getDataTaskService().updateRunEnd(ds);
			//采集结束
			gatherEnd();
		}
	}
	/*
	 * 采集实现
	 */
	public void gather() throws Exception {
		//预采集获取最大数据量
		int count =input.getCount();
		// 每页100条数据
        int totalPage = ((count + 100) - 1)/100;
        // Both divisions round up. For count 2350, totalPage is (2350+99)/100 = 24, and
        // threadTotal is (24+9)/10 = 3.
        int threadTotal = ((totalPage + this.thread_page_size) - 1)/ this.thread_page_size;
		// 多线程处理模型 创建线程池
		ExecutorService executorService = null;
		// Above 20 ranges a fixed pool of 20 is used. Otherwise a cached pool starts one thread
		// per submitted range.
		if (threadTotal > this.gather_thread_maxnum) {
			executorService = Executors.newFixedThreadPool(this.gather_thread_maxnum);
		} else {
			executorService =  Executors.newCachedThreadPool();
		}
		// 页面采集
		if (totalPage >= this.thread_page_size) {
			// Range i covers pages (i−1)×10+1 to i×10. For 24 pages that gives 1–10, 11–20 and
			// 21–30, so the last range reaches past totalPage.
			for (int i = 1; i <= threadTotal; i++) {
				Future<Integer> future = executorService.submit(new GatherConcrete(input,outputs,(i - 1) * this.thread_page_size + 1,i* this.thread_page_size));
				resultList.add(future);
			}
		} else {
			// Fewer than 10 pages go to a single worker. With count 0 this is range 1–0, which
			// reads nothing.
			Future<Integer> future = executorService.submit(new GatherConcrete(input,outputs, 1,totalPage));
			resultList.add(future);
		}
		// 已提交的任务仍会执行完毕，线程池随后释放
		executorService.shutdown();
		// 线程完成处理
		int resultSum = 0;
		for (Future<Integer> fs : resultList) {
			// Spins until each future is done, in submission order. fs.get rethrows a worker's
			// exception, which ends gather() and marks the run failed.
			while (true) {
				if (fs.isDone()) {
					if (fs.get() != null) {
						resultSum = resultSum + fs.get();
					}
					break;
				}
			}
		}

		// Every finished worker adds 1, so the sum must equal the number of submitted ranges.
		if (resultSum != resultList.size()) {
			String errorInfo = String.format("数据抽取任务丢失|次数>%s|实际次数>%s",resultList.size(),resultSum);
			logger.error(errorInfo);
			throw new Exception(errorInfo);
		}
		for(Output<?> out:outputs){
			if(out.getNode().isTableOutput()){
				TableOutputNode outdata = (TableOutputNode)out.getData();
				// A repeated table name overwrites the earlier total.
				gatherTotalNum.put(outdata.getTable(), out.getGatherTotalNum());
			}else{
				gatherTotalNum.put(out.getNode().getName(), out.getGatherTotalNum());
			}
		}
	}
}
