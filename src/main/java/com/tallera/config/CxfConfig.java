/*
 * Publishes DataViewService as a JAX-RS service on the CXF bus, with JSON written by the Jackson 1
 * provider; the service and the server are both Spring beans, so the server is built and started
 * when the context creates it.
 */
package com.tallera.config;

import com.tallera.modules.share.dataexchange.webservice.service.DataViewService;

import org.apache.cxf.Bus;
import org.apache.cxf.endpoint.Server;
import org.apache.cxf.jaxrs.JAXRSServerFactoryBean;
import org.codehaus.jackson.jaxrs.JacksonJsonProvider;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 数据视图接口(CXF JAX-RS): cxf.path 下的 /data/select/{code},JSON由Jackson 1输出,XML由CXF默认的JAXB输出
 */
@Configuration
public class CxfConfig {

    @Bean
    public DataViewService dataViewService() {
        return new DataViewService();
    }

    @Bean
    public Server dataViewServer(Bus bus, DataViewService dataViewService) {
        JAXRSServerFactoryBean factory = new JAXRSServerFactoryBean();
        factory.setBus(bus);
        // Relative to the CXF servlet path, so the service's own paths sit directly under it.
        factory.setAddress("/");
        factory.setServiceBean(dataViewService);
        factory.setProvider(new JacksonJsonProvider());
        return factory.create();
    }
}
