/*
 * Sends CMS page data requests to a handler chosen by the page's view type. Spring calls
 * setApplicationContext and then afterPropertiesSet, and init uses the context to find every bean
 * annotated with CmsEngine and index it by the annotation's type, recording a name/type pair for
 * each one as well. Each lookup first loads the page record for a path and template, using the
 * default template when none is given. It then reads the page's view type and hands the page to
 * the matching handler. A view type of zero or below has no handler, so the call returns null or
 * an empty map. The handler map and the engine list are built once at startup and returned as they
 * are.
 */
package com.tallera.modules.cms.handle;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.tallera.common.persistence.Page;
import com.tallera.common.utils.StringUtils;
import com.tallera.modules.sys.utils.UserUtils;
import com.tallera.modules.cms.annotation.CmsEngine;
import com.tallera.modules.cms.entity.CmsMenuTree;
import com.tallera.modules.cms.entity.CmsModelEngine;
import com.tallera.modules.cms.entity.CmsPageModel;
import com.tallera.modules.cms.service.CmsPageService;
import com.tallera.modules.cms.utils.TemplateUtils;

import java.util.List;
import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

@Component("cmsHandle")
public class CmsHandleService implements CmsHandle,InitializingBean,ApplicationContextAware{
    private ApplicationContext applicationContext;
    /**
     * Keyed by CmsEngine.type(). Stays null when no bean carries the annotation.
     */
    private Map<Integer, CmsDataHandle> dataHandle = null;
    private List<CmsModelEngine> modelEngines = null;
    
    @Autowired
    private CmsPageService pageSer;
    
    /**
     * The annotation is read from the bean's runtime class, and a bean whose class returns null
     * for it is skipped. Two beans that declare the same type throw an exception during startup,
     * so each view type maps to exactly one handler.
     */
    private void init(){
        Map<String, Object>  services =applicationContext.getBeansWithAnnotation(CmsEngine.class);
        if(services.size()>0){
            this.dataHandle = Maps.newHashMap();
            this.modelEngines = Lists.newArrayList();
            for(Object service : services.values()){
            CmsEngine engine = service.getClass().getAnnotation(CmsEngine.class);
            if(engine!=null){
                if(this.dataHandle.containsKey(engine.type())){
                    throw new RuntimeException("CmsService中viewType有重复类型");
                }
                // The cast assumes every annotated bean implements CmsDataHandle; any other bean
                // fails here with a ClassCastException.
                this.dataHandle.put(engine.type(), (CmsDataHandle) service);
                CmsModelEngine me = new CmsModelEngine(engine.name(), engine.type());
                this.modelEngines.add(me);
            }
            }
        }
    }
  
    @Override
    public Map<String, Object> getData(String viewPath, Map<String, Object> params)throws Exception {
        // A null model makes getCmsPageModel fall back to the default template.
        return getDataByModel(null,viewPath, params);
    }
    
    @Override
    public Page<Map<String, Object>> getData(String viewPath,String key,Map<String, Object> params) throws Exception {
        // Labelled data is always looked up under the default template.
        CmsPageModel page = getCmsPageModel(viewPath,null);
        int viewType = page.getPmViewtype();
        CmsDataHandle cmsService =  getCmsService(viewType);
        if(cmsService!=null){
            return cmsService.getData(page,key, params);
        }
        return null;
    }
    /**
     * Builds a probe holding only the path and template and lets pageSer.get find the matching
     * record. No record raises a RuntimeException, so callers never receive a null page.
     */
    private CmsPageModel getCmsPageModel(String viewPath,String model){
        CmsPageModel page = new CmsPageModel();
        page.setPmPath(viewPath);
        if(StringUtils.isBlank(model)){
            model = TemplateUtils.getDefaultTemplate();
        }
        page.setModel(model);
        page = pageSer.get(page);
        if(page==null){
            throw new RuntimeException("找不到"+viewPath+" 页面");
        }
        
        return page;
    }
    @Override
    public List<CmsMenuTree> getDataTree(CmsPageModel page) throws Exception {
        int viewType = page.getPmViewtype();
        CmsDataHandle cmsService =  getCmsService(viewType);
        if(cmsService==null){
            return null;
        }
        return cmsService.getDataTree(page);
    }
    /**
     * A positive view type must be registered or an exception is thrown; for example, view type 3
     * with only 1 and 2 registered throws. Zero or a negative value returns null, meaning the page
     * has no data handler.
     */
    public CmsDataHandle getCmsService(int viewType){
        if(viewType>0){
            if(this.dataHandle.containsKey(viewType)){
                return this.dataHandle.get(viewType);
            }else{
                throw new RuntimeException("CmsService中找不到viewType="+viewType+"服务类型");
            }
        }
        return null;
    }
    @Override
    public List<CmsModelEngine> getModelEngines() {
        return this.modelEngines;
    }

    @Override
    public Map<Integer, CmsDataHandle> getCmsServices() {
        return this.dataHandle;
    }
    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }
    @Override
    public void afterPropertiesSet() throws Exception {
        // Spring runs ApplicationContextAware callbacks before afterPropertiesSet, so
        // applicationContext is already set when init reads it.
        this.init();
    }


	@Override
	public boolean isAccessAllowed(String viewPath, String model) throws Exception {
		CmsPageModel page = getCmsPageModel(viewPath,model);
	    // Access is granted when the page needs no login (PmHasUser of 0 or less) or a principal
	    // is present. For example, PmHasUser 1 with nobody logged in returns false.
	    if(page.getPmHasUser()<=0 || UserUtils.getPrincipal() != null){
	            return true;
	    }
	    return false;
	}


	@Override
	public Map<String, Object> getDataByModel(String model,String viewPath, Map<String, Object> params) throws Exception {
		CmsPageModel page = getCmsPageModel(viewPath,model);
        int viewType = page.getPmViewtype();
        CmsDataHandle cmsService =  getCmsService(viewType);
        if(cmsService!=null){
            return cmsService.getData(page, params);
        }
        // Returns an empty map rather than null when there is no handler, so callers can read keys
        // without a null check.
        return Maps.newHashMap();
	}

}
