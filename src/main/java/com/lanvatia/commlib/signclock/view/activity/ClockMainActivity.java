/*
 * Shows one group's clock-in screen. It takes groupId and groupName from the launching intent,
 * fetches the user's clock groups and the server time, and then fills a tab bar whose tabs swap
 * fragments in one container. When the local clock and the server time differ by more than
 * timeDiffLimit, every tab gets a ClockTimeErrorFragment in place of its normal page. A network
 * receiver is registered in onResume and unregistered in onDestroy, and it toggles a no-network
 * banner. onCreate also asks for location permission and checks that GPS is on.
 */
package com.lanvatia.commlib.signclock.view.activity;

import android.Manifest;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.app.NetBroadcastReceiver;
import com.lanvatia.commlib.clock.api.ClockApi;
import com.lanvatia.commlib.signclock.model.ClockGroup;
import com.lanvatia.commlib.signclock.view.attendance.ClockApplyFragment;
import com.lanvatia.commlib.signclock.view.attendance.ClockInFragment;
import com.lanvatia.commlib.signclock.view.fragment.ClockStatisticFragment;
import com.lanvatia.commlib.signclock.view.attendance.ClockTimeErrorFragment;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.BottomTabBar;
import com.lanvatia.nflib.widget.HeaderView;

import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class ClockMainActivity extends BaseActivity implements NetBroadcastReceiver.NetStateListener {
    /**
     * Titles for the three tabs, in the same order as tabIcons. A tab's index is also its fragment
     * slot and, as text, the fragment tag used in showCurrentFragment.
     */
    private static String[] tabTitles = {"打卡", "申请", "统计"};

    /**
     * 15,000,000 ms is 15,000 s, about 4 h 10 min. initData sets timeSkewed when the absolute gap
     * is larger than this.
     */
    private static int timeDiffLimit = 15000000;//本地时间与服务器时间允许的最大差值（毫秒）

    private HeaderView headerView;
    private LinearLayout tabbarContainer;
    private BottomTabBar tabBar;

    private FragmentManager fragmentManager;
    /**
     * Indexed by tab. initFragments fills it and showCurrentFragment reads from it.
     */
    public Fragment[] fragments;
    private FragmentTransaction fragmentTransaction;

    private int[] tabIcons = {R.drawable.tab_btn_signclock, R.drawable.tab_btn_apply, R.drawable.tab_btn_clockstatistic};

    /**
     * lastTab stays -1 until showCurrentFragment has run once. After that it holds the tab shown
     * last.
     */
    private int currentTab = 0;
    private int lastTab = -1;

    TextView noNetText;
    NetBroadcastReceiver netReceiver;

    /**
     * initData sets this before initFragments runs, so createFragment sees the final value for
     * every index.
     */
    boolean timeSkewed = false;
    /**
     * Server time taken from ClockGroup, kept as text. It is passed to ClockTimeErrorFragment
     * under the key systime.
     */
    String systime = "";

    private String groupId;
    private String groupName;

    boolean gpsEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_act_clockmain);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }


        groupId = getIntent().getStringExtra("groupId");
        groupName = getIntent().getStringExtra("groupName");

        // initView must come before initTabBar, because the tab bar is built inside
        // tabbarContainer. initData shows the loading dialog and starts the request whose callback
        // builds the fragments.
        initView();
        initTabBar();
        initData();

        // The permission request and GPS check start right away and do not wait for the
        // clock-group request.
        ClockMainLocationPermission.requestLocationPermission(this);
        checkGps();
    }

    @Override
    public void onNetStateChanged(int state) {
        // Posting through headerView queues the update on the view's UI thread. State 0 shows the
        // no-network banner; any other value hides it.
        headerView.post(new Runnable() {
            @Override
            public void run() {
                if (state == 0) {
                    noNetText.setVisibility(View.VISIBLE);
                } else {
                    noNetText.setVisibility(View.GONE);
                }
            }
        });

    }

    private void checkGps() {
        LocationManager locationManager
                = (LocationManager) getSystemService(LOCATION_SERVICE);

        // 通过GPS卫星定位
        gpsEnabled = locationManager
                .isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);

        // When the GPS provider is off, toGpsSetting is called.
        if (!gpsEnabled) {
            toGpsSetting();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(netReceiver);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is created once and reused. A new IntentFilter for the connectivity-change
        // action is registered on every resume.
        if (netReceiver == null) {
            netReceiver = new NetBroadcastReceiver();
            netReceiver.setNetStateListener(this);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(netReceiver, filter);
    }

    private void initData() {
        showLoading();
        ClockApi.getClockGroups(UserSession.getUserId(), new NetTypedCallback<ClockGroup>() {
            @Override
            public void onResult(int errno, ClockGroup result, String errStr, int id) {
                dismissLoadingDialog();
                // If errno is 0 but the list is missing or empty, nothing more happens: no
                // fragments are built and the tab bar is not revealed. Any other errno shows
                // errStr and closes the activity.
                if (errno == 0) {
                    if (result != null && result.list != null && result.list.size() > 0) {
                        systime = result.systime;
                        // systime must hold a decimal long, compared as epoch milliseconds; a
                        // non-numeric value makes Long.valueOf throw. Example: a local clock
                        // 16,000,000 ms ahead of the server gives diff 16,000,000, which is above
                        // the limit, so timeSkewed becomes true.
                        long diff = System.currentTimeMillis() - Long.valueOf(systime);


                        if (Math.abs(diff) > timeDiffLimit) {
                            timeSkewed = true;
                        } else {
                            timeSkewed = false;
                        }
                        initFragments();
                    }
                } else {
                    ToastUtils2.show(errStr);
                    finish();
                }
            }
        });


    }

    private void initFragments() {
        // Each slot gets createFragment(i). Slots past index 2 are null unless timeSkewed is set,
        // in which case every slot holds an error fragment.
        fragments = new Fragment[5];
        for (int i = 0; i < 5; i++) {
            fragments[i] = createFragment(i);
        }
        showCurrentFragment();

        // The tab bar is revealed only once there are fragments to switch between.
        tabbarContainer.setVisibility(View.VISIBLE);
    }

    private void initView() {
        tabbarContainer = findViewById(R.id.tabbar_container);
        headerView = findViewById(R.id.head_view);
        noNetText = findViewById(R.id.tv_nonet);

        initHead(R.id.head_view, "打卡");
    }

    private void initTabBar() {
        tabBar = new BottomTabBar(this);
        tabBar.setupTabs(tabTitles, tabIcons, tabbarContainer);
        tabBar.setOnTabClickListener(new BottomTabBar.OnTabClickListener() {
            @Override
            public void onTabClick(int index) {
                // Every tab click needs a login. Without one, the router opens login and the
                // current tab stays unchanged.
                if (!UserSession.isLoggedIn()) {
                    AppRouter.toLogin();
                    return;
                }
                selectTab(index);
                if (index == 3) {
                    tabBar.showTabBadge(index, false);

                }

            }
        });

    }

    private Fragment createFragment(int index) {

        // Skew overrides the index: every tab gets its own ClockTimeErrorFragment carrying the
        // server time.
        if (timeSkewed) {
            Bundle bundle = new Bundle();
            bundle.putString("systime", systime);
            Fragment fragment = new ClockTimeErrorFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        switch (index) {
            case 0:
                return ClockInFragment.newInstance(groupId, groupName, UserSession.getUserId());
            case 1:
                return ClockApplyFragment.newInstance(groupId, groupName, UserSession.getUserId());
            case 2:

                return ClockStatisticFragment
                        .newInstance(groupId, groupName, UserSession.getUserId(), UserSession.getNickname(), UserSession.getHeadImg(), UserSession.getMobile());
        }

        // Any index other than 0, 1 or 2 yields null.
        return null;
    }

    private void showCurrentFragment() {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        // The tag is the tab index as text. On the first call (lastTab -1) the prebuilt fragment
        // is used as it is; later calls rebuild a slot only if it is null. Example: on the first
        // call, currentTab is 0, no tag "0" exists and lastTab is -1, so fragments[0] is shown and
        // lastTab becomes 0.
        if (fragmentManager.findFragmentByTag(Integer.toString(currentTab)) == null) {
            if (lastTab >= 0) {
                if (fragments[currentTab] == null) {
                    fragments[currentTab] = createFragment(currentTab);
                }
            }

        } else {
            if (lastTab == -1) {
                lastTab = 0;
            }

        }

        // replace swaps the container's fragment and tags it, and addToBackStack records the
        // switch. commitAllowingStateLoss lets the commit go through even after the activity state
        // has been saved.
        fragmentTransaction.replace(R.id.fl_container, fragments[currentTab], Integer.toString(currentTab));
        fragmentTransaction.addToBackStack(Integer.toString(currentTab));
        fragmentTransaction.commitAllowingStateLoss();
        lastTab = currentTab;
    }

    private void selectTab(int index) {
        // The header title follows the tab even when it is already current. The fragment swap
        // happens only when the tab changes.
        if (index == 0) {
            headerView.setTitle("打卡");
        } else if (index == 1) {
            headerView.setTitle("申请");
        } else if (index == 2) {
            headerView.setTitle("统计");
        }

        if (index != currentTab) {
            currentTab = index;
            tabBar.setCurrentTab(index);
            showCurrentFragment();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, any tab other than 0 returns to tab 0, and tab 0 closes
        // the activity.
        if (currentTab != 0) {
            selectTab(0);
        } else {
            finish();
        }
    }

    @permissions.dispatcher.NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    public void showLocationWithPermission() {
        // 已获得定位权限时无需额外操作
    }


    /**
     * 拒绝定位权限时提示用户。
     */
    @permissions.dispatcher.OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    public void onLocationPermissionDenied() {
        // Reached through the permission library when the user has denied location with
        // never-ask-again, so the toast points them to system settings.
        ToastUtils.show("你拒绝了使用定位权限，请去设置开启权限获得更好的服务。");
    }

}
