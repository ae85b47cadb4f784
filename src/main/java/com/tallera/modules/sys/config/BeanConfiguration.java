/*
 * Contract for a source of named bean definitions that Configuration registers into the Spring
 * registry.
 */
package com.tallera.modules.sys.config;

import com.tallera.common.persistence.Bean;

import java.util.List;

/**
 * <b><code>BeanConfiguration</code></b>
 * <p/>
 * BeanDefinition 配置接口
 */
public interface BeanConfiguration {

    List<Bean> getBeans();

}
