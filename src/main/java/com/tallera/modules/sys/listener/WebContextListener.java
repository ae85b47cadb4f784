/*
 * Spring context loader listener that delegates context initialization unchanged to
 * ContextLoaderListener and adds no behavior of its own.
 */
package com.tallera.modules.sys.listener;

import javax.servlet.ServletContext;

import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.context.WebApplicationContext;

/**
 * <b><code>WebContextListener</code></b>
 * <p/>
 * Web 上下文监听
 */
public class WebContextListener extends ContextLoaderListener  {

    @Override
    public WebApplicationContext initWebApplicationContext(ServletContext servletContext) {

        return super.initWebApplicationContext(servletContext);
    }
}
