/*
 * Supplies the seven system service implementations as named bean definitions for Configuration to
 * register. The constants fix the bean names that other code can look up. getBeans builds a fresh
 * list on each call, in a fixed order.
 */
package com.tallera.modules.sys.config;

import com.google.common.collect.Lists;
import com.tallera.common.persistence.Bean;
import com.tallera.modules.sys.service.impl.DicServiceImpl;
import com.tallera.modules.sys.service.impl.LogServiceImpl;
import com.tallera.modules.sys.service.impl.MenuServiceImpl;
import com.tallera.modules.sys.service.impl.OrganServiceImpl;
import com.tallera.modules.sys.service.impl.PowerServiceImpl;
import com.tallera.modules.sys.service.impl.RoleServiceImpl;
import com.tallera.modules.sys.service.impl.UserServiceImpl;

import java.util.List;

public class ServiceBeansConfiguration implements BeanConfiguration {


    /**
     * Each name is registered only if no definition with it exists yet, so replacing one of these
     * services means declaring a bean under the same name.
     */
    private final String USER_SERVICE_BEANNAME = "userService";
    private final String ORGAN_SERVICE_BEANNAME = "organService";
    private final String ROLE_SERVICE_BEANNAME = "roleService";
    private final String POWER_SERVICE_BEANNAME = "powerService";
    private final String MENU_SERVICE_BEANNAME = "menuService";
    private final String DIC_SERVICE_BEANNAME = "dicService";
    private final String LOG_SERVICE_BEANNAME = "logService";


    @Override
    public List<Bean> getBeans() {
        List<Bean> beans = Lists.newArrayList();
        beans.add(Bean.build(USER_SERVICE_BEANNAME, UserServiceImpl.class));
        beans.add(Bean.build(ORGAN_SERVICE_BEANNAME, OrganServiceImpl.class));
        beans.add(Bean.build(ROLE_SERVICE_BEANNAME, RoleServiceImpl.class));
        beans.add(Bean.build(POWER_SERVICE_BEANNAME, PowerServiceImpl.class));
        beans.add(Bean.build(MENU_SERVICE_BEANNAME, MenuServiceImpl.class));
        beans.add(Bean.build(DIC_SERVICE_BEANNAME, DicServiceImpl.class));
        beans.add(Bean.build(LOG_SERVICE_BEANNAME, LogServiceImpl.class));


        // A new list is built per call, so callers may modify it without affecting later calls.
        return beans;
    }
}
