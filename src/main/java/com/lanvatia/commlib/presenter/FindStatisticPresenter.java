/*
 * Requests footprint statistics for an area through FootPrintApi and passes the result to the
 * fragment given at construction. On success the bean goes to showData, after the level-5 rewrite
 * below where it applies. On any nonzero code showData receives null, so the fragment has to
 * handle a missing bean.
 */
package com.lanvatia.commlib.presenter;

import com.lanvatia.commlib.common.model.FindStatisticBean;
import com.lanvatia.commlib.common.view.fragment.FindStatisticFragment;
import com.lanvatia.commlib.find.api.FootPrintApi;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.utils.StringUtils;

import java.util.ArrayList;

public class FindStatisticPresenter {
    /**
     * Owning fragment; every outcome of loadFindStatistic, failure included, ends in exactly one
     * call to its showData.
     */
    FindStatisticFragment fragment;

    public FindStatisticPresenter(FindStatisticFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 获取足迹统计数据
     */
    public void loadFindStatistic(final String areacode, final String areaName, String themeAlias, String looktype) {
        // areaName is used only to label the entry built for level-5 areas, while themeAlias and
        // looktype are passed through to the request unchanged.
        FootPrintApi.getFindStatistic(areacode, themeAlias, looktype, new NetTypedCallback<FindStatisticBean>() {
            @Override
            public void onResult(int code, FindStatisticBean findStatisticBean, String errorMessage, int id) {
                if (code == 0) {
                    if (findStatisticBean != null && findStatisticBean.list.size() > 0) {
                        for (FindStatisticBean.ListBean listBean : findStatisticBean.list) {
                            if (listBean.childCountJson != null) {
                                int totalCount = listBean.childCountJson.totalCount;
                            }
                        }
                    }
                    // At area level 5 the list is replaced by a single entry built from the parent totals
                    if (StringUtils.getAreaLevel(areacode) == 5 && findStatisticBean != null && findStatisticBean.parentCountJson != null) {
                        // The built entry takes the requested areacode and areaName, with progress
                        // fixed at 100. Its totalCount and yestodayIncreaseCount are copied from
                        // parentCountJson, so a level-5 area shows its own totals as one full row.
                        FindStatisticBean.ListBean listBean = new FindStatisticBean.ListBean();
                        listBean.areacode = areacode;
                        listBean.areaName = areaName;
                        listBean.progress = 100;
                        FindStatisticBean.ListBean.ChildCountJsonBean childCountJsonBean = new FindStatisticBean.ListBean.ChildCountJsonBean();
                        listBean.childCountJson = childCountJsonBean;
                        FindStatisticBean.ParentCountJsonBean parentCountJson = findStatisticBean.parentCountJson;
                        childCountJsonBean.totalCount = parentCountJson.totalCount;
                        childCountJsonBean.yestodayIncreaseCount = parentCountJson.yestodayIncreaseCount;
                        // A new list replaces whatever children the server returned, so from here
                        // the list holds exactly one entry.
                        findStatisticBean.list = new ArrayList<>();
                        findStatisticBean.list.add(listBean);
                    }
                    fragment.showData(findStatisticBean);
                } else {
                    fragment.showData(null);
                }
            }
        });
    }
}
