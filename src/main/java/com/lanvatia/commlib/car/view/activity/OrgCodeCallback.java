/*
 * Finishes the street-code lookup started by AreaLookupCallback and writes the result into the
 * activity. It scans the returned area list for an entry whose code matches the district code from
 * the first lookup and stores that code. It falls back to the district code itself when nothing
 * matches or the request fails. The target field is chosen by the type the chain was started with:
 * 1 for the start point, anything else for the end point.
 */
package com.lanvatia.commlib.car.view.activity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.utils.StringUtils;

class OrgCodeCallback extends NetCallback {

    final AreaLookupCallback outer;
    final String orgAreaCode;

    OrgCodeCallback(AreaLookupCallback outer, String orgAreaCode) {
        this.outer = outer;
        this.orgAreaCode = orgAreaCode;
    }

    @Override
    public void onResponse(int errorno, JSONObject response, String errmsg, int id) {
        // Runs before any result check, so the loading dialog from locateArea closes on every
        // response of this second call.
        outer.activity.dismissLoadingDialog();
        if (errorno == 0) {
            JSONArray array = response
                    .getJSONArray("result");

            boolean found = false;
            for (int i = 0; i < array.size(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                String level = jsonObject.getString("orgAreacode");
                // On a matching entry, store its code and stop scanning.
                if (StringUtils.isEqual(orgAreaCode, level)) {
                    if (outer.type == 1) {
                        outer.activity.startStreetCode = level;
                    } else {
                        outer.activity.endStreetCode = level;
                    }
                    found = true;
                    break;
                }
            }
            // With no matching entry, the district-level code from the first lookup is stored
            // instead. For example, district code "A" with results ["B", "C"] leaves
            // startStreetCode as "A" when type is 1.
            if (!found) {
                if(outer.type == 1) {
                    outer.activity.startStreetCode = orgAreaCode;
                }else{
                    outer.activity.endStreetCode = orgAreaCode;
                }
            }
        } else {
            // A failed street query still stores the district code, so the field is not left empty
            // once the first lookup has succeeded.
            if (outer.type == 1)
                outer.activity.startStreetCode = orgAreaCode;
            else
                outer.activity.endStreetCode = orgAreaCode;
        }
    }
}
