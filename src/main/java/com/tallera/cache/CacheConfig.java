/*
 * Supplies a KeyGenerator that builds cache keys from a fixed prefix, the target's class name, the
 * method name and each non-null argument, all joined by dashes.
 */
package com.tallera.cache;

import org.springframework.cache.interceptor.KeyGenerator;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class CacheConfig {

    // 如果缓存的key需要包括类名和方法名的话，用下面的方式进行key的生成
    @Bean
    public KeyGenerator simpleKeyGenerator() {
        return (target, method, params) -> {
            StringBuilder sb = new StringBuilder("zhglpt-");
            sb.append(target.getClass().getName()).append("-").append(method.getName()).append("-");
            for (Object o : params) {
                if (o != null) {
                    sb.append(o.toString()).append("-");
                }
            }
            // A dash always follows the last piece added, so removing the last dash trims only
            // that tail: class com.x.Svc, method find, args (5, null) gives
            // zhglpt-com.x.Svc-find-5-, which becomes zhglpt-com.x.Svc-find-5.
            return sb.deleteCharAt(sb.lastIndexOf("-")).toString();
        };
    }
}
