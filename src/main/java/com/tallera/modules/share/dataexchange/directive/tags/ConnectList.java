/*
 * FreeMarker directive that loads a list of DataSource records through DataSourceService and
 * exposes it to its body as connect_list. The service bean is looked up lazily from the Spring
 * context on first use and then cached.
 */
package com.tallera.modules.share.dataexchange.directive.tags;

import com.tallera.common.freemarker.BaseTemplateDirective;
import com.tallera.common.utils.SpringContextHolder;
import com.tallera.modules.share.dataexchange.entity.DataSource;
import com.tallera.modules.share.dataexchange.service.DataSourceService;

import freemarker.core.Environment;
import freemarker.template.TemplateDirectiveBody;
import freemarker.template.TemplateException;
import freemarker.template.TemplateModel;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * 数据库连接列表查询标签
 * @param user  创建用户ID
 *
 */
public class ConnectList extends BaseTemplateDirective {
	private DataSourceService dsSer;
	
	public DataSourceService getDsSer() {
		// Looked up on first call rather than in the constructor; later calls reuse the cached
		// bean.
		if(dsSer==null){
			dsSer=SpringContextHolder.getBean(DataSourceService.class);
		}
		return dsSer;
	}
	
	public ConnectList() {
		super();
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void execute(Environment env, Map params, TemplateModel[] loopVars, TemplateDirectiveBody body) throws TemplateException, IOException {
		List<DataSource> data=null;
		
		// With null params, data stays null and connect_list is set to a wrapped null. A user
		// above zero filters by creator; otherwise an empty DataSource is passed as the query
		// probe.
		if(params!=null){
			int user=getInt("user", params);
			if(user>0){
				DataSource ds= new DataSource();
				ds.setDbCuser(user);
				data=getDsSer().findListByUser(ds);
			}else{
				DataSource ds= new DataSource();
				data=getDsSer().findListByUser(ds);
			}
		}
		 
		
		// The variable must be set before rendering, so the body can see connect_list.
		env.setVariable("connect_list", getBeansWrapper().wrap(data));
		body.render(env.getOut());
	}
}
