package com.tallera.modules.mgr.adapter;

import com.tallera.modules.mgr.adapter.pojo.OrgnUserTree;

import java.util.List;

/**
 * 组织机构上层接口
 */
public interface OrganAdapter
{
    /**
     * 获取组织机构树信息
     */
    List<OrgnUserTree> findOrganUserTree();
}
