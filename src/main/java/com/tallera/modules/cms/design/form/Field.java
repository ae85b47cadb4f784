/*
 * Form element type for input fields; it adds nothing to Panel.
 */
package com.tallera.modules.cms.design.form;

/**
 * 录入字段配置
 * @ClassName:  Field
 * 
 */
public class Field  extends Panel{

	private static final long serialVersionUID = 1L;

}
