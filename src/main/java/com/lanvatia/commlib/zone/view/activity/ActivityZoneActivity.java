/*
 * Shows a three-tab pager of activity lists with a rotating strip of award titles above it.
 * onCreate sets up the header, then init wires the pager, sets areaCode from the manager's area or
 * the saved city code, styles the tabs and starts a chain of two requests. That chain fills
 * topNews and then rebuilds the switch view from it. Each tab fragment receives areaCode in its
 * arguments when it is created. The activity is registered on the EventBus for message 10031,
 * which makes handleMessage refresh whichever tab fragments have been cached; onDestroy
 * unregisters it.
 */
package com.lanvatia.commlib.zone.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.account.navigator.AccountNavigator;
import com.lanvatia.commlib.activityzone.navigator.ActivityNavigator;
import com.lanvatia.commlib.activitylist.ActivityListFragment;
import com.lanvatia.commlib.activitylist.ActivityTypeTwoListFragment;
import com.lanvatia.commlib.activitylist.ActivityTypeZeroListFragment;
import com.lanvatia.commlib.zone.model.IndexNews;
import com.lanvatia.wubacountry.village.model.TopNews;
import com.lanvatia.nflib.api.CommentApi;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.event.EventBus;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFSwitchView;
import com.lanvatia.wubacountry.widget.PagerSlidingTabStrip;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动专区
 */
public class ActivityZoneActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {
    private HeaderView headerView;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private DisplayMetrics displayMetrics;
    private TextView manageText;
    private NFSwitchView switchView;
    /**
     * Each entry holds two titles shown on one slide of the switch view.
     */
    public List<TopNews> topNews = new ArrayList<>();//switch视图
    /**
     * Rebuilt from topNews each time loadSwitchItems runs.
     */
    List<View> itemViews = new ArrayList<>();

    private String areaCode;
    /**
     * The three tab fragments stay null until the adapter creates or restores them, which is why
     * handleMessage checks each one before refreshing it.
     */
    private ActivityListFragment hotFragment;
    private ActivityTypeZeroListFragment previewFragment;
    private ActivityTypeTwoListFragment reviewFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_activity_zone);

        initHeader();
        init();
    }

    private void init() {
        displayMetrics = getResources().getDisplayMetrics();
        viewPager = findViewById(R.id.pager);
        tabStrip = findViewById(R.id.tabs);
        manageText = findViewById(R.id.tv_manager);
        switchView = findViewById(R.id.swcView_Head);
        findViewById(R.id.ll_message).setOnClickListener(this);
        findViewById(R.id.ll_answer_search).setOnClickListener(this);
        manageText.setOnClickListener(this);
        // With three tabs, a limit of 3 keeps every tab's fragment alive, so refreshes reach all
        // of them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new ZonePagerAdapter(getSupportFragmentManager()));
        tabStrip.setViewPager(viewPager);
        resolveAreaCode();
        configureTabs();
        // 获取获奖名单数据
        loadTopNews();
        // Registered for message 10031 only. The registration is removed in onDestroy.
        EventBus.getInstance().register(this, 10031);
    }

    /**
     * 动态轮播
     */
    private void loadSwitchItems() {
        // Build errors are caught and printed, so the click listener below is still installed even
        // when the views fail.
        try {
            itemViews.clear();
            switchView.removeAllViews();
            buildNewsViews();
            switchView.setViews(itemViews);
        } catch (Exception e) {
            e.printStackTrace();
        }
        switchView.setOnItemClickListener(new NFSwitchView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Every slide opens the same article list page, whatever its position. The URL is
                // built from the h5 host, the saved city code (with the default code as fallback)
                // and the website code.
                String url = ApiUrls.h5PagesHost + "yicun/cms/" + PreferenceHelper.getInstance().getString("citycode", UserSession.defaultCityCode) + "/" + ApiUrls.websiteCode + "/" + "huojiangmingdan" + "/articles.html";
                AppRouter.openWebView(url, "");
            }
        });
    }

    /**
     * 获取头部消息
     */
    private void loadTopNews() {
        // 获取菜单
        CommentApi.getColumns(ApiUrls.websiteCode, "huojiangmingdan", new NetCallback() {
            @Override
            public void onResponse(int resultCode, JSONObject jsonObject, String errorMsg, int requestId) {
                if (resultCode == 0) {
                    JSONArray jsonArray = jsonObject.getJSONArray("colomns");
                    String col = "";
                    if (jsonArray != null && jsonArray.size() > 0) {
                        for (int i = 0, len = jsonArray.size(); i < len; i++) {
                            JSONObject joj = jsonArray.getJSONObject(i);
                            // Uses the first column whose alias matches. If none matches, col
                            // stays empty and the chain stops with no second request.
                            if ("huojiangzhuanqu".equals(joj.getString("alias"))) {
                                col = joj.getString("id");
                                break;
                            }
                        }
                    }
                    if (StringUtils.isEmpty(col)) return;
                    // Asks for the first page of up to 20 articles in that column for the current
                    // areaCode. A failed response is ignored and the strip keeps what it showed
                    // before.
                    CommentApi.getArticleList(true, areaCode, col, "huojiangmingdan", 1, 20, new NetCallback() {
                        @Override
                        public void onResponse(int resultCode, JSONObject jsonObject, String errorMsg, int id) {
                            if (resultCode == 0) {
                                topNews.clear();
                                List<IndexNews> articles = new ArrayList<>();
                                JSONArray ja = jsonObject.getJSONArray("list");
                                for (int i = 0; i < ja.size(); i++) {
                                    IndexNews article = ja.getJSONObject(i).toJavaObject(IndexNews.class);
                                    articles.add(article);
                                }
                                // Titles are paired two per slide. Five articles give three
                                // entries: titles 0 and 1, titles 2 and 3, then title 4 with an
                                // empty second title.
                                for (int i = 0; i < articles.size(); i += 2) {
                                    TopNews topNews1 = new TopNews();
                                    String[] strs = new String[2];
                                    strs[0] = articles.get(i).title;
                                    try {
                                        // With an odd count, the last pair has no second article,
                                        // so reading index i + 1 throws and the second title
                                        // becomes empty.
                                        strs[1] = articles.get(i + 1).title;
                                    } catch (IndexOutOfBoundsException e) {
                                        strs[1] = "";
                                    }
                                    topNews1.title = strs;
                                    topNews.add(topNews1);
                                }
                                loadSwitchItems();
                            }
                        }
                    });
                }
            }
        });

    }

    private void initHeader() {
        headerView = findViewById(R.id.headerView);
        headerView.setLeftIcon(R.mipmap.title_back);
        String title = getIntent().getStringExtra("title");
        // Falls back to a fixed title when the intent has no "title" extra.
        if (StringUtils.isEmpty(title)) {
            headerView.setTitle("活动专区");
        } else {
            headerView.setTitle(title);
        }
        headerView.setClickListener(this);
    }

    /**
     * 配置地址
     */
    private void resolveAreaCode() {
        // A manager gets the formatted manager area code and a visible management entry. Everyone
        // else gets the saved city code, or the default code when none is saved.
        if (ActivityNavigator.getManagerInfo() != null) {
            areaCode = StringUtils.formatAreaCode(ActivityNavigator.getManagerInfo().getAreacode());
            manageText.setText("活动管理");
            manageText.setVisibility(View.VISIBLE);
        } else {
            areaCode = PreferenceHelper.getInstance().getString("citycode", UserSession.defaultCityCode);
        }
    }

    private void configureTabs() {
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(0);
        // Sizes are converted from dp or sp to pixels with the screen metrics. For example, 2dp at
        // density 3.0 is 6px.
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, displayMetrics));
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, displayMetrics));
        tabStrip.setIndicatorColor(ContextCompat.getColor(mContext, R.color.nf_orange));
        tabStrip.setSelectedTextColor(ContextCompat.getColor(mContext, R.color.nf_orange));
        tabStrip.setTabBackground(0);
    }

    /**
     * 构建获奖名单视图
     */
    private void buildNewsViews() {
        // Builds one item_awards layout per topNews entry. The second line is hidden only when its
        // title is null; entries from loadTopNews use an empty string instead, so that line stays
        // visible with no text.
        for (int i = 0; i < topNews.size(); i++) {
            LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_awards, null);
            TextView text1 = layout.findViewById(R.id.tv1);
            TextView text2 = layout.findViewById(R.id.tv2);
            text1.setText(topNews.get(i).title[0]);
            if (topNews.get(i).title[1] != null) {
                text2.setText(topNews.get(i).title[1]);
            } else {
                text2.setVisibility(View.GONE);
            }
            itemViews.add(layout);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 10031:
                // Refreshes each tab fragment that exists. Tabs not yet created load their data
                // when they are first built.
                if (hotFragment != null)
                    hotFragment.refreshData();
                if (previewFragment != null) {
                    previewFragment.refreshData();
                }
                if (null != reviewFragment) {
                    reviewFragment.refreshData();
                }
                break;

            default:
                break;

        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.tv_manager) {
            // 活动管理
            ActivityNavigator.openActivityManage(mContext);
        } else if (id == R.id.ll_answer_search) {
            // The survey page gets the current user id as a query parameter.
            String url = ApiUrls.h5AppHost + "h5/compantent/exam/exam.html?userid=" + UserSession.getUserId();
            ActivityNavigator.openWebPage(mContext, url, "问卷调查");
        } else if (id == R.id.ll_message) {
            AccountNavigator.openMessageBoard(this, "suggestion_feedback", "", "小龙女信箱");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }

    /**
     * One fragment per tab. Each is created on first request, or restored by the fragment
     * manager, and cached in an activity field,
     * which is what handleMessage refreshes.
     */
    public class ZonePagerAdapter extends FragmentPagerAdapter {

        /**
         * The array length sets the number of tabs, and each index gives that tab's title.
         */
        private final String[] titles = {"热门活动", "活动预告", "活动回顾"};

        public ZonePagerAdapter(FragmentManager fm) {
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

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            // These positions must match getItem: 0 hot, 1 preview, 2 review. Otherwise the casts
            // fail or the wrong field is refreshed.
            switch (position) {
                case 0:
                    hotFragment = (ActivityListFragment) item;
                    break;
                case 1:
                    previewFragment = (ActivityTypeZeroListFragment) item;
                    break;
                case 2:
                    reviewFragment = (ActivityTypeTwoListFragment) item;
                    break;
            }
            return item;
        }

        @Override
        public Fragment getItem(int position) {
            // A new Bundle is built on each call, but it is attached only when a fragment is
            // created for the first time, so a cached fragment keeps the areaCode it was given
            // then.
            Bundle bundle = new Bundle();
            bundle.putString("areacode", areaCode);
            bundle.putBoolean("isManager",false);
            switch (position) {
                case 0:
                    if (hotFragment == null) {
                        hotFragment = new ActivityListFragment();
                        hotFragment.setArguments(bundle);
                    }
                    return hotFragment;
                case 1:
                    // 活动预告
                    if (previewFragment == null) {
                        previewFragment = new ActivityTypeZeroListFragment();
                        previewFragment.setArguments(bundle);
                    }
                    return previewFragment;
                case 2:
                    if (reviewFragment == null) {
                        reviewFragment = new ActivityTypeTwoListFragment();
                        reviewFragment.setArguments(bundle);
                    }
                    return reviewFragment;
            }
            // Reached only for positions outside 0 to 2, which getCount never allows.
            return null;
        }
    }


}
