/*
 * Displays a village or community governance page with four parts: a header, four role cards, a
 * four-tab pager and a floating publish menu. onCreate inflates the layout and calls initView,
 * which wires the header, tabs, pager, cards and menu. It then starts four role-list requests.
 * Each response fills one card's photo and name and stores the matched user id as that card's tag.
 * onClick reads the tag back to open that user's page, so clicking a card whose request matched
 * nobody does nothing.
 */
package com.lanvatia.commlib.village.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.tabs.TabLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.cms.view.CmsListFragment;
import com.lanvatia.commlib.cms.view.CollectFragment;
import com.lanvatia.nflib.api.MenuApi;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.adapter.FragmentListAdapter;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.HeaderView;

import java.util.ArrayList;
import java.util.List;

public class VillagerProcedureNewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in onCreate before any loadRoleInfo call, because the response callbacks pass it to
     * ImageLoader2 as the context.
     */
    private Activity activity;
    private HeaderView headerView;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private FragmentListAdapter pagerAdapter;
    private DisplayMetrics displayMetrics;

    private ImageView dzbPhoto, wyhPhoto, yshPhoto, jdPhoto;
    private TextView dzbName, dzbLabel, wyhName, wyhLabel, yshName, yshLabel, jdName, jdLabel;
    private LinearLayout jdLayout, dzbLayout, yshLayout, wyhLayout;
    FloatingActionMenu menu;
    /**
     * Stays false, so the page listener never changes the menu's visibility. If it were true, the
     * menu would show only on page 0 (the collection tab) and hide on every other page.
     */
    private boolean fabAutoHide = false;

    /**
     * Asks the server for the role list of the current area and the given type, then scans "list"
     * for the first entry whose "role" equals role. For that entry it stores "userid" as the
     * layout's tag, loads "photo" and sets "name", skipping either one when it is empty, and
     * returns. A non-zero code, an empty list or no matching role leaves the card as the layout
     * drew it, with a null tag.
     */
    private void loadRoleInfo(String type, ImageView photo, TextView name, LinearLayout layout, String role) {
        MenuApi.getRoleList(UserSession.getAreaId(), type, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject object, String emsg, int id) {
                if (code == 0) {
                    JSONArray array = object.getJSONArray("list");
                    if (array.size() > 0) {
                        int size = array.size();
                        for (int i = 0; i < size; i++) {
                            JSONObject element = array.getJSONObject(i);
                            String rolename = element.getString("role");
                            if (role.equals(rolename)) {
                                String nickname = element.getString("name");
                                String headImg = element.getString("photo");
                                String userId = element.getString("userid");
                                layout.setTag(userId);
                                if (!StringUtils.isEmpty(headImg)) {
                                    ImageLoader2.loadImage(headImg, activity, photo);
                                }
                                if (!StringUtils.isEmpty(nickname)) {
                                    name.setText(nickname);
                                }
                                // Only the first matching entry is used; later entries with the
                                // same role are ignored.
                                return;
                            }
                        }
                    }
                }
            }
        });
    }

    private void initHeader() {
        headerView = findViewById(R.id.headerView);
        headerView.setLeftIcon(R.mipmap.title_back);
        // Falls back to the default title when the launching intent has no "title" extra or it is
        // empty.
        String title = getIntent().getStringExtra("title");
        if (StringUtils.isEmpty(title)) {
            headerView.setTitle("四位一体");
        } else {
            headerView.setTitle(title);
        }
        headerView.setClickListener(this);
    }

    /**
     * 初始化viewpager和tab
     */
    private void initViewPager() {
        viewPager = findViewById(R.id.pager);
        viewPager.setOffscreenPageLimit(0);
        // Tab titles are added in the same order as fragmentList below, so title i names page i.
        List<String> title = new ArrayList<>();
        title.add("议题征集");
        title.add("会议公示");
        title.add("执行公示");
        title.add("监督公示");
        List<Fragment> fragmentList = new ArrayList<>();
        String areaStr = UserSession.getAreaId();
        Bundle bundle1 = new Bundle();
        bundle1.putString("areacode", areaStr);
        bundle1.putString("type", "yishihuiyigongshi");
        Bundle bundle2 = new Bundle();
        bundle2.putString("areacode", areaStr);
        bundle2.putString("type", "yishizhixinggongshi");
        Bundle bundle3 = new Bundle();
        bundle3.putString("areacode", areaStr);
        bundle3.putString("type", "yishijiandugongshi");
        // Page 0 gets no arguments. Pages 1 to 3 are CmsListFragment instances that differ only in
        // the "type" value put in their bundle.
        CollectFragment collectFragment = new CollectFragment();
        CmsListFragment fragment1 = new CmsListFragment();
        fragment1.setArguments(bundle1);
        CmsListFragment fragment2 = new CmsListFragment();
        fragment2.setArguments(bundle2);
        CmsListFragment fragment3 = new CmsListFragment();
        fragment3.setArguments(bundle3);

        fragmentList.add(collectFragment);
        fragmentList.add(fragment1);
        fragmentList.add(fragment2);
        fragmentList.add(fragment3);
        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragmentList, title);

        viewPager.setAdapter(pagerAdapter);
        // Needs tabLayout to be assigned already, which initView does before calling this method.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Runs on every scroll frame, so the menu flips as soon as the leftmost visible
                // position leaves or returns to 0.
                if (fabAutoHide) {
                    if (position == 0) {
                        menu.setVisibility(View.VISIBLE);
                    } else {
                        menu.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initView() {
        initHeader();
        // Must come before initViewPager, which binds the pager to this tab layout.
        tabLayout = findViewById(R.id.tablayout);
        initViewPager();
        dzbPhoto = findViewById(R.id.img_dzb_photo);
        wyhPhoto = findViewById(R.id.img_wyh_photo);
        yshPhoto = findViewById(R.id.img_ysh_photo);
        jdPhoto = findViewById(R.id.img_jd_photo);

        jdLayout = findViewById(R.id.ll_jd);
        dzbLayout = findViewById(R.id.ll_dzb);
        yshLayout = findViewById(R.id.ll_ysh);
        wyhLayout = findViewById(R.id.ll_wyh);

        dzbName = findViewById(R.id.tv_dzb_name);
        dzbLabel = findViewById(R.id.tv_dangzhibu);
        wyhName = findViewById(R.id.tv_wyh_name);
        wyhLabel = findViewById(R.id.tv_weiyuanhui);
        yshName = findViewById(R.id.tv_ysh_name);
        yshLabel = findViewById(R.id.tv_yishihui);
        jdName = findViewById(R.id.tv_jd_name);
        jdLabel = findViewById(R.id.tv_jiandu);

        findViewById(R.id.rl_all).setOnClickListener(this);
        jdLayout.setOnClickListener(this);
        dzbLayout.setOnClickListener(this);
        yshLayout.setOnClickListener(this);
        wyhLayout.setOnClickListener(this);
        // 提案
        menu = findViewById(R.id.menu);
        menu.setIconAnimated(false);
        menu.setClosedOnTouchOutside(false);
        // Opening or closing the menu does not expand it into items. A guest is sent to login and
        // this screen finishes; a logged-in user goes to the publish screen with an empty
        // argument.
        menu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                if (!UserSession.isLoggedIn()) {
                    AppRouter.toLogin();
                    finish();
                } else {
                    AppRouter.openVillagerDiscussPublish("");
                }
            }
        });
        menu.setVisibility(View.VISIBLE);

        // Only the label wording depends on the user type; the role-list request types in onCreate
        // are the same for both.
        if (UserSession.isVillageUser()) {
            dzbLabel.setText("村党组织");
            jdLabel.setText("村监督委员会");
            wyhLabel.setText("村民委员会");
            yshLabel.setText("村民议事会");
        } else {
            dzbLabel.setText("社区党组织");
            jdLabel.setText("居务监督委员会");
            wyhLabel.setText("居民委员会");
            yshLabel.setText("居民议事会");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.villager_procedure_activity_new);
        activity = this;
        displayMetrics = getResources().getDisplayMetrics();
        // initView must run before the loadRoleInfo calls, because they receive the views it looks
        // up.
        initView();
        loadRoleInfo("cundangzuzhi", dzbPhoto, dzbName, dzbLayout, "书记");
        loadRoleInfo("cunweihui", wyhPhoto, wyhName, wyhLayout, "主任");
        loadRoleInfo("yishihui", yshPhoto, yshName, yshLayout, "召集人");
        loadRoleInfo("jianduweiyuanhui", jdPhoto, jdName, jdLayout, "主任");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.txt_header_right) {
            // 右侧按钮无操作
        } else if (id == R.id.rl_all) {
            // Opens an H5 page whose areacode query parameter is the current area id.
            AppRouter.openYicunUrl(ApiUrls.h5PagesHost + "h5/pages/cunwu/siweiyiti/index.html?areacode=" + UserSession.getAreaId(), "");
        } else if (id == R.id.ll_wyh || id == R.id.ll_dzb || id == R.id.ll_ysh || id == R.id.ll_jd) {
            // The tag is the user id string set by loadRoleInfo. It is still null until a response
            // matches, and in that case nothing opens.
            String usid = (String) v.getTag();
            if (!StringUtils.isEmpty(usid)) {
                AppRouter.openFriendPage(usid);
            }
        }
    }

}
