/*
 * Contract for a type that creates its presenter via initPresenter.
 */
package com.lanvatia.nflib.base;

public interface PresenterOwner {
    void initPresenter();
}
