/*
 * List screen registered under the route path "/knownall/main". onCreate sets the layout, fills
 * the header, and then runs init, which reads the stored city code and builds a ViewPager with one
 * KnowAllListFragment under a single tab. init also loads the classification label grid, registers
 * with the app EventBus and sets up the floating publish menu. The header closes the screen or
 * shares an area link. The tab's right-hand text opens a bottom dialog that narrows the list to an
 * area level, in the same way as the category screen. The EventBus registration made in init is
 * removed in onDestroy.
 */
package com.lanvatia.commlib.knowall.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.tabs.TabLayout;
import com.kcode.bottomlib.BottomDialog;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.util.PhoneCaller;
import com.lanvatia.commlib.release.grid.ReleaseGridAdapter;
import com.lanvatia.commlib.findfriend.release.KnowAllListFragment;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.account.AccountHelper;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.common.ShareConfig;
import com.lanvatia.nflib.event.EventBus;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.adapter.FragmentListAdapter;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.widget.HomeGridView;
import com.lanvatia.nflib.widget.ShareDialog;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/knownall/main")
public class KnowallActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {
    private ViewPager pager;
    private HomeGridView labelGrid;
    private TabLayout tabLayout;

    private FloatingActionMenu floatingMenu;
    private TextView rightTabText;
    private HeaderView headerView;
    private KnowAllListFragment listFragment;

    /**
     * The order matters, because the tapped position p is turned into area level 5 - p.
     */
    private String[] areas = {"本村(社区)","本乡镇(街道)","本县(区)","本市(本州"};

    private DisplayMetrics displayMetrics;

    /**
     * Read from preferences under "citycode", with the session's default city code used when
     * nothing is stored.
     */
    private String cityCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_knowall_main);
        initHeader();
        init();
    }

    private void loadLabels() {
        // Fetches the dictionary "crm_friend_classify" and fills the label grid only when the code
        // is 0 and both the result and its list are non-null; on any other reply the grid keeps no
        // adapter.
        NflibApi.getAssistantInfo("crm_friend_classify", new NetTypedCallback<ZiDian>(true) {

            @Override
            public void onResult(int code, ZiDian result, String msg, int id) {
                if (code == 0 && result != null && result.result != null) {
                    ReleaseGridAdapter adapter = new ReleaseGridAdapter(mContext, result.result);
                    labelGrid.setAdapter(adapter);
                }
            }

        });
    }

    private void loadCityCode() {
        cityCode = PreferenceHelper.getInstance().getStringPref("citycode", UserSession.defaultCityCode);
    }

    private void init() {
        loadCityCode();
        displayMetrics = getResources().getDisplayMetrics();
        pager = findViewById(R.id.pager);
        labelGrid = findViewById(R.id.hgv_lable);
        tabLayout = findViewById(R.id.tablayout);

        rightTabText = findViewById(R.id.tv_tab_right);

        rightTabText.setOnClickListener(this);

        List<String> titles = new ArrayList<>();
        titles.add("最新");

        List<Fragment> fragments = new ArrayList<>();
        // A single list fragment, so the offscreen limit below is 1.
        listFragment = KnowAllListFragment.newInstance(0, false);
        fragments.add(listFragment);

        pager.setOffscreenPageLimit(fragments.size());
        FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager(), fragments, titles);
        pager.setAdapter(adapter);


        tabLayout.setupWithViewPager(pager);
        loadLabels();
        // Registered here and unregistered in onDestroy, so the registration lasts for the
        // activity's lifetime.
        EventBus.getInstance().register(this, 10031);
        floatingMenu = findViewById(R.id.menu);
        floatingMenu.setIconAnimated(false);
        // Touching outside does not close the menu, and its icon does not animate.
        floatingMenu.setClosedOnTouchOutside(false);
        // The open/closed flag is ignored, so every toggle, opening or closing, either starts
        // publishing (when logged in) or opens login.
        floatingMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean b) {
                if (UserSession.isLoggedIn()) {
                    PhoneCaller.startPublish(mContext, "1", false, "");
                } else {
                    AppRouter.openLogin();
                }

            }
        });
    }

    private void initHeader() {
        headerView = findViewById(R.id.headerView);
        headerView.setLeftIcon(R.mipmap.title_back);

        String title = getIntent().getStringExtra("title");
        // An empty or missing "title" extra falls back to the default header text.
        if (StringUtils.isEmpty(title)) {
            headerView.setTitle("百事通");
        }else {
            headerView.setTitle(title);
        }
        headerView.setRightSecondText("分享");
        headerView.setHeaderClickListener(this);
    }


    @Override
    public boolean handleMessage(Message message) {
        int what = message.what;
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.txt_header_left == id) {
            finish();
        } else if (id == R.id.txt_header_right) {
            // Unlike the category screen, the share link here is built from the session area id,
            // not from a category name.
            String shareUrl = AccountHelper.getAreaShareUrl(UserSession.getAreaId());
            new ShareDialog(mContext, ShareConfig.shareUrl, shareUrl, "扎根农村服务农民的信息服务平台-百事通", "本地最新的车找人、人找车、包打听、招聘、求职、二手转让…信息都在这里").show();
        }else if (id==R.id.tv_tab_right){
            final BottomDialog dialog = BottomDialog.newInstance("请选择区域", areas);
            dialog.show(getSupportFragmentManager(), "dialog");
            dialog.setListener(new BottomDialog.OnClickListener() {
                @Override
                public void click(int position) {
                    // Level 5 - position from the session area id: position 0 gives level 5 and
                    // position 3 gives level 2. The list fragment then reloads for the derived
                    // code.
                    String areacode = StringUtils.getAreaCodeByLevel(UserSession.getAreaId(),5 - position);
                    rightTabText.setText(areas[position]);
                    listFragment.setAreaAndRefresh(areacode);

                }
            });
        }
    }
}
