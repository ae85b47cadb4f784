/*
 * MyBatis mapper that inserts one KQ_ERROR_LOG row per logError call. It binds the four parameters
 * by their @Param names, and the database's sysdate sets ERROR_TIME.
 */
package com.tallera.exception.mapper;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

@Mapper
@Component
public interface ExceptionLogMapper {
    @Insert("insert into KQ_ERROR_LOG(ERRLOG_ID,ERROR_MESSAGE,ERROR_CONTENT,ERROR_STACK,ERROR_TIME)" +
            "values(#{ERRLOG_ID},#{ERROR_MESSAGE},#{ERROR_CONTENT},#{ERROR_STACK},sysdate)")
    void logError(@Param("ERRLOG_ID") String ERRLOG_ID, @Param("ERROR_MESSAGE") String ERROR_MESSAGE, @Param(
            "ERROR_CONTENT") String ERROR_CONTENT, @Param("ERROR_STACK") String ERROR_STACK);

}
