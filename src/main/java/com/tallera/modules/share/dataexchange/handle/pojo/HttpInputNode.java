/*
 * Serializable type with no fields, so it carries no settings.
 */
package com.tallera.modules.share.dataexchange.handle.pojo;

import java.io.Serializable;

/**
 * HTTP输入(未实现,不读取数据)
 *
 */
public class HttpInputNode implements Serializable {

	private static final long serialVersionUID = 1L;

}
