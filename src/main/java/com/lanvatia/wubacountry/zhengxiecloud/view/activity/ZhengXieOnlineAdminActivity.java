/*
 * Builds the duty-management screen: a header, three tabbed duty-list fragments in a ViewPager, an
 * add button, and a grid whose entries can be loaded from the server. onCreate sets up the header
 * and then runs init, which resolves the area code from the user's mechanism list, attaches the
 * pager and tab strip, styles the tabs and registers for event 10031. The pager adapter records
 * each fragment it instantiates in a field, and handleMessage uses those fields to refresh the
 * lists. isManager starts true and nothing here changes it, so the manager branches are the ones
 * taken.
 */
package com.lanvatia.wubacountry.zhengxiecloud.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.wubacountry.zhengxie.adapter.ItemGridAdapter;
import com.lanvatia.commlib.zone.model.ColumnBean;
import com.lanvatia.nflib.api.CommentApi;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.event.EventBus;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.model.MechanismBean;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.widget.HomeGridView;
import com.lanvatia.wubacountry.widget.PagerSlidingTabStrip;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.zhengxie.launch.ZhengXieLauncher;
import com.lanvatia.wubacountry.zhengxie.fragment.ZhengXieManagerListFragment;
import com.lanvatia.wubacountry.zhengxie.fragment.ZhengXieMemberListFragment;
import com.lanvatia.wubacountry.zhengxie.fragment.ZhengXieOnlineFragment;

import java.util.ArrayList;
import java.util.List;

public class ZhengXieOnlineAdminActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {

    private HeaderView headerView;
    private HomeGridView gridView;
    /**
     * Backing list for the grid, refilled by showColumns and read by position in the item click
     * handler.
     */
    List<ItemBean> items = new ArrayList<>();

    private DisplayMetrics displayMetrics;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;

    private ZhengXieOnlineFragment todayFragment;
    private ZhengXieMemberListFragment noticeFragment;
    private ZhengXieManagerListFragment reviewFragment;

    /**
     * Passed to each fragment as "isManager" and used to pick the area-code source and the add
     * button's behaviour.
     */
    private boolean isManager = true;
    /**
     * Stays null if loadAreaCode finds no matching mechanism, and the fragments then receive a
     * null "areacode".
     */
    private String areaCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_zhengxie_online_manager);
        initHeader();
        init();
    }

    private void init() {
        // Must run before the adapter is attached, since getItem copies areaCode into each
        // fragment's arguments.
        loadAreaCode();

        displayMetrics = getResources().getDisplayMetrics();

        viewPager = findViewById(R.id.pager);
        tabStrip = findViewById(R.id.tabs);
        gridView = findViewById(R.id.gv_zhengxie);
        if (isManager) {
            // In manager mode the add button opens the create screen through onClick; otherwise it
            // is hidden.
            findViewById(R.id.tv_add).setOnClickListener(this);
        } else findViewById(R.id.tv_add).setVisibility(View.GONE);

        // With only three pages, this keeps every page attached once it is created, so the
        // fragments in the fields stay live for refreshes.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new AdminTabPagerAdapter(getSupportFragmentManager()));
        // The tab strip reads its titles and count from the adapter, so it is linked only after
        // setAdapter.
        tabStrip.setViewPager(viewPager);
        setupTabStrip();

        // message 10031 asks the duty lists to refresh
        EventBus.getInstance().register(this, 10031);
    }

    /**
     * Two chained requests: the first finds the column whose alias is "zhengxierukou", and the
     * second fetches that column's entries by id and passes them to showColumns. Any exception,
     * including a missing "colomns" array (there is no null check here), is printed and the grid
     * is left unchanged.
     */
    private void loadColumns() {
        CommentApi.getColumns(ApiUrls.websiteCode, "liaojiezhengxie", new NetCallback(true) {
            @Override
            public void onResponse(int code, JSONObject result, String errorMsg, int requestId) {
                if (code == 0) {
                    try {
                        JSONArray array = result.getJSONArray("colomns");
                        String id = null;
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject o = array.getJSONObject(i);
                            if (o.getString("alias").equals("zhengxierukou")) {
                                id = o.getString("id");
                                break;
                            }
                        }
                        // No column matched the alias, so the second request is skipped.
                        if (id == null) return;
                        String areaCode = PreferenceHelper.getInstance().getStringPref("citycode", UserSession.defaultCityCode);
                        CommentApi.getColumnList(areaCode, id, "zhengxierukou", ApiUrls.websiteCode, areaCode, new NetCallback() {
                            @Override
                            public void onResponse(int code, JSONObject result, String errorMsg, int id) {
                                if (code == 0) {
                                    try {
                                        String text = result.getString("list");
                                        List<ColumnBean> list = JSON.parseArray(text, ColumnBean.class);
                                        showColumns(list);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        });
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Managers take the area code of the first mechanism whose group code is "zhengxieAdmin".
     * Other users use the stored city code, or the session default when none is stored. A null
     * mechanism list or no match leaves areaCode unset.
     */
    private void loadAreaCode() {
        if (isManager) {
            List<MechanismBean> list = UserSession.getMechanismList();
            if (list != null) {
                for (MechanismBean bean : list) {
                    if ("zhengxieAdmin".equals(bean.getGroupcode())) {
                        areaCode = bean.getAreacode();
                        break;
                    }
                }
            }
        } else {
            areaCode = PreferenceHelper.getInstance().getStringPref("citycode", UserSession.defaultCityCode);
        }
    }

    /**
     * Converts each ColumnBean into an ItemBean (title as name, URL as code, first cover image or
     * the bundled icon) and installs a new adapter; a null list keeps the old items.
     */
    private void showColumns(List<ColumnBean> list) {
        if (list != null) {
            items.clear();
            for (ColumnBean bean : list) {
                ItemBean itemBean = new ItemBean();
                itemBean.setName(bean.getTitle());
                itemBean.setCode(bean.getUrl());
                List<String> s = JSON.parseArray(bean.getCoverimg(), String.class);
                if (s == null || s.size() == 0) {
                    itemBean.setIcon(R.mipmap.ic_ztdr);
                } else
                    itemBean.setIcStr(s.get(0));
                items.add(itemBean);
            }
        }
        // Uses the three-argument adapter constructor, with true as the extra flag.
        ItemGridAdapter adapter = new ItemGridAdapter(mContext, items, true);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ItemBean bean = items.get(position);
                // Parameters are appended without encoding, and the phone number comes from the
                // "mobile" preference (empty if absent). A nickname containing "&" or "=" would
                // therefore change the query string.
                AppRouter.openWebPage(bean.getCode() + "?username=" + UserSession.getNickname() + "&phone=" + PreferenceHelper.getInstance().getStringPref("mobile", "") + "&cityAreaCode=" + UserSession.defaultCityCode + "&userId=" + UserSession.getUserId(), bean.getName());
            }
        });
    }

    /**
     * Tab metrics are converted to pixels with the screen's display metrics and truncated by the
     * int cast; e.g. at a density of 2.0 the 1dp underline becomes 2px and the 2dp indicator
     * becomes 4px. Divider colour 0 is fully transparent ARGB.
     */
    private void setupTabStrip() {
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(0);
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, displayMetrics));
        // Sp units use the scaled density, so the 16sp text follows the user's font-size setting;
        // e.g. a scaled density of 3.0 gives 48px.
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, displayMetrics));
        tabStrip.setIndicatorColor(ContextCompat.getColor(mContext, R.color.nf_orange));
        tabStrip.setSelectedTextColor(ContextCompat.getColor(mContext, R.color.nf_orange));
        tabStrip.setTabBackground(0);
    }

    private void initHeader() {
        headerView = findViewById(R.id.headerView);
        headerView.setLeftIcon(R.mipmap.title_back);
        // The title here is fixed, unlike the main screen, which reads it from the intent.
        headerView.setTitle("值班管理");
        headerView.setClickListener(this);
    }

    /**
     * Refreshes the duty list fragments when a list refresh message arrives.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Fields are still null for pages the adapter has not instantiated yet, and those pages
        // are skipped.
        if (msg.what == 10031) {
            if (todayFragment != null) todayFragment.refresh();
            if (noticeFragment != null) noticeFragment.refresh();
            if (reviewFragment != null) reviewFragment.refresh();
        }
        // Not consumed, so the Handler's own handleMessage still runs.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_header_left:
                finish();
                break;
            case R.id.txt_header_right:
                ZhengXieLauncher.startCreate(mContext);
                break;
            case R.id.tv_add:
                // With isManager true this always opens the create screen; the other branch jumps
                // back to the main screen at index 3.
                if (isManager) {
                    ZhengXieLauncher.startCreate(mContext);
                } else AppRouter.backToMain(3);
                break;
            default:
                break;
        }
    }

    public class AdminTabPagerAdapter extends FragmentPagerAdapter {
        private final String[] titles = {"今日值班", "值班预告", "值班回顾"};

        public AdminTabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        /**
         * When the activity is recreated, FragmentManager returns the restored fragment for each
         * position without calling getItem. Capturing the result here keeps the fields pointing at
         * the fragments actually on screen, so the casts rely on position 0 to 2 holding these
         * three types.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (position == 0) todayFragment = (ZhengXieOnlineFragment) item;
            else if (position == 1) noticeFragment = (ZhengXieMemberListFragment) item;
            else if (position == 2) reviewFragment = (ZhengXieManagerListFragment) item;
            return item;
        }

        /**
         * Called only for a position FragmentManager does not already hold. The field check also
         * reuses a cached instance, and every fragment gets the same areaCode and isManager
         * arguments.
         */
        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            bundle.putString("areacode", areaCode);
            bundle.putBoolean("isManager", isManager);
            switch (position) {
                case 0:
                    if (todayFragment == null) {
                        todayFragment = new ZhengXieOnlineFragment();
                        todayFragment.setArguments(bundle);
                    }
                    return todayFragment;
                case 1:
                    if (noticeFragment == null) {
                        noticeFragment = new ZhengXieMemberListFragment();
                        noticeFragment.setArguments(bundle);
                    }
                    return noticeFragment;
                case 2:
                    if (reviewFragment == null) {
                        reviewFragment = new ZhengXieManagerListFragment();
                        reviewFragment.setArguments(bundle);
                    }
                    return reviewFragment;
                default:
                    break;
            }
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the register call made in init.
        EventBus.getInstance().unregister(this);
    }
}
