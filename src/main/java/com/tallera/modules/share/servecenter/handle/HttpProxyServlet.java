/*
 * Forwards an HTTP request to a registered service after checking the caller. service reads the
 * code and token headers, and valid checks them in order, returning either an error text or the
 * ServeList with its visiting user attached. On success a fresh HttpProxyHandle aimed at seServe
 * carries the request and response. Every call that passed validation is saved as a ServeListLog,
 * whether forwarding succeeded or threw.
 */
package com.tallera.modules.share.servecenter.handle;

import com.tallera.common.utils.Exceptions;
import com.tallera.common.utils.Servlets;
import com.tallera.common.utils.SpringContextHolder;
import com.tallera.common.utils.StringUtils;
import com.tallera.modules.share.servecenter.entity.ServeList;
import com.tallera.modules.share.servecenter.entity.ServeListLog;
import com.tallera.modules.share.servecenter.entity.ServeMessage;
import com.tallera.modules.share.servecenter.service.ServeListService;
import com.tallera.modules.share.servecenter.utils.ServeListLogUtils;
import com.tallera.modules.sys.entity.SysUser;
import com.tallera.modules.sys.service.UserService;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpProxyServlet extends HttpServlet {
	private final  Logger logger =  LoggerFactory.getLogger(this.getClass());
	private static final long serialVersionUID = 1L; 

    private ServeListService slSer;
    private UserService usSer;
    private HttpProxyHandle handle;
    /**
     * Fetches the bean from the Spring context on first use and keeps it in the field for later
     * calls.
     */
    public ServeListService getSerService(){
    	if (slSer==null) {
    		slSer = SpringContextHolder.getBean(ServeListService.class);
		}
    	return slSer;
    }
    public UserService getUsService(){
    	if (usSer==null) {
    		usSer = SpringContextHolder.getBean("userService");
		}
    	return usSer;
    }
    
    /**
     * Checks run in a fixed order and the first failure wins, so with both headers missing the
     * code message is returned. The result is never null: a String on failure, or the ServeList on
     * success.
     */
    public Object valid(String userToken,String serCode){
    	
    	if (StringUtils.isEmpty(serCode)) {
    		return ServeMessage.MSG_CODENOEXIST;
		}else if (StringUtils.isEmpty(userToken)) {
			return ServeMessage.MSG_TOKENNOEXIST;
		}else {
			SysUser user = getUsService().getUserByToken(userToken);
    		if(user==null){
    			return ServeMessage.MSG_NOUSER;
    		}else if (user.getOrgans().size()==0) {
    			return ServeMessage.MSG_NOORGAN;
			}else {
				//注册信息
				ServeList ds = new ServeList();
				ds.setSeCode(serCode);
				// The lookup is made with only seCode set on the probe.
				ds = getSerService().get(ds);
				//没有该注册,不可用
				if(ds==null||StringUtils.isEmpty(ds.getSeServe())){
					return ServeMessage.MSG_SERVERNOEXIST;
				}else if (!ds.isOk()) {
					return ServeMessage.MSG_DISABLE;
				}else {
					//验证权限
					boolean  havePower =  getSerService().checkPower(ds,user);
					if(!havePower){
						return ServeMessage.MSG_NOPOWER;
					}
					// Set only after the power check passes, so service can later log who made the
					// call.
					ds.setVisitUser(user);
				}
				return ds;
			}
		
		}
    }

    @Override
    public void init() throws ServletException
    {
    	// Builds a handle at startup, which destroy releases.
    	handle = newHandle();
    }

    private HttpProxyHandle newHandle() throws ServletException {
    	HttpProxyHandle h = new HttpProxyHandle();
    	h.init();
    	h.setDoPreserveCookies(false);
    	h.setDoPreserveHost(false);
    	h.setDoLog(true);
    	return h;
    }

    @Override
    public void service(HttpServletRequest servletRequest, HttpServletResponse servletResponse)
            throws ServletException, IOException {
    	
    	ServeList serve = null; 
    	ServeListLog log = new ServeListLog();
    	try {
    		
        	String serCode = servletRequest.getHeader("code");//服务编码
        	String token = servletRequest.getHeader("token");//访问用户
        	Object result =  valid(token,serCode);
        	if (result!=null) {
        		if(result instanceof ServeList){
        			serve = (ServeList) result;
        			if (serve != null) {
        				String targetUri = serve.getSeServe();
        				// Each request gets its own handle and target, and finally destroys it
        				// even when forwarding throws.
        				HttpProxyHandle requestHandle = newHandle();
        				try {
        					requestHandle.setTarget(targetUri);
        					requestHandle.service(servletRequest, servletResponse);
        				} finally {
        					requestHandle.destroy();
        				}
        				// Reached only when forwarding returned without throwing.
        				log.setSlStatus(ServeListLog.STATUS_OK);
        			}
				}else{
					String message= String.valueOf(result);
					Servlets.printError(message, servletResponse);
				}
			}
		} catch (Exception e) {
			String msg = Exceptions.getStackTraceAsString(e);
			log.setSlInfor(msg);
			// Uses ServeList's -1, the same value as ServeListLog.STATUS_ERROR.
			log.setSlStatus(ServeList.STATUS_ERROR);
			logger.error("接口调用异常",e);
			//应答未提交时清掉已写出的状态、应答头和内容再输出错误,已提交则不再输出
			if (!servletResponse.isCommitted()) {
				servletResponse.reset();
				Servlets.printError(e.getMessage(), servletResponse);
			}
		}
        // Only validated calls are logged: rejected requests, and exceptions thrown before valid
        // returned, leave serve null and save nothing.
        if (serve!=null) {
			log.setSlSerid(serve.getSeId());
			String ip =  StringUtils.getRemoteAddr(servletRequest);
			log.setSlIp(ip);
			// Takes the caller's first organ; valid has already rejected users with an empty organ
			// list.
			log.setSlOrgn(serve.getVisitUser().getOrgans().get(0).getOgId());
			log.setSlUser(serve.getVisitUser().getUsId());
			ServeListLogUtils.save(log);
		}
    }

    @Override
    public void destroy() {
    	handle.destroy();
    }
}
