/*
 * Handles the first of two chained address lookups for the ride list screen. When the district
 * lookup succeeds, it reads the returned area code and passes it, with the street name, to a
 * second street-level query handled by OrgCodeCallback. When the lookup fails, it only closes the
 * loading dialog that locateArea opened.
 */
package com.lanvatia.commlib.car.view.activity;

import com.alibaba.fastjson.JSONObject;

import com.lanvatia.nflib.api.AddressApi;
import com.lanvatia.nflib.api2.NetCallback;

class AreaLookupCallback extends NetCallback {

    /**
     * Kept package-visible so OrgCodeCallback can reach the activity through this object.
     */
    final ShunFengCheListActivity activity;
    final String street;
    /**
     * 1 means the start point; any other value means the end point.
     */
    final int type;

    AreaLookupCallback(ShunFengCheListActivity shunFengCheListActivity, String street, int type) {
        this.activity = shunFengCheListActivity;
        this.street = street;
        this.type = type;
    }

    @Override
    public void onResponse(int errorno, JSONObject response, String errmsg, int id) {
        // On failure the street code stays as the empty string that onActivityResult set.
        if (errorno == 0) {
            String orgAreaCode = response
                    .getString("orgAreacode");//行政区域编码
            AddressApi.queryAreaList(street, "4", new OrgCodeCallback(this,orgAreaCode));
        }else {
            activity.dismissLoadingDialog();
        }
    }
}
