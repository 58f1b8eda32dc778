/*
 * Builds the classify tabs from the fixed dictionary entry zuimeijiaxiang_classify. The response
 * rows become Nation items, are saved to preferences and go through buildColumns, which calls
 * refreshTabs to rebuild one NewsListFragment per column that NewsColumnsStore holds, plus a
 * leading 全部 tab. After the rebuild the column whose code equals the loadData argument is reported
 * to selectListener.
 */
package com.lanvatia.commlib.newstabs;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.lanvatia.commlib.db.dao.NewsColumnsStore;
import com.lanvatia.commlib.news.model.NewsColumnsDB;
import com.lanvatia.commlib.contract.ColumnBasePresenter;
import com.lanvatia.commlib.master.NewsListFragment;
import com.lanvatia.wubacountry.yicun.model.Nation;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class ClassifyColumnPresenter extends ColumnBasePresenter {


    public ClassifyColumnPresenter(String code) {
        super(code);
    }



    @Override
    public void loadData(String areaCode) {

        // An empty column store turns on cacheEnabled, so buildColumns writes every fetched
        // column.
        List<NewsColumnsDB> data = NewsColumnsStore.findAll();
        if (data == null || data.size() == 0) {
            cacheEnabled = true;
        }

        // 获取栏目,并逐个添加为tab和fragment
        final ArrayList<Nation> nations = new ArrayList<>();

        // The request does not depend on areaCode; the argument is used only to pick the tab to
        // select. It shadows the areaCode field, which is what refreshTabs puts into the bundles.
        NflibApi.getDictionary("zuimeijiaxiang_" + "classify", new NetTypedCallback<ZiDian>() {

            @Override
            public void onResult(int errorCode, ZiDian answer, String msg, int requestId) {

                if (errorCode == 0) {

                    List<ResultBean> result = answer.result;
                    if (null == result)
                        return;


                    // ids become strings here and are parsed back to ints in buildColumns.
                    for (int i = 0; i < result.size(); i++) {
                        ResultBean temp = result.get(i);
                        Nation classifyNation = new Nation();
                        classifyNation.name = temp.name;
                        classifyNation.id = String.valueOf(temp.id);
                        classifyNation.alias = temp.code;
                        nations.add(classifyNation);

                    }

                    // 保存返回的栏目数据
                    PreferenceHelper.saveClassifyColumns(result);
                    buildColumns(nations);

                    // 选中与传入 code 相同的栏目
                    if (selectListener != null) {
                        // codes was filled by refreshTabs inside buildColumns, so these indexes
                        // match the fragments list; each matching index fires onSelected.
                        for (int i = 0; i < codes.size(); i++) {
                            if (areaCode.equals(codes.get(i))) {
                                selectListener.onSelected(i);
                            }
                        }
                    }


                }

            }

        });
    }

    @Override
    public void refreshTabs() {


        fragments.clear();
        titles.clear();
        this.codes.clear();
        // This local list shadows the codes field. It gets all for the 全部 entry and then the code
        // of each later shown column, and the same list object sits in the 全部 bundle under type.
        ArrayList<String> codes = new ArrayList<>();
        for (ResultBean rb : resultBeans) {
            Bundle bundle = new Bundle();
            // 全部 is recognised by name and always gets a tab.
            if ("全部".equals(rb.name)) {
                codes.add("all");
                bundle.putStringArrayList("type", codes);
                bundle.putString("code", rb.code);
                titles.add(rb.name);
                this.codes.add(rb.code);
                bundle.putString("areaCode", areaCode);
                bundle.putString("columnId", String.valueOf(rb.id));
                bundle.putString("column", rb.code);
                Fragment fragment = new NewsListFragment();

                fragment.setArguments(bundle);
                fragments.add(fragment);
            } else {
                // For other columns the bundle is only prepared here; it is used only if the store
                // check below passes.
                ArrayList<String> typeCodes = new ArrayList<>();
                typeCodes.add(rb.code);
                bundle.putString("code", rb.code);
                bundle.putStringArrayList("type", typeCodes);
                bundle.putString("areaCode", areaCode);
                bundle.putString("columnId", String.valueOf(rb.id));
                bundle.putString("column", rb.code);
            }

            // Only columns that NewsColumnsStore holds become tabs, and selectedCode ends as the
            // code of the last one shown; titles, codes and fragments grow together so their
            // indexes stay aligned.
            if (NewsColumnsStore.exists(rb.id + "") && !rb.name.equals("全部")) {
                codes.add(rb.code);
                titles.add(rb.name);
                this.codes.add(rb.code);
                selectedCode = rb.code;
                NewsListFragment fragment = new NewsListFragment();
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }

        }

        if (dataLoadedListener != null)
            dataLoadedListener.onLoaded();
    }


    @Override
    public String getFeatureType() {
        // 1 marks the classify feature; NewsColumnPresenter returns 0.
        return "1";
    }

}
