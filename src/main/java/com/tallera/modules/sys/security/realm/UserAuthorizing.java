/*
 * Strategy that checks one kind of login and returns the matching user, or null when there is
 * none.
 */
package com.tallera.modules.sys.security.realm;

import com.tallera.modules.sys.entity.SysUser;
import com.tallera.modules.sys.security.UserAuthenticationToken;

public interface UserAuthorizing {

    SysUser doGetAuthentication(UserAuthenticationToken token);
}
