/*
 * Form element type for prompt labels; it adds nothing to Panel.
 */
package com.tallera.modules.cms.design.form;

/**
 * 提示信息配置
 * @ClassName:  Label
 * 
 */
public class Label  extends Panel{

	private static final long serialVersionUID = 1L;

}
