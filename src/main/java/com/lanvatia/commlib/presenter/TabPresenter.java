/*
 * Loads the tabs of one type from TabConfigManager for a view. The type comes from the launching
 * Intent, loadRefresh replaces the list and calls showRefreshDone, and callers read the list and
 * check whether any tab is selected.
 */
package com.lanvatia.commlib.presenter;

import android.content.Intent;

import com.lanvatia.commlib.footprint.TabConfigManager;
import com.lanvatia.commlib.mvp.contract.RefreshContract;
import com.lanvatia.nflib.model.TabConfigModel;

import java.util.ArrayList;
import java.util.List;

public class TabPresenter implements RefreshContract.RefreshPresenter {
    private List<TabConfigModel> tabs = new ArrayList<>();
    private int tabType;
    private RefreshContract.TabConfigView view;

    public TabPresenter(RefreshContract.TabConfigView view, Intent intent) {
        this.view = view;
        // When the Intent has no "type" extra, the type is 0.
        tabType = intent.getIntExtra("type", 0);
    }

    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void loadRefresh() {
        List<TabConfigModel> tabConfigModels = TabConfigManager.getInstance().queryByType(tabType);
        // Tabs are replaced in place, so a second call does not add the same tabs again.
        tabs.clear();
        tabs.addAll(tabConfigModels);
        view.showRefreshDone();
    }

    public List<TabConfigModel> getTabs() {
        return tabs;
    }

    /**
     * Also returns true when the list is empty, including before loadRefresh has run.
     */
    public boolean isNoneSelected() {
        for (TabConfigModel model : tabs) {
            if (model.isSelect) {
                return false;
            }
        }
        return true;
    }
}
