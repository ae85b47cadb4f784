/*
 * Implements a FreeMarker directive that reads the code parameter, fetches the matching system
 * config through the config service and exposes it to the directive's body as the variable config
 * before rendering that body.
 */
package com.tallera.modules.sys.tag.directive;

import com.tallera.common.freemarker.BaseTemplateDirective;
import com.tallera.common.utils.SpringContextHolder;
import com.tallera.modules.sys.entity.SysConfig;
import com.tallera.modules.sys.service.ConfigService;
import com.tallera.modules.sys.service.impl.ConfigServiceImpl;

import freemarker.core.Environment;
import freemarker.template.TemplateDirectiveBody;
import freemarker.template.TemplateException;
import freemarker.template.TemplateModel;

import java.io.IOException;
import java.util.Map;

public class ConfigTag extends BaseTemplateDirective {

    private ConfigService configService;

    /**
     * Looks the service bean up from the Spring context on the first call and keeps it in the
     * field for later calls, so the directive can be created with new.
     */
    public ConfigService getConfigService() {
        if (configService == null) {
            configService = SpringContextHolder.getBean(ConfigServiceImpl.class);
        }
        return configService;
    }

    @Override
    public void execute(Environment env, Map params, TemplateModel[] loopVars, TemplateDirectiveBody body)
            throws TemplateException, IOException {
        String code = this.getString("code", params);
        SysConfig config = this.getConfigService().getConfig(code);
        env.setVariable("config", getBeansWrapper().wrap(config));
        body.render(env.getOut());
    }

}
