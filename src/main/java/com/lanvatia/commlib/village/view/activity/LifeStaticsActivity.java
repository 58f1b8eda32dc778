/*
 * Shows a drill-down list of health rooms by administrative area: each load asks MenuApi for the
 * children of areaCode and fills LifeAdapter with them. Tapping an item below region type 5 makes
 * its area code current and reloads, while a type-5 item opens an H5 page for that area instead.
 * regionType, taken from the first loaded item, records the depth of the list on screen. Both the
 * back key and the header back button use it to rebuild the parent code by zeroing trailing digits
 * and reload, and leave the screen only when regionType is 3 or less.
 */
package com.lanvatia.commlib.village.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.village.view.adapter.LifeAdapter;
import com.lanvatia.commlib.village.model.LifeBeans;
import com.lanvatia.nflib.api.MenuApi;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;

/**
 * 在线卫生室
 */
public class LifeStaticsActivity extends BaseActivity implements View.OnClickListener {

    private ListView listView;
    private View emptyLayout;

    private LifeAdapter adapter;
    /**
     * Replaced in initView by the stored manager area code before the first load; every drill-down
     * and back step rewrites it.
     */
    private String areaCode = "4306";
    /**
     * Updated only when a load returns a non-empty list, so an empty result keeps the depth of the
     * previous list.
     */
    private int regionType = 3;  //地区类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_life_statics);
        initView();
    }


    private void initView() {
        initHeader();
        listView = findViewById(R.id.list);
        emptyLayout = findViewById(R.id.empty_layout);
        adapter = new LifeAdapter(this);
        listView.setAdapter(adapter);
        areaCode = PreferenceHelper.getInstance().getStringPref("manager_area_code", "");
        loadData();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LifeBeans.LifeBean item = (LifeBeans.LifeBean) adapter.getItem(position);
                // Drilling down reuses this screen and adapter, so areaCode and regionType are the
                // only record of where the user is.
                if (item.regiontype != 5) {
                    areaCode = item.areacode;
                    loadData();
                } else {
                    String webUrl = ApiUrls.h5PagesHost + "/h5/pages/cunwu/weishengzhan/weisheng_index/weisheng_index.html?" +
                            "areacode=" + item.areacode + "&userid=" + UserSession.getUserId();
                    AppRouter.openYicunUrl(webUrl, "");
                }
            }
        });
    }

    private void showEmptyView() {
        emptyLayout.setVisibility(View.VISIBLE);
    }

    private void hideEmptyView() {
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * 加载header
     */
    private void initHeader() {
        HeaderView header = findViewById(R.id.headview);
        header.setLeftIcon(R.mipmap.title_back);
        header.setTitle("在线卫生室");
        header.setClickListener(this);
    }

    public void loadData() {
        try {
            showLoading();
            // The try only covers starting the request; a failure reported later arrives as a
            // non-zero errorno and is toasted, leaving the list unchanged.
            MenuApi.getLifeList(areaCode, "hospital", new NetTypedCallback<LifeBeans>() {
                @Override
                public void onResult(int errorno, LifeBeans lifeBean, String errmsg, int id) {
                    dismissLoadingDialog();
                    if (errorno == 0) {
                        if (lifeBean.list == null || lifeBean.list.size() == 0) {
                            showEmptyView();
                        } else {
                            regionType = lifeBean.list.get(0).regiontype;
                            hideEmptyView();
                        }
                        // Runs for empty results too, passing the adapter the same empty or null
                        // list that triggered the empty view.
                        adapter.setData(lifeBean.list);
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.show(errmsg);
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        if (regionType > 3) {
            if (regionType == 5) {
                // Example: at type 5 with areaCode 430602003004, the last six characters are
                // zeroed to give 430602000000; areaCode needs at least six characters or substring
                // throws.
                areaCode = areaCode.substring(0, areaCode.length() - 6) + "000000";
            } else if (regionType == 4) {
                // Example: 430602003004 at type 4 keeps its first four characters and becomes
                // 430600000000; fewer than eight characters would make substring throw.
                areaCode = areaCode.substring(0, areaCode.length() - 8) + "00000000";
            }
            loadData();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_header_left) {
            // Mirrors onBackPressed, except that at the top level it hides the keyboard and
            // finishes directly.
            if (regionType > 3) {
                if (regionType == 5) {
                    areaCode = areaCode.substring(0, areaCode.length() - 6) + "000000";
                } else if (regionType == 4) {
                    areaCode = areaCode.substring(0, areaCode.length() - 8) + "00000000";
                }
                loadData();
            } else {
                hideKeyboard();
                finish();
            }
        }
    }
}
