/*
 * Chooses the view names for general, login, index and error pages, each given a default view.
 */
package com.tallera.common.web;

/**
 * 视图管理接口,第二个参数为默认视图
 */
public interface ViewManagerHandle {

    String view(String view);

    String loginView(String loginType, String view);

    String indexView(String loginType, String view);

    String errorView(String view, int status);
}
