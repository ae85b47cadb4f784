/*
 * Registers model-relative fragment insertion under the prefixed insert attribute at precedence
 * 1000. replaceHost is false, so the host element stays and receives the fragment.
 */
package com.tallera.modules.cms.thymeleaf;

import org.thymeleaf.templatemode.TemplateMode;

public class CmsInsertTagProcessor extends 
	AbstractCmsFragmentInsertionTagProcessor {

	private static final String ATTRIBUTE_NAME = "insert";
	
    public static final int PRECEDENCE = 1000;
	
	protected CmsInsertTagProcessor(String dialectPrefix) {
		super(TemplateMode.HTML, 
                dialectPrefix, 
                ATTRIBUTE_NAME, 
                PRECEDENCE, 
                false);
	}
}
