/*
 * Shows local life-service entries as a web page, with address and category selectors above it.
 * The page address is built from the chosen area, the category, the stored location and the user
 * id. Choosing an entry in AddressPopup or TypePopup, or pulling to refresh, rebuilds that address
 * from the current fields and reloads the page. The page can ask for a share or a publish through
 * the native bridge, and the header's right button runs the same login-checked publish logic. When
 * GPS is off, the activity offers to open the location settings, and it requests location
 * permission through YelloActivityPermissions.
 */
package com.lanvatia.wubacountry.yellowpage.view.activity;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.RuntimePermissions;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.lanvatia.nflib.api.ApiConfig;
import com.lanvatia.nflib.http.ApiException;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.wubacountry.common.CommonLists;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.wubacountry.common.api.ApiClient;
import com.lanvatia.wubacountry.poverty.model.ZiDian;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.commlib.widget.AddressPopup;
import com.lanvatia.nflib.widget.NFRefreshLayout;
import com.lanvatia.wubacountry.widget.ProgressWebViewRefresh;
import com.lanvatia.wubacountry.widget.TypePopup;

/**
 * The annotations are PermissionsDispatcher's. YelloActivityPermissions routes location permission
 * outcomes to requestLocation or onLocationPermissionDenied.
 */
@RuntimePermissions
public class YelloActivity extends BaseActivity implements View.OnClickListener {

    private String title;
    /*头部*/
    private HeaderView headerView;

    private TextView addressText;//地址
    private LinearLayout addressSelector;//地址布局
    private TextView typeText;//类别
    private ImageView countryArrow;//下拉箭头
    private ImageView classifyArrow;//类别箭头
    private LinearLayout typeSelector;//类别布局
    private LinearLayout selectLayout;//选择布局

    private View dividerView;//分割线
    private AddressPopup addressPopup;    //地址弹框
    private TypePopup typePopup;        //类别弹框
    /**
     * Starts as -1, which loadList sends as the industry parameter until a category arrives from
     * the intent or from TypePopup.
     */
    private String categoryCode = "-1";      //类别code

    /**
     * Area code placed in the list URL path. initParams sets it, initRandomArea may replace it,
     * and each valid address selection replaces it again.
     */
    String areaCode;

    private FrameLayout webContainer;
    private ProgressWebViewRefresh webView;
    String listUrl;


    //避免同时触发地址和类别的双重动画
    boolean isAnimating = false;
    Activity activity;
    String areaName;
    LoadingDialog loadingDialog;


    /**
     * Longitude and latitude strings read from preferences in initParams and sent as x and y;
     * nothing in this class updates them afterwards.
     */
    String locationX;
    String locationY;
    NFRefreshLayout refreshLayout;
    boolean gpsEnabled = false;

    @Override
    public void onCreate(@Nullable Bundle state) {
        super.onCreate(state);
        activity = this;
        setContentView(R.layout.act_yello);
        initHeader();
        // initViews must run before initParams and initRandomArea, which write into addressText,
        // typeText and selectLayout. Those two must run before initWebView, whose loadList builds
        // the first URL from the fields they set.
        initViews();
        initParams();
        initRandomArea();
        // The refresh layout is looked up before the web view is built, because the web view's
        // scroll and page-finished callbacks use refreshLayout.
        initRefreshLayout();
        initWebView();
        showGpsDialog();
        // Asks for fine and coarse location through YelloActivityPermissions; a refusal with never
        // ask again ends in onLocationPermissionDenied.
        YelloActivityPermissions.requestLocationWithPermissionCheck(this);
    }

    //头部
    private void initHeader() {
        // The same title also decides, in onClick and in messageHandler, which publish route is
        // taken.
        title = getIntent().getExtras().getString("title");
        headerView = findViewById(R.id.headview);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle(title);
        headerView.setRightSecondText("发布");
        headerView.setClickListener(this);
    }

    private void showGpsDialog() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // 获取GPS状态
        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // GPS is checked once per creation. When it is off, the dialog offers the system location
        // settings, and cancel only closes the dialog. Coming back from settings neither re-checks
        // GPS nor reloads the list.
        if (!gpsEnabled) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("是否开启GPS获得更加准确的信息？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);


                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();


        }
    }


    private void initWebView() {
        webContainer = findViewById(R.id.web_container);
        webView = new ProgressWebViewRefresh(activity, true);
        webContainer.addView(webView);
        // Pull-to-refresh is enabled only while the page is scrolled to the top and disabled in
        // the middle. This way, dragging down inside a scrolled page scrolls the page instead of
        // refreshing it.
        webView.setOnCustomScroolChangeListener(new ProgressWebViewRefresh.ScrollChangeListener() {
            @Override
            public void onScrollBottom(int l, int t, int oldl, int oldt) {

            }

            @Override
            public void onScrollTop(int l, int t, int oldl, int oldt) {
                refreshLayout.setEnableRefresh(true);
            }

            @Override
            public void onScrollMiddle(int l, int t, int oldl, int oldt) {
                refreshLayout.setEnableRefresh(false);
            }

            @Override
            public void onPageFinished() {
                // Ends the refresh indicator each time a page finishes loading, including loads
                // started by a selection.
                refreshLayout.finishRefreshing();
            }
        });
        webView.addJavascriptInterface(new YelloJsBridge(), "native");
        loadList();
    }

    private void initRefreshLayout() {
        refreshLayout = findViewById(R.id.refresh_layout);
        if (refreshLayout != null) {
            // A refresh reloads the list from the current area, category and location fields.
            // Load-more is finished at once without loading anything.
            refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
                @Override
                public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                    loadList();
                }

                @Override
                public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                    refreshLayout.finishLoadmore();
                }
            });
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadList() {
        // Example: with areaCode 430902, the default location, categoryCode -1 and user id u1, the
        // URL is ApiConfig.BASE_URL followed by
        // /village/yc/life/430902/list.html?x=116.3864135742&y=39.8865577059&industry=-1&userid=u1.
        listUrl = ApiConfig.BASE_URL + "/village/yc/life/" + areaCode + "/list.html?x=" + locationX + "&y=" + locationY + "&industry=" + categoryCode + "&userid=" + UserSession.getUserId();
        webView.loadUrl(listUrl);
    }


    public void initRandomArea() {
        // Runs only when the isRandom extra is true. A non-empty classifyCode extra replaces
        // categoryCode, and its display name is fetched asynchronously.
        if (getIntent().getBooleanExtra("isRandom", false)) {
            int category;
            if (!StringUtils.isEmpty(getIntent().getExtras().getString("classifyCode"))) {
                categoryCode = getIntent().getExtras().getString("classifyCode");
                loadCategoryName(categoryCode);
            }
            // Math.random() * 3 lies in [0, 3), and rounding gives 0, 1, 2 or 3. It gives 0 below
            // 0.5 and 3 from 2.5 up, so 1 and 2 are each twice as likely as 0 or 3. The chosen
            // list must therefore hold at least four entries, each with a name at index 0 and a
            // code at index 1; category holds this index.
            category = (int) Math.round(Math.random() * 3);
            // The global area code is tested with contains in the order 430922, 430903, 430902,
            // and the first match picks the list. With no match, areaCode and areaName keep the
            // values initParams left.
            if (UserSession.getGlobalAreaCode().contains("430922")) {
                areaName = CommonLists.getAreas430922().get(category)[0];
                areaCode = CommonLists.getAreas430922().get(category)[1];
            } else if (UserSession.getGlobalAreaCode().contains("430903")) {
                areaName = CommonLists.getAreas430903().get(category)[0];
                areaCode = CommonLists.getAreas430903().get(category)[1];
            } else if (UserSession.getGlobalAreaCode().contains("430902")) {
                areaName = CommonLists.getAreas430902().get(category)[0];
                areaCode = CommonLists.getAreas430902().get(category)[1];
            }
            // addressText changes only when a name was found, so a miss keeps the text set by
            // initViews or initParams.
            if (!StringUtils.isEmpty(areaName)) {
                addressText.setText(areaName);
            }
        }
    }

    private void loadCategoryName(final String code) {
        try {
            // The dictionary answer arrives asynchronously. On resultCode 0 it is mapped to
            // ZiDian, and the first entry whose id, turned to a string, equals code sets typeText;
            // for example, code 12 matches an entry with id 12. Other result codes, or no match,
            // leave the label as it was, and parsing failures are printed.
            ApiClient.getDictionary("xzs_lifeservice_categories", new ResultCallback(true) {
                @Override
                public void onResult(int resultCode, JSONObject result, String msg, int requestId) {
                    if (resultCode == 0) {
                        try {
                            ZiDian dataList = result.toJavaObject(ZiDian.class);
                            for (ZiDian.ResultBean bean : dataList.result) {
                                if (code.equals(bean.id + "")) {
                                    typeText.setText(bean.name);
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
        } catch (ApiException e) {
            // An ApiException from the call is printed, and the category name is not loaded.
            e.printStackTrace();
        }

    }


    private void initParams() {
        // A non-empty areaCode extra fixes both area and category. The categories extra becomes
        // categoryCode, the label shows 合作社, and the selector row is hidden so neither can be
        // changed. Without that extra, the user's global area code is used and the category stays
        // as it is.
        if (!StringUtils.isEmpty(getIntent().getStringExtra("areaCode"))) {
            areaCode = getIntent().getStringExtra("areaCode");
            areaName = getIntent().getStringExtra("areaName");
            categoryCode = getIntent().getStringExtra("categories");//传递过来的category只能是合作社的
            typeText.setText("合作社");
            selectLayout.setVisibility(View.GONE);
            addressText.setText(areaName);
        } else {
            areaCode = UserSession.getGlobalAreaCode();
        }
        // The two defaults are used when nothing is stored under locationX or locationY.
        locationX = AppApplication.getPrefString("locationX", "116.3864135742");
        locationY = AppApplication.getPrefString("locationY", "39.8865577059");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_addressSlect://地址
                // Taps are ignored while any arrow is still rotating. setTabSelected runs first,
                // which closes the other popup and so starts that popup's arrow-closing animation
                // through its dismiss listener.
                if (!isAnimating) {
                    setTabSelected(true);
                    rotationYStart(countryArrow);//箭头动画
                    if (addressPopup.hasSelection()) {//地址弹框是否显示
                        addressPopup.clearSelection();
                    }
                    addressPopup.showBelow(dividerView);//显示弹框
                }
                break;
            case R.id.llyout_type://类别
                if (!isAnimating) {
                    setTabSelected(false);
                    rotationYStart(classifyArrow);//箭头动画
                    typePopup.hideList();
                    typePopup.showBelow(dividerView);//显示弹框
                }
                break;
            //--------------------头部  start
            case R.id.txt_header_left:
                finish();
                break;
            case R.id.txt_header_right:
                // Same publish logic as message code 2 in messageHandler. A logged-in user with
                // the title 我村出品 publishes with type wocunchupin. Any other logged-in user records
                // the Umeng event release_xchy and starts a plain release, and a user who is not
                // logged in is sent to login.
                if (AppApplication.isLogin()) {
                    if (title.equals("我村出品")) {
                        ToastUtil.startReleaseWithType(activity, "", "wocunchupin");
                    } else {
                        MobclickAgent.onEvent(activity, "release_xchy");
                        ToastUtil.startRelease(activity, "");
                    }
                } else {
                    ToastUtil.startLogin(activity);
                }
                break;
            //--------------------头部  end
        }
    }

    private void initViews() {
        loadingDialog = new LoadingDialog(activity);

        addressText = findViewById(R.id.txt_address);
        // The global area name is shown first, and initParams or initRandomArea may replace it.
        if (!StringUtils.isEmpty(UserSession.getGlobalAreaName())) {
            addressText.setText(UserSession.getGlobalAreaName());
        }
        addressSelector = findViewById(R.id.tv_addressSlect);
        typeText = findViewById(R.id.tv_type);
        countryArrow = findViewById(R.id.iv_more_country);
        classifyArrow = findViewById(R.id.iv_more_classfy);
        typeSelector = findViewById(R.id.llyout_type);
        selectLayout = findViewById(R.id.ll_select);

        dividerView = findViewById(R.id.Line_View);
        addressSelector.setOnClickListener(this);
        typeSelector.setOnClickListener(this);
        // The popups are created last in initViews, after the arrow views their dismiss listeners
        // animate have been found.
        initPopups();
    }

    private void initPopups() {
        addressPopup = new AddressPopup(activity);
        // Whatever closes the popup, including a selection or setTabSelected, turns countryArrow
        // back with rotationYEnd.
        addressPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rotationYEnd(countryArrow);
            }
        });
        addressPopup.setOnAddressSelectListener(new AddressPopup.AddressSelectListener() {
            @Override
            public void onSelected(String region, String regionCode) {
                // The popup closes before the check, so an empty region or code just closes it,
                // with no area change and no reload. A valid pick stores the code, shows the name
                // and reloads the list.
                addressPopup.dismiss();
                if (StringUtils.isEmpty(region) || StringUtils.isEmpty(regionCode)) {
                    return;
                }
                areaCode = regionCode;
                addressText.setText(region);
                loadList();
            }
        });
        typePopup = new TypePopup(activity);
        typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rotationYEnd(classifyArrow);
            }
        });
        typePopup.setOnTypeSelectedListener(new TypePopup.OnTypeSelectedListener() {
            @Override
            public void onTypeSelected(String type, String typeCode) {
                typePopup.dismiss();
                if (StringUtils.isEmpty(type) || StringUtils.isEmpty(typeCode)) {
                    // An empty type or code changes no field and reloads nothing; it only rotates
                    // classifyArrow by a further 180 degrees.
                    ViewCompat.animate(classifyArrow).rotationBy(180).setDuration(350).start();//箭头动画
                    return;
                }
                typeText.setText(type);
                categoryCode = typeCode;
                loadList();
            }
        });
    }

    //地址，行业二选一
    public void setTabSelected(boolean addressSelected) {
        // Only one selector is highlighted at a time: the chosen one turns orange with the
        // bottom-line background, and the other turns grey. The other side's popup is dismissed if
        // it is showing.
        if (addressSelected) {
            addressText.setTextColor(getResources().getColor(R.color.nf_orange));//橙色
            typeText.setTextColor(getResources().getColor(R.color.textgray));
            addressSelector.setBackgroundResource(R.drawable.background_onlybottomline);
            typeSelector.setBackgroundResource(R.color.ef5gray);
            if (typePopup != null && typePopup.isShowing()) {
                typePopup.dismiss();
            }
        } else {
            addressText.setTextColor(getResources().getColor(R.color.textgray));
            typeText.setTextColor(getResources().getColor(R.color.nf_orange));//橙色
            typeSelector.setBackgroundResource(R.drawable.background_onlybottomline);
            addressSelector.setBackgroundResource(R.color.ef5gray);
            if (addressPopup != null && addressPopup.isShowing()) {
                addressPopup.dismiss();
            }
        }
    }

    /**
     * The page calls these methods as native.sendCircle and native.addTypeInfo; both only post
     * Messages to messageHandler.
     */
    private class YelloJsBridge {

        @JavascriptInterface
        public void sendCircle(String circle, String url, String userid) {
            Message message = new Message();
            message.what = 1;
            message.getData().putString("circle", circle);
            message.getData().putString("url", url);
            message.getData().putString("userid", userid);
            messageHandler.sendMessage(message);
        }


        @JavascriptInterface
        public void addTypeInfo() {
            Message message = new Message();
            message.what = 2;
            messageHandler.sendMessage(message);
        }

    }


    /**
     * With no looper argument, handleMessage runs on the looper of the thread that created the
     * activity. Code 1 starts a share, and code 2 runs the same publish logic as the header's
     * right button.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message m) {
            String circle, url, userid;
            switch (m.what) {
                case 1:
                    circle = m.getData().getString("circle");   //分享的标题
                    url = m.getData().getString("url");        //分享地址
                    userid = m.getData().getString("userid");  //分享人
                    // Example: a url of /a.html becomes ApiConfig.SHARE_URL followed by /a.html.
                    url = ApiConfig.SHARE_URL + url;
                    ToastUtil.shareCircle(activity, circle, url, userid);
                    break;
                case 2:
                    if (AppApplication.isLogin()) {
                        if (title.equals("我村出品")) {
                            ToastUtil.startReleaseWithType(activity, "", "wocunchupin");
                        } else {
                            MobclickAgent.onEvent(activity, "release_xchy");
                            ToastUtil.startRelease(activity, "");
                        }
                    } else {
                        ToastUtil.startLogin(activity);
                    }

                    break;
            }
        }
    };


    /**
     * 地址的动画效果
     */
    public void rotationYStart(View v) {
        ObjectAnimator animator;
        // Turns the view about its X axis from 0 to 180 degrees over 360 ms. isAnimating stays
        // true from start until end or cancel, so onClick ignores tab taps meanwhile.
        animator = ObjectAnimator.ofFloat(v, "rotationX", 0.0F, 180.0F).setDuration(360);
        animator.addListener(new Animator.AnimatorListener() {//避免动画重复触发
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                isAnimating = true;
            }
        });
        animator.start();
    }

    /**
     * 地址结束旋转动画，改变角度倒叙播放
     */
    public void rotationYEnd(View v) {
        ObjectAnimator animator;
        // Continues from 180 to 360 degrees, which looks the same as 0, so the next rotationYStart
        // can start from 0 without a visible jump.
        animator = ObjectAnimator.ofFloat(v, "rotationX", 180.0F, 360.0F).setDuration(360);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                isAnimating = true;
            }
        });
        animator.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result is what lets YelloActivityPermissions call the annotated methods;
        // without it, onLocationPermissionDenied would never run.
        YelloActivityPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @NeedsPermission(value = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"})
    public void requestLocation() {
    }


    @OnNeverAskAgain(value = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"})
    public void onLocationPermissionDenied() {
        // Shown when location was refused with never ask again.
        ToastUtils.show(activity, "你拒绝了使用定位权限，请去设置开启权限获得更好的服务。");

    }


}
