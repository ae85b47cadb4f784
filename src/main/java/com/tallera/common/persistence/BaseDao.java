package com.tallera.common.persistence;

import java.util.List;

import org.apache.ibatis.session.RowBounds;

/**
 * DAO支持接口,SQL写在同名的mapper XML中
 */
public interface BaseDao<T> {

    /**
     * 获取单条数据
     */
    T get(T entity);

    /**
     * 查询数据列表
     */
    List<T> findList(T entity);

    /**
     * 分页查询数据列表(同findList语句)
     */
    List<T> findList(T entity, RowBounds rowBounds);

    /**
     * 查询所有数据列表
     */
    List<T> findAllList(T entity);

    /**
     * 插入数据,生成的主键写回实体
     */
    int insert(T entity);

    /**
     * 更新数据(忽略空值)
     */
    int update(T entity);

    /**
     * 删除数据
     */
    int delete(T entity);

    /**
     * 查询总数
     */
    long count(T entity);
}
