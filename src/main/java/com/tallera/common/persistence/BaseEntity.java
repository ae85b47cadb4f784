/*
 * Empty serializable base class for entity types, with a fixed serialVersionUID.
 */
package com.tallera.common.persistence;

import java.io.Serializable;

/**
 * 实体基类
 */
public abstract class BaseEntity<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    public BaseEntity() {
    }
}
