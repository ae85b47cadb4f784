package com.tallera.modules.mgr.adapter;

import com.tallera.modules.mgr.adapter.pojo.SysUser;

/**
 * 用户接口
 */
public interface UserAdapter
{
    /**
     * 获取用户
     *
     * @param id 用户
     */
    SysUser getUser(String id);

    /**
     * 获取当前Session用户
     */
    SysUser getSessionUser();
}
