/*
 * Resolves view names for general, login, index and error pages by asking a list of handlers and
 * returning the first non-empty answer, falling back to the name the caller passed in. Handlers
 * are the Spring beans annotated with View that also implement ViewHandle, collected once at
 * startup and sorted by their order. Login and index views first check a configuration key built
 * from the login type, and that value takes precedence over every handler.
 */
package com.tallera.modules.sys.view;

import com.google.common.collect.Lists;
import com.tallera.common.annotation.View;
import com.tallera.common.config.Global;
import com.tallera.common.utils.StringUtils;
import com.tallera.common.web.ViewHandle;
import com.tallera.common.web.ViewManagerHandle;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * <p>视图定义转换</p>
 */
@Component("viewManagerHandle")
public class ViewManager implements InitializingBean,ApplicationContextAware,ViewManagerHandle {
	//默认的登录类型
	private final String DEFAULTLOGINTYPE="default";
	//定制视图类
	private List<ViewHandle> viewHandles;
	/**
	 * Spring sets this before afterPropertiesSet runs, so init can query the context.
	 */
	private ApplicationContext applicationContext;
	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.applicationContext=applicationContext;
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		init();
	}
	private void init(){
		if(viewHandles==null){
			viewHandles=Lists.newArrayList();
		}
		// Beans carrying View that do not implement ViewHandle are skipped.
		Map<String,Object> services=applicationContext.getBeansWithAnnotation(View.class);
		if(services.size()>0){
			for(Object service:services.values()){
				if(service instanceof ViewHandle) {
					viewHandles.add((ViewHandle)service);
				}
			}
			// Ascending getOrder, so a handler with a lower order is asked first.
			Collections.sort(viewHandles, new Comparator<ViewHandle>() {
				@Override
				public int compare(ViewHandle o1, ViewHandle o2) {
					return o1.getOrder().compareTo(o2.getOrder());
				}
			});
		}
	}
	@Override
	public String view(String view) {
		// If no handler gives a non-empty name, the incoming view is returned unchanged.
		for(ViewHandle viewHandle:viewHandles){
			String v=viewHandle.view(view);
			if(StringUtils.isNotEmpty(v)){
				view=v;
				break;
			}
		}
		return view;
	}
	@Override
	public String loginView(String loginType,String view){
		if(StringUtils.isEmpty(loginType)) {
			loginType=DEFAULTLOGINTYPE;
		}
		// For example, a blank loginType reads "default.loginUrl"; handlers are consulted only
		// when that key is empty.
		String tview=Global.getConfig(loginType+".loginUrl");
		if(StringUtils.isEmpty(tview)){
			for(ViewHandle viewHandle:viewHandles){
				String v=viewHandle.loginView();
				if(StringUtils.isNotEmpty(v)){
					view=v;
					break;
				}
			}
		}
		else {
			view=tview;
		}
		return view;
	}
	@Override
	public String indexView(String loginType,String view){
		if(StringUtils.isEmpty(loginType)) {
			loginType=DEFAULTLOGINTYPE;
		}
		// Same lookup as loginView, using the indexUrl key.
		String tview=Global.getConfig(loginType+".indexUrl");
		if(StringUtils.isEmpty(tview)){
			for(ViewHandle viewHandle:viewHandles){
				String v=viewHandle.indexView();
				if(StringUtils.isNotEmpty(v)){
					view=v;
					break;
				}
			}
			return view;
		}
		else {
			view=tview;
		}
		return view;
	}
	@Override
	public String errorView(String view,int status) {
		// Each handler gets the status code; the first non-empty result wins.
		for(ViewHandle viewHandle:viewHandles){
			String v=viewHandle.errorView(status);
			if(StringUtils.isNotEmpty(v)){
				view=v;
				break;
			}
		}
		return view;
	}
}
