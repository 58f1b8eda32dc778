/*
 * Hosts the help section's home screen: a bottom tab bar over a container in which one fragment is
 * visible at a time. The tabs depend on the user's party identity, so they are built in
 * loadAttendance, the callback awaited after init starts showAttendance. Fragments are added with
 * their class simple name as tag. restoredOr uses that tag to reuse fragments restored after
 * recreation, and onBackPressed uses it to find the wish page. Tab changes come from the tab bar
 * or from a SwitchHelpTabEvent on the event bus, and both paths end in selectTab.
 */
package com.lanvatia.commlib.visit.view.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.help.fragment.HelpHomeFragment;
import com.lanvatia.commlib.help.fragment.HelpManageFragment;
import com.lanvatia.commlib.help.fragment.HelpOrderFragment;
import com.lanvatia.commlib.help.fragment.HelpWishFragment;
import com.lanvatia.commlib.visit.contract.AttendanceContract;
import com.lanvatia.commlib.visit.model.SwitchHelpTabEvent;
import com.lanvatia.commlib.visit.presenter.VisitIdentityPresenter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.TabBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * 走访首页
 */
@SuppressLint("NotifyDataSetChanged")
public class VisitHomeActivity extends BaseActivity implements AttendanceContract.Presenter {
    protected String[] titles;
    protected int[] icons;
    private List<Fragment> fragments;
    private TabBar tabBar;
    /**
     * Index into fragments of the visible tab. The tab bar listener uses it to ignore taps on the
     * current tab.
     */
    private int currentIndex;
    private VisitIdentityPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
        setContentView(R.layout.act_visit_home);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onBackPressed() {
        // If the wish page is added, visible and its web view can go back, back steps through that
        // web history. In every other case the activity handles back as usual.
        if (getSupportFragmentManager().findFragmentByTag(HelpWishFragment.class.getSimpleName()) == null) {
            super.onBackPressed();
        } else {//如果碎片添加了
            if (getSupportFragmentManager().findFragmentByTag(HelpWishFragment.class.getSimpleName()).isHidden()) {//微心愿页被隐藏
                super.onBackPressed();
            } else {//如果在微心愿，网页能后退则后退
                HelpWishFragment fragment = (HelpWishFragment) getSupportFragmentManager().findFragmentByTag(HelpWishFragment.class.getSimpleName());
                if (fragment.webView.getWebView().canGoBack()) {
                    fragment.webView.getWebView().goBack();
                } else {
                    super.onBackPressed();
                }
            }
        }
    }

    private void selectTab(int i) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Other fragments are hidden rather than removed, so each keeps its view and state between
        // tab switches.
        for (Fragment f : fragments) {
            if (f != fragments.get(i) && f.isAdded() && (!f.isHidden()))
                transaction.hide(f);
        }
        if (fragments.get(i).isAdded()) {
            transaction.show(fragments.get(i));
        } else {
            // The tag is the class simple name, which is what restoredOr and onBackPressed look
            // up.
            transaction.add(R.id.container_fl, fragments.get(i), fragments.get(i).getClass().getSimpleName());
        }
        transaction.commitAllowingStateLoss();
        currentIndex = i;
        // The tab bar is updated here as well, so a switch driven by SwitchHelpTabEvent also moves
        // the highlighted tab.
        tabBar.select(i);
    }

    /**
     * Returns the fragment the manager already holds under fresh's class simple name, or fresh
     * itself. For example, after recreation a restored HelpWishFragment is reused and the new
     * instance is dropped.
     */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T restoredOr(T fresh) {
        Fragment f = getSupportFragmentManager().findFragmentByTag(fresh.getClass().getSimpleName());
        return f != null ? (T) f : fresh;
    }

    protected void initFragments() {
        fragments = new ArrayList<>();
        HelpHomeFragment fragment1 = restoredOr(new HelpHomeFragment());
        HelpOrderFragment orderFragment = restoredOr(new HelpOrderFragment());
        HelpWishFragment wishFragment = restoredOr(new HelpWishFragment());
        HelpManageFragment fragment2 = restoredOr(new HelpManageFragment());
        fragments.add(fragment1);
        // Identity 0 gets home and wish. Identities 1 and 2 get home, order and wish, plus manage
        // when isCadre is true. Any other value adds no tab after home and leaves titles and icons
        // as they were. The order in each case fixes the indexes that tab bar positions and
        // SwitchHelpTabEvent refer to.
        switch (PreferenceHelper.getInstance().getPartyIdentity()) {
            case 0:
                titles = new String[]{"首页", "微心愿"};
                icons = new int[]{R.drawable.help_home_tab, R.drawable.help_wish_tab};
                fragments.add(wishFragment);
                break;
            case 1:
            case 2:
                if (PreferenceHelper.getInstance().isCadre()) {
                    titles = new String[]{"首页", "点单", "微心愿", "管理"};
                    icons = new int[]{R.drawable.help_home_tab, R.drawable.help_order_tab, R.drawable.help_wish_tab, R.drawable.help_manage_tab};
                    fragments.add(orderFragment);
                    fragments.add(wishFragment);
                    fragments.add(fragment2);
                } else {
                    titles = new String[]{"首页", "点单", "微心愿"};
                    icons = new int[]{R.drawable.help_home_tab, R.drawable.help_order_tab, R.drawable.help_wish_tab};
                    fragments.add(orderFragment);
                    fragments.add(wishFragment);
                }
                break;

        }
        initTabBar();
        selectTab(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dataChange(SwitchHelpTabEvent event) {//数据刷新
        // event.tabIndex indexes the list built for the current identity. For example, 1 means the
        // wish page for identity 0 but the order page for identities 1 and 2.
        selectTab(event.tabIndex);
    }

    protected void initTabBar() {
        tabBar = new TabBar(this);
        tabBar.setup(titles, icons, this.findViewById(R.id.tabbar_container));
        tabBar.setOnTabSelectListener(new TabBar.OnTabSelectListener() {
            @Override
            public void onTabSelected(int i) {
                if (i == currentIndex) {
                    return;
                }
                selectTab(i);
            }
        });
    }

    protected void init() {
        HeaderView headerView = findViewById(R.id.headerview);
        headerView.setTitle("五个到户");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(VisitHomeActivity.this);
        presenter = new VisitIdentityPresenter(this);
        presenter.showAttendance();
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.txt_header_left) {
            finish();
        }
    }

    @Override
    public void loadAttendance() {
        initFragments();
    }
}
