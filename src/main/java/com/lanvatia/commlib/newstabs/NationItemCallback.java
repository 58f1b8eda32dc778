/*
 * Turns one type-list response into Nation entries, appends them to the column list shared through
 * the owning NationLoadCallback, then hands that whole list to the tabs' buildColumns.
 */
package com.lanvatia.commlib.newstabs;

import com.lanvatia.wubacountry.yicun.model.Nation;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.ZiDian;

import java.util.List;

class NationItemCallback extends NetTypedCallback<ZiDian> {
    final NationLoadCallback loadCallback;

    NationItemCallback(NationLoadCallback loadCallback, boolean cacheEnabled) {
        super(cacheEnabled);
        this.loadCallback = loadCallback;
    }

    @Override
    public void onResult(int status, ZiDian ziDian, String msg, int requestId) {
        // A non-zero status or null body adds nothing and skips the rebuild.
        if (status == 0 && ziDian != null) {
            List<ResultBean> result = ziDian.result;
            for (int j = 0; j < result.size(); j++) {
                ResultBean bean = result.get(j);
                Nation nation1 = new Nation();
                nation1.name = bean.name;
                nation1.id = String.valueOf(bean.id);
                nation1.alias = bean.code;
                loadCallback.columns.add(nation1);
            }
            // The list is shared, so each response rebuilds with every nation gathered so far:
            // three responses give three calls with a growing list.
            loadCallback.tabs.buildColumns(loadCallback.columns);
        }
    }
}
