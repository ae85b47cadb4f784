/*
 * Binds the model path rewriting to the prefixed href attribute at precedence 1000, so such links
 * resolve to the current model's www folder.
 */
package com.tallera.modules.cms.thymeleaf;

/**
 * 绑定dialect的模型属性
 *
 */
public class CmsHrefTagProcessor extends 
		AbstractCmsAttributePathTagProcessor {
	private static final String ATTRIBUTE_NAME = "href";

    public static final int PRECEDENCE = 1000;

    protected CmsHrefTagProcessor(final String dialectPrefix) {
        super(dialectPrefix,ATTRIBUTE_NAME,PRECEDENCE);
    }
	
}
