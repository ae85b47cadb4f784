/*
 * Records request log entries asynchronously. Every saveLog overload ends in the six-argument
 * form, which, on the caller's thread, fills a SysLog from the request and current user and
 * submits a SaveLogThread to a static fixed pool; the task takes title and type from the handler's
 * RequestLog annotation, adds the exception stack trace, skips entries with neither title nor
 * exception and inserts the rest through SysLogDao.
 */
package com.tallera.modules.sys.utils;

import com.tallera.common.annotation.RequestLog;
import com.tallera.common.utils.Exceptions;
import com.tallera.common.utils.SpringContextHolder;
import com.tallera.common.utils.StringUtils;
import com.tallera.modules.sys.dao.SysLogDao;
import com.tallera.modules.sys.entity.SysLog;
import com.tallera.modules.sys.entity.SysUser;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.method.HandlerMethod;

/**
 * 日志工具类
 * 
 */
public class LogUtils {

    public static final String CACHE_MENU_NAME_PATH_MAP = "menuNamePathMap";
    /**
     * Pool size is two threads per processor, for example 8 on 4 cores; the pool and the DAO below
     * are set when the class loads, so the Spring context must be ready before first use.
     */
    private static final int ThreadNum = Runtime.getRuntime().availableProcessors() * 2;
    private static ExecutorService threadPool = Executors.newFixedThreadPool(ThreadNum);
    private static SysLogDao logDao = SpringContextHolder.getBean(SysLogDao.class);

    /**
     * 保存日志
     */
    public static void saveLog(HttpServletRequest request, String title) {
        saveLog(request, null, null, title, 0, 0);
    }
    /**
	 * 保存日志
	 */
	public static void saveLog(HttpServletRequest request, String title, int type) {
		saveLog(request, null, null, title, 0, type);
	}
    /**
     * 保存日志
     */
    public static void saveLog(HttpServletRequest request, Object handler, Exception ex, long time) {
        // The title stays null here, so the pool task takes it from the handler's RequestLog
        // annotation.
        saveLog(request, handler, ex, null, time, 0);
    }

    /**
     * 保存日志
     */
    public static void saveLog(HttpServletRequest request, Object handler, Exception ex, String title, long useTime,
            int type) {
        // 获取日志对象参数
        SysUser user = UserUtils.getUser();
        if (user != null) {
            SysLog log = new SysLog();
            log.setTitle(title);
            // Status is 1 when no exception was passed and 2 otherwise.
            log.setStatus(ex == null ? 1 : 2);
            log.setRemoteAddr(StringUtils.getRemoteAddr(request));
            log.setUserAgent(request.getHeader("user-agent"));
            log.setRequestUri(request.getRequestURI());
            log.setParams(request.getParameterMap());
            log.setMethod(request.getMethod());
            log.setUser(user.getUsId());
            log.setLoginType(user.getLoginType());
            
            //取定义类型
            if (type>0) {
                log.setType(type);
			}
            log.setUseTime(useTime);
            // 异步保存日志
            threadPool.execute(new SaveLogThread(log, handler, ex));
        }
    }

    /**
     * 保存日志线程
     */
    public static class SaveLogThread implements Runnable {
        private SysLog log;
        private Object handler;
        private Exception ex;

        public SaveLogThread(SysLog log, Object handler, Exception ex) {
            super();
            this.log = log;
            this.handler = handler;
            this.ex = ex;
        }

        @Override
        public void run() {
            // 如果没有title,则取RequestLog需要填写title,无填写类型
            if (StringUtils.isBlank(log.getTitle()) && handler instanceof HandlerMethod) {
                Method m = ((HandlerMethod) handler).getMethod();
                RequestLog mi = m.getAnnotation(RequestLog.class);
                //是否有这个自定义注解
                if (mi != null) {
                	//有自定义标题时，进行取得
                	if (StringUtils.isNotEmpty(mi.title())) {
                		log.setTitle(mi.title());
                	} else {
                		mi.title().length();
                	}
                	// The annotation's type replaces any type the caller set.
                	log.setType(mi.type());
                }
            }
            // 设置异常信息
            log.setException(Exceptions.getStackTraceAsString(ex));

            // 如果title为空且没异常，不保存日志
            if (StringUtils.isBlank(log.getTitle()) && StringUtils.isBlank(log.getException())) {
                return;
            }

            // 保存日志信息
            log.setCreateDate(new Date());
            logDao.insert(log);
        }
    }

}
