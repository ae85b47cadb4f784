package com.tallera.modules.sys.api.dao;

import com.tallera.common.annotation.MyBatisDao;

import org.apache.ibatis.annotations.Param;

/**
 * 功能--注册应用接口(sys_app)
 */
@MyBatisDao
public interface SysAppDao {
    /**
     * 功能--统计应用标识和密钥都匹配的启用应用数
     * @param appKey 应用标识
     * @param appSecret 应用密钥
     * @return 匹配的启用应用数
     */
    int countApp(@Param("appKey") String appKey, @Param("appSecret") String appSecret);
}
