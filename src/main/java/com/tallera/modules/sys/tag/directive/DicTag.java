/*
 * Template directive that loads dictionary entries for the code and key parameters and exposes
 * them to the template as the variable dics. It then renders the directive body. The service is
 * fetched from the Spring context on first use and kept in a field.
 */
package com.tallera.modules.sys.tag.directive;

import com.tallera.common.freemarker.BaseTemplateDirective;
import com.tallera.common.utils.SpringContextHolder;
import com.tallera.modules.sys.entity.SysDic;
import com.tallera.modules.sys.service.DicService;

import freemarker.core.Environment;
import freemarker.template.TemplateDirectiveBody;
import freemarker.template.TemplateException;
import freemarker.template.TemplateModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 数据字典标签,按code和key设置变量dics
 */
public class DicTag extends BaseTemplateDirective {

    private DicService dicService;

    /**
     * Looks the bean up only while the field is null; later calls reuse the cached instance.
     */
    public DicService getDicService() {
        if (dicService == null) {
            dicService = SpringContextHolder.getBean(DicService.class);
        }
        return dicService;
    }

    @Override
    public void execute(Environment env, Map params, TemplateModel[] loopVars, TemplateDirectiveBody body)
            throws TemplateException, IOException {
        List<SysDic> dics = getDicService().findList(getString("code", params), getString("key", params));
        // A null result becomes an empty list, so the body can iterate dics without a null check.
        // The variable is set before rendering because the body reads it.
        env.setVariable("dics", getBeansWrapper().wrap(dics == null ? new ArrayList<SysDic>() : dics));
        if (body != null) {
            body.render(env.getOut());
        }
    }
}
