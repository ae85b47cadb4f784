/*
 * Registers model-relative fragment insertion under the prefixed include attribute at precedence
 * 1000. replaceHost is false, so the host element is kept and the fragment goes inside it.
 */
package com.tallera.modules.cms.thymeleaf;

import org.thymeleaf.templatemode.TemplateMode;

public class CmsIncludeTagProcessor extends 
	AbstractCmsFragmentInsertionTagProcessor {
	
	private static final String ATTRIBUTE_NAME = "include";
	
    public static final int PRECEDENCE = 1000;
	
    protected CmsIncludeTagProcessor(String dialectPrefix) {
		super(TemplateMode.HTML, 
                dialectPrefix, 
                ATTRIBUTE_NAME, 
                PRECEDENCE, 
                false);
	}

}
