/*
 * Binds the model path rewriting to the prefixed src attribute at precedence 1000, so scripts and
 * images load from the current model's www folder.
 */
package com.tallera.modules.cms.thymeleaf;

/**
 * 绑定dialect的模型属性
 * @className CmsSrcTagProcessor.java
 *
 */
public class CmsSrcTagProcessor extends AbstractCmsAttributePathTagProcessor {

	private static final String ATTRIBUTE_NAME = "src";

    public static final int PRECEDENCE = 1000;

    protected CmsSrcTagProcessor(final String dialectPrefix) {
        super(dialectPrefix,ATTRIBUTE_NAME,PRECEDENCE);
    }
}
