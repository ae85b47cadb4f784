package com.tallera.common.utils;

/**
 * 对象验证工具（即 com.tallera.utils.ValidationUtils）
 */
public class ValidationUtils extends com.tallera.utils.ValidationUtils {
}
