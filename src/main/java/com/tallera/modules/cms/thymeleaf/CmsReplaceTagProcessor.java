/*
 * Registers model-relative fragment insertion under the prefixed replace attribute at precedence
 * 1000. replaceHost is true, so the fragment takes the place of the host element.
 */
package com.tallera.modules.cms.thymeleaf;

import org.thymeleaf.templatemode.TemplateMode;

public class CmsReplaceTagProcessor extends 
	AbstractCmsFragmentInsertionTagProcessor {

	private static final String ATTRIBUTE_NAME = "replace";
	
    public static final int PRECEDENCE = 1000;
	
	protected CmsReplaceTagProcessor(String dialectPrefix) {
		super(TemplateMode.HTML, 
                dialectPrefix, 
                ATTRIBUTE_NAME, 
                PRECEDENCE, 
                true);
	}
}
