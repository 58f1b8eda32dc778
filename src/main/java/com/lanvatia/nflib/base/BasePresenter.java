/*
 * Lifecycle contract for presenters: start begins work, onDestroy releases it.
 */
package com.lanvatia.nflib.base;

/**
 * 所有Presenter的基类
 */

public interface BasePresenter {
    void start();
    void onDestroy();
}
