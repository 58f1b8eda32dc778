/*
 * Hosts a home screen whose main content is a child fragment picked from the user's area id and
 * the app view key, plus a floating identity menu whose buttons swap in role-specific child
 * fragments. loadIdentity starts presenter requests whose callbacks (onMechanismsLoaded,
 * onAreaCodeChecked, showTopNews) decide which buttons and whether the menu are shown, and store
 * role details in preferences. hasIdentity is shared by these callbacks, so the order in which
 * results arrive cannot hide a menu that another callback has already shown. switchFragment hides
 * and shows cached child fragments instead of replacing them. A RouterHostEvent either reapplies
 * the cached mechanism list or reloads identity and returns to the main content.
 */
package com.lanvatia.wubacountry.home.index;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.lanvatia.wubacountry.yicun.model.eventbean.MechanismEvent;
import com.lanvatia.commlib.common.view.fragment.ConvenientWaiterFragment;
import com.lanvatia.commlib.common.view.fragment.ManagerFragment;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.manager.party.index.ManagerPartyIndexFragment;
import com.lanvatia.commlib.master.MsgAuditFragment;
import com.lanvatia.commlib.master.PartyMasterFragment;
import com.lanvatia.commlib.master.TopNewsFragment;
import com.lanvatia.commlib.login.contract.MechanismContract;
import com.lanvatia.commlib.login.MechanismPresenter;
import com.lanvatia.wubacountry.village.model.TopNews;
import com.lanvatia.commlib.richeditor.model.EContenBean;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.AppConfig;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.common.Analytics;
import com.lanvatia.nflib.common.GroupCodes;
import com.lanvatia.nflib.model.MechanismBean;
import com.lanvatia.nflib.model.eventbean.RouterHostEvent;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.model.YC_Constants;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能作用：应用首页
 */


public class HomeIndexFragment extends BaseFragment implements MechanismContract.View2{
    /**
     * menu holds the identity buttons and stays hidden until some identity is found; menuPut's
     * button starts publishing, or routes to login when there is no session.
     */
    private FloatingActionMenu menu, menuPut;
    private FloatingActionButton managerButton;//主任
    private FloatingActionButton cunminButton;//村民
    private FloatingActionButton partyButton;//党建
    private FloatingActionButton convenientButton;//便民服务员
    private FloatingActionButton topNewsButton;//重点人物
    private FloatingActionButton webMasterButton;//网站管理员
    private FloatingActionButton infoManagerButton;//信息平台管理员
    private View rootView;//根布局
    private MechanismPresenter mechanismPresenter;
    /**
     * Set by loadIdentity to UserSession.getUserId(); whether it is empty decides if identity
     * requests are made. onMechanismsLoaded declares a local with the same name that shadows this
     * field.
     */
    private String areaCode = "";
    /**
     * Set true by a matching webmaster check or an active top-news status, and reset when identity is reloaded.
     * It stops onMechanismsLoaded from hiding the menu when no mechanism identity matches.
     */
    private boolean hasIdentity;
    private TopNewsFragment topNewsFragment;
    private ManagerFragment managerFragment;
    private ConvenientWaiterFragment convenientFragment;
    private PartyMasterFragment webMasterFragment;
    private MsgAuditFragment infoFragment;
    private ManagerPartyIndexFragment partyFragment;
    /**
     * Chosen once in initView; it is shown again by the cunmin button and by router events whose
     * type is not 1.
     */
    private BaseFragment contentFragment;
    private FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;
    /**
     * Each role fragment is created on its first request and then reused, so switchFragment hides
     * and shows the same instance, and that instance keeps its state between switches.
     */
    private MsgAuditFragment getInfoFragment() {
        if (infoFragment == null) {
            infoFragment = new MsgAuditFragment();
        }
        return infoFragment;
    }
    private ManagerPartyIndexFragment getPartyFragment() {
        if (partyFragment == null) {
            partyFragment = new ManagerPartyIndexFragment();
        }
        return partyFragment;
    }

    private TopNewsFragment getTopNewsFragment() {
        if (topNewsFragment == null) {
            topNewsFragment = new TopNewsFragment();
        }
        return topNewsFragment;
    }


    private PartyMasterFragment getWebMasterFragment() {
        if (webMasterFragment == null) {
            webMasterFragment = new PartyMasterFragment();
        }
        return webMasterFragment;
    }

    // 判断是否有身份
    private void loadIdentity() {
        // hasIdentity is reset before new requests, so results for an earlier user cannot keep the
        // menu visible. With no user id, the menu and the top-news button are hidden, and a
        // MechanismEvent is still posted, as onMechanismsLoaded does at its end. Otherwise a new
        // presenter is built on every call and issues four requests, whose results come back
        // through the View2 callbacks.
        areaCode = UserSession.getUserId();
        hasIdentity = false;

        if (StringUtils.isEmpty(areaCode)) {
            menu.setVisibility(View.GONE);
            topNewsButton.setVisibility(View.GONE);
            EventBusUtils.post(new MechanismEvent());
        } else {
            mechanismPresenter = new MechanismPresenter(this);
            mechanismPresenter.loadMechanisms(UserSession.getMobile());
            mechanismPresenter.loadPartyInfo();
            mechanismPresenter.loadParterInfo(UserSession.getMobile());
            mechanismPresenter.loadTopNewsMark();
        }
    }

    private void initMenuIcons() {
        // Sets the icon of every button and routes all seven clicks to this fragment's onClick;
        // the menu's icon is instead swapped by the toggle listener set in initView.
        menu.setIconAnimated(false);
        managerButton.setImageResource(R.mipmap.icon_menu_manager);
        cunminButton.setImageResource(R.mipmap.icon_menu_cunmin);
        convenientButton.setImageResource(R.mipmap.icon_menu_convenient);
        topNewsButton.setImageResource(R.mipmap.icon_menu_topnews);

        webMasterButton.setImageResource(R.mipmap.ic_web_master);
        partyButton.setImageResource(R.mipmap.icon_menu_party);
        infoManagerButton.setImageResource(R.mipmap.icon_menu_topnews);
        managerButton.setOnClickListener(this);
        cunminButton.setOnClickListener(this);
        partyButton.setOnClickListener(this);
        convenientButton.setOnClickListener(this);
        topNewsButton.setOnClickListener(this);
        webMasterButton.setOnClickListener(this);
        infoManagerButton.setOnClickListener(this);
    }
    /**
     * The child most recently shown by switchFragment; it is null until the first switch, which
     * then only adds a fragment.
     */
    Fragment currentFragment;

    /**
     * fragment跳转
     *
     * @param fragment
     * @param identity
     */
    private void switchFragment(Fragment fragment,  String identity) {
        // Uses the child fragment manager, so role fragments live in this fragment's fl_container.
        // The previous child is hidden rather than removed, and the target is added once and shown
        // on later switches, so each child stays attached with its state. commitAllowingStateLoss
        // lets a switch happen even after state has been saved.
        fragmentManager = getChildFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // Skipping hide when the target is already current keeps the transaction from hiding the
        // fragment it is about to show.
        if (fragmentTransaction != null && currentFragment != null && currentFragment != fragment) {
            fragmentTransaction.hide(currentFragment);
        }
        if (!fragment.isAdded()) {
            fragmentTransaction.add(R.id.fl_container, fragment);
        } else {
            fragmentTransaction.show(fragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
        currentFragment = fragment;
    }

    private void initView() {
        menu = rootView.findViewById(R.id.menu);
        menuPut = rootView.findViewById(R.id.menu_put);
        managerButton = rootView.findViewById(R.id.menu_manager);
        cunminButton = rootView.findViewById(R.id.menu_cunmin);
        convenientButton = rootView.findViewById(R.id.menu_convenient);
        topNewsButton = rootView.findViewById(R.id.menu_topnews);
        webMasterButton = rootView.findViewById(R.id.menu_web_master);
        partyButton = rootView.findViewById(R.id.menu_party_manager);
        infoManagerButton = rootView.findViewById(R.id.menu_info_manager);
        // Picks the main content. An area id starting with "4309" always gets NormalIndexFragment,
        // whatever the view key. Otherwise, with no app view key, village users get IndexFragment2
        // and others get IndexFragment; the community key gives IndexFragment, and any other key
        // gives IndexFragment2.
        if (UserSession.getAreaId().startsWith("4309")) {
            contentFragment = new NormalIndexFragment();
        } else if (StringUtils.isEmpty(AppApplication.appViewKey)) {
            if (UserSession.isVillageUser()) {
                contentFragment = new IndexFragment2();
            } else {
                contentFragment = new IndexFragment();
            }
        } else if (YC_Constants.APPVIEW_COMMUNITY.equals(AppApplication.appViewKey)) {
            contentFragment = new IndexFragment();
        } else {
            contentFragment = new IndexFragment2();
        }

        menu.setMenuButtonShowAnimation(AnimationUtils.loadAnimation(getActivity(),
                R.anim.show_from_bottom));
        menu.setMenuButtonHideAnimation(AnimationUtils.loadAnimation(getActivity(),
                R.anim.hide_to_bottom));
        // 设置点击menu以外其他地方收起菜单
        menu.setClosedOnTouchOutside(true);

        menu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                if (opened) {
                    menu.getMenuIconView().setImageResource(R.mipmap.icon_floating_cancel);
                } else {
                    menu.getMenuIconView().setImageResource(R.mipmap.icon_floating_identity);
                }
            }
        });

        // Publishing requires a login; mActivity, which the handler passes on, is set in
        // onCreateView before initView runs.
        menuPut.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSession.isLoggedIn()) {
                    QuestionRouter.startPublish(mActivity);
                } else {
                    AppRouter.toLogin();
                }
            }
        });
        // Shows the main content first and then sets up the identity buttons; whether the menu is
        // visible is decided later by loadIdentity and its callbacks.
        switchFragment(contentFragment, "0");
        initMenuIcons();
    }
    private ConvenientWaiterFragment getConvenientFragment() {
        if (convenientFragment == null) {
            convenientFragment = new ConvenientWaiterFragment();
        }
        return convenientFragment;
    }


    private ManagerFragment getManagerFragment() {
        if (managerFragment == null) {
            managerFragment = new ManagerFragment();
        }
        return managerFragment;
    }

    @Override
    public void onAreaCodeChecked(String responseString) {
        // The webmaster button starts hidden and is shown, together with the menu, only when the
        // response equals the current user id. An empty or different response leaves the menu as
        // it is, so this callback never hides a menu that another callback has shown.
        webMasterButton.setVisibility(View.GONE);
        if (StringUtils.isEmpty(responseString)) {
            return;
        }
        if (UserSession.getUserId().equals(responseString)) {
            hasIdentity = true;
            webMasterButton.setVisibility(View.VISIBLE);
            menu.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void showTopNews(TopNews topNews) {
        // Only status 1 shows the top-news entry; missing info or any other status leaves its
        // button hidden without touching the menu. The fragment's arguments carry the first
        // channel's alias and region when a channel list exists, plus the author name, page type
        // and cmstype "2". The region is saved under topnews_area_code.
        topNewsButton.setVisibility(View.GONE);
        if (topNews == null || topNews.info == null) {
            return;
        }
        if (topNews.info.status == 1) {
            hasIdentity = true;
            menu.setVisibility(View.VISIBLE);
            topNewsButton.setVisibility(View.VISIBLE);
            getTopNewsFragment().setTitle(topNews.info.name);
            Bundle bundle = new Bundle();
            EContenBean eContenBean = new EContenBean();
            if (topNews.info.channelList != null && topNews.info.channelList.size() > 0) {
                eContenBean.channelalias = topNews.info.channelList.get(0).channelAlias;
                eContenBean.region = topNews.info.channelList.get(0).region;
            }
            eContenBean.author = topNews.info.name;
            eContenBean.infoType = AppConfig.pageType;
            eContenBean.cmstype = "2";
            bundle.putParcelable("content", eContenBean);
            getTopNewsFragment().setArguments(bundle);
            PreferenceHelper.getInstance().putStringPref("topnews_area_code", topNews.info.region);
        }

    }

    @Override
    public void onClick(View view) {
        // Every button closes the menu with animation and swaps in its fragment. The webmaster,
        // info manager and top-news buttons also record the chosen identity under identity_status,
        // while the cunmin button returns to the main content without changing that preference.
        switch (view.getId()) {
            case R.id.menu_cunmin:
                menu.close(true);
                switchFragment(contentFragment, "0");
                break;
            case R.id.menu_manager:
                menu.close(true);
                switchFragment(getManagerFragment(), "1");
                Analytics.onEvent("home_my_identity_manager");
                break;
            case R.id.menu_convenient:
                menu.close(true);
                switchFragment(getConvenientFragment(), "2");
                Analytics.onEvent("home_my_identity_convenient_people");
                break;
            case R.id.menu_web_master:
                menu.close(true);
                switchFragment(getWebMasterFragment(), "5");
                PreferenceHelper.getInstance().putStringPref("identity_status", "5");
                Analytics.onEvent("home_my_identity_webmaster");
                break;
            case R.id.menu_info_manager://信息平台管理员
                menu.close(true);
                switchFragment(getInfoFragment(), "6");
                PreferenceHelper.getInstance().putStringPref("identity_status", "6");
                break;
            case R.id.menu_topnews:
                menu.close(true);
                switchFragment(getTopNewsFragment(), "4");
                PreferenceHelper.getInstance().putStringPref("identity_status", "4");
                Analytics.onEvent("home_my_identity_top_newser");
                break;
            case R.id.menu_party_manager:
                menu.close(true);
                switchFragment(getPartyFragment(), "7");
                break;
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Keeps this instance, and with it rootView and the cached role fragments, across activity
        // recreation; onCreateView then reuses rootView and skips initView and loadIdentity.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation, view setup and the identity load happen once per instance; a reused rootView
        // is detached from its old parent before being returned, because a View cannot have two
        // parents.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_new_index, container, false);
            // Set before initView because the publish handler passes mActivity to QuestionRouter.
            mActivity = getActivity();
            initView();
            loadIdentity();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshByRouter(RouterHostEvent event) {
        // Type 1 reapplies the mechanism list cached in UserSession and reloads only the partner
        // info, and only when a presenter exists; none exists while loadIdentity has found no user
        // id. Any other type redoes the whole identity load and switches back to the main content.
        if (1 == event.type) {
            onMechanismsLoaded(UserSession.getMechanismList());
            if (mechanismPresenter != null) {
                mechanismPresenter.loadParterInfo(UserSession.getMobile());
            }
        } else {
            loadIdentity();
            switchFragment(contentFragment, "0");
        }
    }

    /**
     * 获取身份集合
     * @param mechanismBeans
     */
    @Override
    public void onMechanismsLoaded(List<MechanismBean> mechanismBeans) {
        // Clears manager info in the session and hides the three mechanism-driven buttons before
        // the list is evaluated again. The menu is hidden only while no webmaster or top-news
        // result has set hasIdentity, so those results survive this callback whichever arrives
        // first.
        UserSession.clearManagerInfo();
        //没有其他身份时先隐藏FloatingActionMenu，有身份时下面再显示
        if (!hasIdentity) {
            menu.setVisibility(View.GONE);
        }
        managerButton.setVisibility(View.GONE);
        convenientButton.setVisibility(View.GONE);
        partyButton.setVisibility(View.GONE);

        // This areaCode is a local holding the user's area id; the city, county and town codes are
        // its level 2, 3 and 4 codes from StringUtils.getAreaCodeByLevel.
        String townCode, areaCode, countyCode, cityCode;//乡镇，县，城市
        areaCode = UserSession.getAreaId();
        cityCode = StringUtils.getAreaCodeByLevel(areaCode, 2);
        countyCode = StringUtils.getAreaCodeByLevel(areaCode, 3);
        townCode = StringUtils.getAreaCodeByLevel(areaCode, 4);

        //有身份有权限 设置身份资格
        for (MechanismBean mechanismBean : mechanismBeans) {
            // A CODES[5] entry grants the manager button when its area code equals the user's own
            // area, town, county or city code, checked in that order; manager_area_type records
            // the match as "5", "4", "3" or "2". For example, an entry equal to the user's county
            // code stores "3". The city case stores cityname instead of areaname. When several
            // entries match, later ones overwrite the stored values.
            if (mechanismBean.getGroupcode().equals(GroupCodes.CODES[5])) {
                if (mechanismBean.getAreacode().equals(areaCode)) {
                    menu.setVisibility(View.VISIBLE);
                    managerButton.setVisibility(View.VISIBLE);
                    PreferenceHelper.getInstance().putStringPref("manager_area_type", "5");
                    PreferenceHelper.getInstance().putBooleanPref("manager_mark", true);
                    PreferenceHelper.getInstance().putStringPref("manager_area_code", mechanismBean.getAreacode());
                    PreferenceHelper.getInstance().putStringPref("manager_area_name", mechanismBean.getAreaname());
                } else if (mechanismBean.getAreacode().equals(townCode)) {
                    menu.setVisibility(View.VISIBLE);
                    managerButton.setVisibility(View.VISIBLE);
                    PreferenceHelper.getInstance().putStringPref("manager_area_type", "4");
                    PreferenceHelper.getInstance().putBooleanPref("manager_mark", true);
                    PreferenceHelper.getInstance().putStringPref("manager_area_code", mechanismBean.getAreacode());
                    PreferenceHelper.getInstance().putStringPref("manager_area_name", mechanismBean.getAreaname());
                } else if (mechanismBean.getAreacode().equals(countyCode)) {
                    menu.setVisibility(View.VISIBLE);
                    managerButton.setVisibility(View.VISIBLE);
                    PreferenceHelper.getInstance().putStringPref("manager_area_type", "3");
                    PreferenceHelper.getInstance().putBooleanPref("manager_mark", true);
                    PreferenceHelper.getInstance().putStringPref("manager_area_code", mechanismBean.getAreacode());
                    PreferenceHelper.getInstance().putStringPref("manager_area_name", mechanismBean.getAreaname());
                } else if (mechanismBean.getAreacode().equals(cityCode)) {
                    menu.setVisibility(View.VISIBLE);
                    managerButton.setVisibility(View.VISIBLE);
                    PreferenceHelper.getInstance().putStringPref("manager_area_type", "2");
                    PreferenceHelper.getInstance().putBooleanPref("manager_mark", true);
                    PreferenceHelper.getInstance().putStringPref("manager_area_code", mechanismBean.getAreacode());
                    PreferenceHelper.getInstance().putStringPref("manager_area_name", mechanismBean.cityname);
                }
            } else if (mechanismBean.getGroupcode().equals(GroupCodes.CODES[7])) {
                // A CODES[7] entry grants the party button when its area code, reduced to level 2,
                // equals the user's city code, so any area within the same city qualifies; the
                // party organisation's name, code and id and the entry's area code and name are
                // stored.
                if (cityCode.equals(StringUtils.getAreaCodeByLevel(mechanismBean.getAreacode(), 2))) {
                    menu.setVisibility(View.VISIBLE);
                    partyButton.setVisibility(View.VISIBLE);
                    PreferenceHelper.getInstance().putBooleanPref("manager_party_mark", true);
                    PreferenceHelper.getInstance().putStringPref("manager_party_name", mechanismBean.getParty_orgname());
                    PreferenceHelper.getInstance().putStringPref("manager_party_code", mechanismBean.getParty_orgcode());
                    PreferenceHelper.getInstance().putStringPref("manager_party_id", mechanismBean.getOrgid());
                    PreferenceHelper.getInstance().putStringPref("manager_party_area_code", mechanismBean.getAreacode());
                    PreferenceHelper.getInstance().putStringPref("manager_party_area_name", mechanismBean.getAreaname());
                }
            } else if (mechanismBean.getGroupcode().equals(GroupCodes.CODES[4])) {
                // A CODES[4] entry needs an exact match with the user's area id to show the
                // convenient button. Both it and a CODES[0] entry write cundangzuzhi_areacode, so
                // the later matching entry in the list decides that value.
                if (mechanismBean.getAreacode().equals(areaCode)) {
                    menu.setVisibility(View.VISIBLE);
                    convenientButton.setVisibility(View.VISIBLE);
                    PreferenceHelper.getInstance().putBooleanPref("convenient_mark", true);
                    PreferenceHelper.getInstance().putStringPref("convenient_area_name", mechanismBean.getAreaname());
                    PreferenceHelper.getInstance().putStringPref("convenient_area_code", mechanismBean.getAreacode());
                    PreferenceHelper.getInstance().putStringPref("cundangzuzhi_areacode", mechanismBean.getAreacode());
                }
            } else {
                if (GroupCodes.CODES[0].equals(mechanismBean.getGroupcode())) {
                    PreferenceHelper.getInstance().putStringPref("cundangzuzhi_areacode", mechanismBean.getAreacode());
                }
            }
        }
        // Posted after every evaluation, like the post in loadIdentity's no-user path, so
        // MechanismEvent subscribers are told of each identity update.
        EventBusUtils.post(new MechanismEvent());
    }
}
