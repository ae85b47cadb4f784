/*
 * Hooks for overriding view names; null or empty means not handled.
 */
package com.tallera.common.web;

/**
 * 定制视图接口,返回null或空表示不处理
 */
public interface ViewHandle {

    String view(String view);

    String indexView();

    String loginView();

    String errorView(int status);

    Integer getOrder();
}
