package com.tallera.validate;

import javax.validation.groups.Default;

/**
 * 查询要做的校验规则
 */
public interface KqSelect extends Default {
}
