/*
 * Builds a screen with a header, a grid of entry links loaded from the server, a duty button whose
 * label depends on the user's role, and an embedded web page. onCreate sets up the header and then
 * runs init, which reads the stored city code, starts two chained requests that fill the grid,
 * checks the duty role, registers for event 10031 and loads the web view. The grid's items list
 * and the button's label are shared state that the click handlers read back to decide what to
 * open. Back navigation walks the web view's history before the activity closes. The pager adapter
 * creates three list fragments on demand and keeps them in fields so that handleMessage can
 * refresh them.
 */
package com.lanvatia.wubacountry.zhengxiecloud.view.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.zhengxie.api.ZhengXieApi;
import com.lanvatia.commlib.zone.model.ColumnBean;
import com.lanvatia.nflib.api.CommentApi;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.api2.url.UrlBuilder;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.event.EventBus;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.widget.HomeGridView;
import com.lanvatia.nflib.widget.ProgressWebView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.zhengxie.launch.ZhengXieLauncher;
import com.lanvatia.wubacountry.zhengxie.adapter.ItemGridAdapter;
import com.lanvatia.wubacountry.zhengxie.fragment.ZhengXieManagerListFragment;
import com.lanvatia.wubacountry.zhengxie.fragment.ZhengXieMemberListFragment;
import com.lanvatia.wubacountry.zhengxie.fragment.ZhengXieOnlineFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * ARouter registers this activity under this path so that other modules can open it by the path
 * string.
 */
@Route(path = "/zhengxie/main")
public class ZhengXieOnlineActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {

    private HeaderView headerView;
    private RelativeLayout rootLayout;
    private TextView managerTextView;
    private HomeGridView gridView;
    /**
     * Backing list for the grid, shared by showColumns (which refills it) and the item click
     * handler (which reads the tapped position from it); the adapter is built on this same list.
     */
    List<ItemBean> items = new ArrayList<>();

    private DisplayMetrics displayMetrics;

    private ZhengXieOnlineFragment todayFragment;
    private ZhengXieMemberListFragment noticeFragment;
    private ZhengXieManagerListFragment reviewFragment;

    /**
     * City code from preferences, set in init before any fragment exists and passed to each list
     * fragment as "areacode".
     */
    private String areaCode;

    private ProgressWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_zhengxie_online);
        // The layout must be inflated first because both steps look up their views in it.
        initHeader();
        init();
    }

    /**
     * Picks the duty button's label. Admins get the management label straight away. Other users
     * get the personal label only after a server check, so the button can appear a moment after
     * the screen opens.
     */
    private void updateManagerButton() {
        //查看是否是值班管理员
        if (ZhengXieLauncher.isZhengXieAdmin()) {
            managerTextView.setText("值班管理");
            managerTextView.setVisibility(View.VISIBLE);
        } else {
            String userId = UserSession.getUserId();
            ZhengXieApi.getMyDuty(userId, new NetCallback() {
                @Override
                public void onResponse(int code, JSONObject result, String errorMsg, int id) {
                    // The button is shown only when the request succeeds with a non-empty object;
                    // on an error code, null or empty result, the button keeps the visibility the
                    // layout gives it.
                    if (code == 0 && result != null && !result.isEmpty()) {
                        managerTextView.setText("我的值班");
                        managerTextView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    private void init() {
        // Runs first so that areaCode is already set when the pager adapter later builds fragment
        // arguments from it.
        loadAreaCode();

        displayMetrics = getResources().getDisplayMetrics();

        rootLayout = findViewById(R.id.rl_root);
        gridView = findViewById(R.id.gv_zhengxie);

        managerTextView = findViewById(R.id.tv_manager);
        managerTextView.setOnClickListener(this);

        // Asynchronous: the grid stays empty until both chained requests in loadColumns have
        // returned.
        loadColumns();
        updateManagerButton();
        // message 10031 asks the duty lists to refresh
        EventBus.getInstance().register(this, 10031);

        initWebView();

    }

    /**
     * Two-step lookup: the first request lists columns and finds the one whose alias is
     * "zhengxierukou", and the second request fetches that column's entries by its id and hands
     * them to showColumns. A failed code at either step, or no matching alias, leaves the grid as
     * it was.
     */
    private void loadColumns() {
        CommentApi.getColumns(ApiUrls.websiteCode, "liaojiezhengxie", new NetCallback(true) {
            @Override
            public void onResponse(int code, JSONObject result, String errorMsg, int requestId) {
                if (code == 0) {
                    try {
                        JSONArray array = result.getJSONArray("colomns");
                        String id = null;
                        if (array != null) {
                            for (int i = 0; i < array.size(); i++) {
                                JSONObject o = array.getJSONObject(i);
                                // An entry without an "alias" throws here; the outer catch prints
                                // the exception and the second request is never sent.
                                if (o.getString("alias").equals("zhengxierukou")) {
                                    id = o.getString("id");
                                    break;
                                }
                            }
                        }
                        // No column matched the alias, so there is nothing to fetch.
                        if (id == null) return;
                        // Reads the city code from preferences again rather than using the field;
                        // it is sent both as the area argument and as the last argument.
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
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void loadAreaCode() {
        areaCode = PreferenceHelper.getInstance().getStringPref("citycode", UserSession.defaultCityCode);
    }

    /**
     * Rebuilds the grid from the fetched columns. Each ColumnBean becomes an ItemBean whose code
     * holds the column's URL. A null list keeps the old items but still replaces the adapter.
     */
    private void showColumns(List<ColumnBean> list) {
        if (list != null) {
            items.clear();
            for (ColumnBean bean : list) {
                ItemBean itemBean = new ItemBean();
                itemBean.setName(bean.getTitle());
                itemBean.setCode(bean.getUrl());
                // coverimg is parsed as a JSON array of strings, and only the first entry is used;
                // e.g. a two-element array sets icStr to its first element, while a null, empty or
                // zero-length value falls back to the bundled icon.
                List<String> s = JSON.parseArray(bean.getCoverimg(), String.class);
                if (s == null || s.size() == 0) {
                    itemBean.setIcon(R.mipmap.ic_ztdr);
                } else
                    itemBean.setIcStr(s.get(0));
                items.add(itemBean);
            }
        }
        // A new adapter is built on each call, and the listener is replaced along with it.
        ItemGridAdapter adapter = new ItemGridAdapter(mContext, items);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ItemBean bean = items.get(position);
                // The query string is built by plain concatenation after "?". String.valueOf turns
                // a null nickname or mobile into the text "null" before encoding, so those
                // parameters are never absent.
                AppRouter.openWebPage(bean.getCode() + "?username=" + Uri.encode(String.valueOf(UserSession.getNickname())) + "&phone=" + Uri.encode(String.valueOf(UserSession.getMobile())) + "&cityAreaCode=" + Uri.encode(UserSession.defaultCityCode) + "&userId=" + Uri.encode(UserSession.getUserId()), bean.getName());
            }
        });
    }

    /**
     * Uses the "title" intent extra when it is non-empty, otherwise the default title; the
     * right-hand text is the entry point handled by the txt_header_right case in onClick.
     */
    private void initHeader() {
        headerView = findViewById(R.id.headerView);
        headerView.setLeftIcon(R.mipmap.title_back);
        String title = getIntent().getStringExtra("title");
        if (StringUtils.isEmpty(title)) headerView.setTitle("政协云");
        else headerView.setTitle(title);
        headerView.setRightSecondText("了解政协");
        headerView.setClickListener(this);
    }

    /**
     * Refreshes the duty list fragments when a list refresh message arrives.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Fragments that the adapter has not created yet are still null and are skipped.
        if (msg.what == 10031) {
            if (todayFragment != null) todayFragment.refresh();
            if (noticeFragment != null) noticeFragment.refresh();
            if (reviewFragment != null) reviewFragment.refresh();
        }
        // Returning false tells the Handler the message was not consumed, so its own handleMessage
        // still runs.
        return false;
    }

    /**
     * Loads a fixed page into the embedded web view. Both callbacks only log the URL and let the
     * view load it normally.
     */
    protected void initWebView() {
        webView = findViewById(R.id.webView);
        webView.setNFWebViewClientListner(new ProgressWebView.WebViewListener() {
            @Override
            public void onPageFinished(String s, String s1) {

            }

            @Override
            public boolean shouldOverrideUrl(com.tencent.smtt.sdk.WebView webView, String url) {
                Log.e("ZhengXieOnlineActivity", "url:" + url);
                // False means the web view handles the navigation itself.
                return false;
            }

            @Override
            public void onReceivedTitle(String s, String s1) {

            }
        });
        webView.setWebViewClient(new com.tencent.smtt.sdk.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView webView, String url) {
                Log.e("webView", "sss:" + url);
                // Delegates to the default client behaviour after logging.
                return super.shouldOverrideUrlLoading(webView, url);
            }
        });
        webView.loadUrl("https://wxwygzs.zxy.hunanzx.gov.cn/#/wygzs/home/other?id=1");

    }

    @Override
    public void onBackPressed() {
        // The device back key first steps back through the web page history and closes the screen
        // only when there is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The header back button repeats the onBackPressed rule; the right text opens the
        // introduction; the duty button acts on its current label.
        switch (v.getId()) {
            case R.id.txt_header_left:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.txt_header_right:
                // The response's info.content is used as the URL of a web page. A missing "info"
                // throws inside the try and is only printed, so nothing opens.
                ZhengXieApi.getIntroduction(new NetCallback() {
                    @Override
                    public void onResponse(int code, JSONObject result,String msg,int id){
                        if(code==0){
                            try {
                                JSONObject object=result.getJSONObject("info");
                                String url = object.getString("content");
                                QuestionRouter.openWeb(mContext,url,"了解政协");
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                });
                break;
            case R.id.tv_manager:
                // The visible label is the dispatch key, so these strings must match the ones set
                // in updateManagerButton exactly; a label that matches neither case does nothing.
                switch (managerTextView.getText().toString()) {
                    case "我的值班":
                        String url = UrlBuilder.buildMyDutyUrl();
                        ZhengXieLauncher.startWebUrl(mContext, url, "");
                        break;
                    case "值班管理":
                        ZhengXieLauncher.startOnlineAdmin(mContext);
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Three tabs with fixed titles; getCount follows the titles array, so the positions 0 to 2 in
     * getItem must stay in step with it.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        private final String[] titles = {"今日值班", "值班预告", "值班回顾"};

        public TabPagerAdapter(FragmentManager fm) {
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
         * Each fragment is created once and cached in its field, so later calls return the same
         * instance, and handleMessage can reach it. All three receive the same argument bundle.
         */
        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            bundle.putString("areacode", areaCode);
            // This screen always opens the lists in non-manager mode.
            bundle.putBoolean("isManager", false);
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
        // Pairs with the register call in init so the bus stops delivering to a destroyed
        // activity.
        EventBus.getInstance().unregister(this);
    }
}
