/*
 * Empty class with no fields or methods.
 */
package com.tallera.modules.cms.utils;

public class TypeBuilder {
	
}
