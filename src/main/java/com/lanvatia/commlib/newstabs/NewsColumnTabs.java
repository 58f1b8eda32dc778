/*
 * Loads the news column tabs and rebuilds their fragments. loadData starts a two-stage fetch: the
 * assistant-info response triggers one type request per entry, and each type response feeds Nation
 * entries into one list created here, which goes to the inherited buildColumns. refreshTabs then
 * rebuilds fragments, titles and codes from resultBeans in step, so a tab's position matches
 * across all three lists.
 */
package com.lanvatia.commlib.newstabs;

import android.os.Bundle;

import com.lanvatia.commlib.master.NewsListFragment;
import com.lanvatia.commlib.contract.ColumnBasePresenter;
import com.lanvatia.commlib.db.dao.NewsColumnsStore;
import com.lanvatia.commlib.news.model.NewsColumnsDB;
import com.lanvatia.wubacountry.yicun.model.Nation;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.common.ApiConstants;
import com.lanvatia.nflib.model.ResultBean;

import java.util.ArrayList;
import java.util.List;

public class NewsColumnTabs extends ColumnBasePresenter {

    public NewsColumnTabs(String areacode) {
        super(areacode);
    }

    @Override
    public void loadData(String addressCode) {
        // cacheEnabled is set to true only when the stored column list is null or empty; otherwise
        // it keeps its inherited value.
        List<NewsColumnsDB> dbColumns = NewsColumnsStore.getColumns();
        if (dbColumns == null || dbColumns.size() == 0) {
            cacheEnabled = true;
        }
        // A new list per load call, shared by every item callback of that load.
        final ArrayList<Nation> columns = new ArrayList<>();
        NflibApi.getAssistantInfo(ApiConstants.ASSISTANT_CODE, new NationLoadCallback(this, true, columns));
    }

    @Override
    public void refreshTabs() {
        // Clearing first keeps a repeated refresh from duplicating tabs.
        fragments.clear();
        titles.clear();
        codes.clear();
        // the "all" tab's type list also collects the codes of the selected columns
        ArrayList<String> selected = new ArrayList<>();
        for (ResultBean resultBean : resultBeans) {
            Bundle bundle = new Bundle();
            // This branch always adds a tab, whether or not the column is marked selected, with
            // featureType fixed to "3".
            if ("全部".equals(resultBean.name)) {
                selected.add("all");
                bundle.putStringArrayList("type", selected);
                bundle.putString("code", resultBean.code);
                titles.add(resultBean.name);
                codes.add(resultBean.code);
                bundle.putString("areaCode", areaCode);
                bundle.putString("columnId", String.valueOf(resultBean.id));
                bundle.putString("column", resultBean.code);
                NewsListFragment selectedFragment = new NewsListFragment();
                bundle.putString("featureType", "3");
                selectedFragment.setArguments(bundle);
                selectedFragment.setCode(resultBean.code);
                selectedFragment.setListener(presenter);
                fragments.add(selectedFragment);
            } else {
                // Columns other than "全部" get a single-code type list; the bundle only becomes a
                // fragment if the column is selected below.
                ArrayList<String> type1 = new ArrayList<>();
                type1.add(resultBean.code);
                bundle.putString("code", resultBean.code);
                bundle.putStringArrayList("type", type1);
                bundle.putString("areaCode", areaCode);
                bundle.putString("columnId", String.valueOf(resultBean.id));
                bundle.putString("column", resultBean.code);
            }
            // The check runs for "全部" too, but the inner test stops it from being added a second
            // time.
            if (NewsColumnsStore.isColumnSelected("" + resultBean.id)) {
                if (!resultBean.name.equals("全部")) {
                    selected.add(resultBean.code);
                    titles.add(resultBean.name);
                    codes.add(resultBean.code);
                    // The last selected column in resultBeans order ends up as selectedCode. For
                    // entries [全部, A selected, B not selected], titles and codes hold two entries
                    // and selectedCode is A's code.
                    selectedCode = resultBean.code;
                    NewsListFragment selectedFragment = new NewsListFragment();
                    bundle.putString("featureType", getFeatureType());
                    selectedFragment.setArguments(bundle);
                    selectedFragment.setCode(resultBean.code);
                    selectedFragment.setName(resultBean.name);
                    selectedFragment.setListener(presenter);
                    fragments.add(selectedFragment);
                }
            }
        }
        // The listener is told only after all three lists are rebuilt.
        if (dataLoadedListener != null) {
            dataLoadedListener.onLoaded();
        }
    }

    @Override
    public String getFeatureType() {
        // Matches the featureType given to the "全部" tab, so both kinds of tab carry "3".
        return "3";
    }

}
