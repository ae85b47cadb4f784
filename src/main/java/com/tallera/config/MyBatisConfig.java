package com.tallera.config;

import com.tallera.common.annotation.MyBatisDao;
import com.tallera.common.persistence.BaseDao;

import org.apache.ibatis.annotations.Mapper;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.context.annotation.Configuration;

/**
 * MyBatis DAO扫描: @MyBatisDao或BaseDao的接口,以及@Mapper接口
 */
@Configuration
@MapperScan(basePackages = "com.tallera", annotationClass = MyBatisDao.class, markerInterface = BaseDao.class)
@MapperScan(basePackages = "com.tallera", annotationClass = Mapper.class)
public class MyBatisConfig {
}
