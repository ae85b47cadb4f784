/*
 * Before each FreeMarker template renders, this puts two URL variables in the model. The first
 * points at the www folder of the template set the current template lives in. The second points at
 * the CMS request root. Both start with the servlet context path.
 */
package com.tallera.modules.cms.view;

import com.tallera.common.config.Global;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.servlet.view.freemarker.FreeMarkerView;

/**
 * 自定义freemarker路径和变量
 */
public class CmsFreeMarkerViewResolver extends FreeMarkerView {
    /**
     * 模板根路径名称，配合路径替换，以此为根目录，下级为模板名称目录，在下级为模板类型
     */
    private static final String TEMPLATE_ROOT_NAME = "/template/";

    /**
     * 模板资源访问路径前缀
     */
    private static final String TEMPLATE_PATH = "/t/";

    /**
     * 定义freemarker variable，表示模板类型的根路径
     */
    private static final String WWW_PATH = "www";

    /**
     * 获取 CMS 根路径
     */
    private static final String CMS_PATH = Global.getConfig("cmsPath", "/c");

    /**
     * 模型对象中cmsPath路径名字
     */
    private static final String MODEL_CMS = "cms";

    @Override
    protected void exposeHelpers(Map<String, Object> model, HttpServletRequest request) throws Exception {
        // 当前访问或渲染的模板地址
        String templateUrl = getUrl().replace("\\", "/");
        // router
        String router = templateUrl.substring(templateUrl.indexOf(TEMPLATE_ROOT_NAME) + TEMPLATE_ROOT_NAME
                .length());
        String moduleDirName = router.substring(0, router.indexOf("/") + 1);
        model.put(WWW_PATH, request.getContextPath() + TEMPLATE_PATH + moduleDirName + WWW_PATH);


        model.put(MODEL_CMS, request.getContextPath() + CMS_PATH);

        // The CMS variables are placed before the base helpers are exposed.
        super.exposeHelpers(model, request);
    }
}
