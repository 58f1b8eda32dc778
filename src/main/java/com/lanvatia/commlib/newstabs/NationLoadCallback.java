/*
 * Handles the assistant-info response by requesting a type list for each returned entry; every
 * request's NationItemCallback points back here to reach the shared tabs and column list.
 */
package com.lanvatia.commlib.newstabs;

import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.ZiDian;

import java.util.ArrayList;
import java.util.List;

class NationLoadCallback extends NetTypedCallback<ZiDian> {
  final NewsColumnTabs tabs;
  final ArrayList columns;

  NationLoadCallback(NewsColumnTabs tabs, boolean cacheEnabled, ArrayList columns) {
    super(cacheEnabled);
    this.tabs = tabs;
    this.columns = columns;
  }

  @Override
  public void onResult(int status, ZiDian ziDian, String msg, int requestId) {
    // A non-zero status or null body sends no follow-up requests.
    if (status == 0 && ziDian != null) {
      List<ResultBean> resultBeanList = ziDian.result;
      for (ResultBean resultBean : resultBeanList) {
        // Each entry gets its own request, keyed by its id as a string.
        NflibApi.getByType(String.valueOf(resultBean.id), new NationItemCallback(this, true));
      }
    }
  }
}
