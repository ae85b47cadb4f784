package com.tallera.common.security.shiro.session;

/**
 * 会话DAO
 */
public interface SessionDAO extends org.apache.shiro.session.mgt.eis.SessionDAO {
}
