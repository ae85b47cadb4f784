/*
 * MyBatis mapper with two annotated queries on oa2_user, looked up by user code: one returns
 * identifier and name, the other counts rows matching a code and a hashed password.
 */
package com.tallera.modules.user.mapper;

import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Repository;

@Repository
@Component
@Mapper
public interface UserLoginMapper {
	
	/**
	 * A count, so callers treat any value above zero as a match.
	 */
	@Select("select count(1) from oa2_user where us_code = #{usercode} and us_pword = #{psw}")
	public int login(@Param("usercode")String usercode, @Param("psw")String password);
	
	/**
	 * Callers read the result keys as US_IDENT and US_NAME.
	 */
	@Select("select us_ident,us_name from oa2_user where us_code = #{usercode}")
	public Map getUserId(@Param("usercode")String usercode);
}
