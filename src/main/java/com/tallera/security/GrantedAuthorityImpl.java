/*
 * Spring Security authority that wraps a role string set once in the constructor and returns it
 * unchanged from getAuthority.
 */
package com.tallera.security;

import org.springframework.security.core.GrantedAuthority;

/**
 * 权限
 */
public class GrantedAuthorityImpl implements GrantedAuthority {

    private static final long serialVersionUID = 1L;

    private final String role;

    public GrantedAuthorityImpl(String role) {
        this.role = role;
    }

    @Override
    public String getAuthority() {
        return role;
    }
}
