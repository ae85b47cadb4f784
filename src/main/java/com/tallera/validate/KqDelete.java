package com.tallera.validate;

import javax.validation.groups.Default;

/**
 * 删除要做的校验规则
 */
public interface KqDelete extends Default {

}
