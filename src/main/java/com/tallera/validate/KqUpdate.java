package com.tallera.validate;

import javax.validation.groups.Default;

/**
 * 修改要做的校验
 */
public interface KqUpdate extends Default {

}
