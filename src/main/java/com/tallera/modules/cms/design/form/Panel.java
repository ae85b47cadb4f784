/*
 * Serializable base type for form panels, with no fields.
 */
package com.tallera.modules.cms.design.form;

import java.io.Serializable;

/**
 * 表单面板(字段与提示信息的父类)
 */
public class Panel implements Serializable {

	private static final long serialVersionUID = 1L;

}
