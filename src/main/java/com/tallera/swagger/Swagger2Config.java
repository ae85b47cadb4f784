/*
 * Spring configuration class that switches on Springfox Swagger 2 API documentation.
 */
package com.tallera.swagger;

import org.springframework.context.annotation.Configuration;

import springfox.documentation.swagger2.annotations.EnableSwagger2;

@Configuration
@EnableSwagger2
public class Swagger2Config {
}
