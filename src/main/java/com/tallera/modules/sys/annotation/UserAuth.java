/*
 * Marks a class as a Spring component; UserAuthorizingRealm looks such beans up and registers the
 * ones that implement UserAuthorizing as login verifiers.
 */
package com.tallera.modules.sys.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.stereotype.Component;

@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Documented
@Component
public @interface UserAuth {

    String value() default "";
    // When not blank, the realm registers the bean under this key instead of its bean name.
    String name() default  "";
}
