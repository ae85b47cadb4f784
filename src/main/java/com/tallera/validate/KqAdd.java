package com.tallera.validate;

import javax.validation.groups.Default;

/**
 * 新增要做的校验规则
 */
public interface KqAdd extends Default {
}
