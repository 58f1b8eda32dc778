/*
 * Shows the personal centre: avatar, name and counters for a logged-in user, or login and register
 * entries otherwise, above a grid of menu items configured for the current area. onCreateView
 * inflates the layout only once and reuses it, detaching it from any old parent. Each onResume
 * redraws the user section and calls loadMenus, which only sends a request when the area id
 * differs from the one last requested. The fans, follow and active-score counters each come from
 * their own request and show "0" on failure. Tapping the active value finds a settings column by
 * alias and opens the URL of its first entry in a web page.
 */
package com.lanvatia.commlib.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.BaseTitleGridBean;
import com.lanvatia.commlib.common.model.ConfigMenu;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.adapter.GridMenuAdapter;
import com.lanvatia.commlib.account.navigator.AccountNavigator;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;
import com.lanvatia.nflib.api.CommentApi;
import com.lanvatia.nflib.api.MenuApi;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.common.Analytics;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.model.MechanismBean;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.wubacountry.widget.HomeGridView;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心
 */
public class UserSpaceFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private TextView partnerText, fansText, followText, userNameText, activeValueText;
    private ImageView headImage;
    private HomeGridView gridView;
    /**
     * Grid data, padded to a multiple of three; the item click handler indexes it by grid
     * position.
     */
    List<ItemBean> items = new ArrayList<>();
    private NFEmptyView emptyView;
    /**
     * Area id of the last menu request; clearing it forces the next loadMenus call to request
     * again.
     */
    private String areaCode;

    public UserSpaceFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and kept across view re-creation, so setupViews also runs only
        // once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_new_user_space, null);
            setupViews();
        }
        // A view can have only one parent, so it is removed from the old container before being
        // returned again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void setupViews() {
        initView();
        bindClicks();
        ensureLoadingDialog();
    }


    /**
     * 登陆的信息
     */
    private void loadHeadInfo() {
        // Loads the session's avatar URL, or the default face image when it is empty.
        String facePath = UserSession.getHeadImg();
        if (!StringUtils.isEmpty(facePath)) {
            ImageLoader2.loadIcon(facePath, mActivity, headImage);
        } else {
            int res;
            res = R.mipmap.default_face_man;
            ImageLoader2.loadResource(res, getActivity(), headImage);
        }

        // Looks for the job of the first mechanism whose area code equals the current area id.
        List<MechanismBean> list = UserSession.getMechanismList();
        String type = "";
        for (MechanismBean bean : list) {
            if (UserSession.getAreaId().equals(bean.getAreacode())) {
                type = bean.getJob();
                break;
            }
        }
    }

    private void bindClicks() {
        rootView.findViewById(R.id.ll_myfans).setOnClickListener(this);
        rootView.findViewById(R.id.ll_myfllow).setOnClickListener(this);
        rootView.findViewById(R.id.ll_active_value).setOnClickListener(this);
        rootView.findViewById(R.id.rl_head).setOnClickListener(this);
    }

    private void loadMenus() {
        final String area = UserSession.getAreaId();
        // Returning early for the same area keeps every resume from requesting the menu again.
        if (area.equals(areaCode)) {
            return;
        }
        // Set before the response arrives, so a failed request is not retried on resume; only the
        // empty view's click clears it.
        areaCode = area;
        MenuApi.getConfigMenu(area, "6", new NetTypedCallback<ConfigMenu>(true, NetCallback.INDEX_CACHETIME) {
            @Override
            public void onResult(int errorCode, ConfigMenu response, String msg, int id) {
                if (errorCode == 0) {
                    // Cleared first so that a reload replaces the items rather than appending
                    // duplicates.
                    items.clear();
                    emptyView.setVisibility(View.GONE);
                    for (ConfigMenu.ListBean mechanismBean : response.list) {
                        ItemBean bean = new ItemBean();
                        bean.setCode(mechanismBean.code);
                        // Only the first icon of each entry is used.
                        if (mechanismBean.icon != null && mechanismBean.icon.size() > 0) {
                            bean.setIcStr(mechanismBean.icon.get(0));
                        }
                        bean.setName(mechanismBean.name);
                        items.add(bean);
                    }
                    // Pads with blank cells to fill the last row; 7 items leave a remainder of 1,
                    // so 2 blanks are added for 9 in total.
                    if (items.size() % 3 != 0) {
                        int yu = items.size() % 3;
                        for (int i = 0; i < 3 - yu; i++) {
                            items.add(new ItemBean("", "", 0));
                        }
                    }
                    // A new adapter is built each time over the same items list.
                    GridMenuAdapter adapter = new GridMenuAdapter(mActivity, items);
                    gridView.setAdapter(adapter);
                } else {
                    // The empty view appears only when nothing was loaded before; otherwise the
                    // previous grid stays visible.
                    if (items.size() == 0) {
                        emptyView.setEmptyType(1);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
    }

    /**
     * Logged-in users get the head section and three counter requests; otherwise the login block
     * is shown and the counters read "-".
     */
    private void refreshUserInfo() {
        if (UserSession.isLogin()) {
            userNameText.setText(UserSession.getUsername());
            rootView.findViewById(R.id.ll_no_login).setVisibility(View.GONE);
            rootView.findViewById(R.id.rl_head).setVisibility(View.VISIBLE);
            loadHeadInfo();
            partnerText.setText(UserSession.getPartnerText());
            loadFansCount();
            loadFollowCount();
            loadActiveValue();

        } else {
            rootView.findViewById(R.id.rl_head).setVisibility(View.GONE);
            rootView.findViewById(R.id.ll_no_login).setVisibility(View.VISIBLE);
            // Login and register listeners are attached only in the logged-out branch.
            rootView.findViewById(R.id.tv_login).setOnClickListener(this);
            rootView.findViewById(R.id.tv_register).setOnClickListener(this);
            activeValueText.setText("-");
            followText.setText("-");
            fansText.setText("-");
        }
    }

    private void initView() {
        partnerText = rootView.findViewById(R.id.tv_partener);
        fansText = rootView.findViewById(R.id.tv_fans);
        followText = rootView.findViewById(R.id.tv_follow);
        emptyView = rootView.findViewById(R.id.nfempty);
        emptyView.setEmptyType(3);
        // Clearing areaCode lets loadMenus pass its same-area check and request again.
        emptyView.setEmptyOnclickListner(new NFEmptyView.OnEmptyClickListener() {
            @Override
            public void onEmptyClick(int type) {
                areaCode = "";
                loadMenus();

            }
        });
        activeValueText = rootView.findViewById(R.id.tv_active_value);
        userNameText = rootView.findViewById(R.id.tv_user_name);
        headImage = rootView.findViewById(R.id.iv_head);
        gridView = rootView.findViewById(R.id.gv_user);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                ItemBean bean = items.get(position);
                BaseTitleGridBean gridBean = new BaseTitleGridBean();
                // Padding cells have an empty name and code, so tapping them does nothing.
                if (StringUtils.isEmpty(bean.getName()) || StringUtils.isEmpty(bean.getCode())) {
                    return;
                }
                gridBean.TitleName = bean.getName();
                gridBean.itemscode = bean.getCode();
                QuestionRouter.openGridMenu(gridBean, mActivity);
                Analytics.onEvent("personal_lab_dic",bean.getName());
            }
        });
    }

    public void loadActiveValue() {

        // The score is also stored under the "activevalue" preference; failure or an empty
        // response stores and shows "0".
        ResumeApi.getActiveScore(UserSession.getUserId(), new NetCallback() {
            @Override
            public void onResponse(int errorCode, JSONObject response, String msg, int id) {
                if (errorCode == 0 && !response.isEmpty()) {
                    String score = response.getString("score");
                    activeValueText.setText(score);
                    PreferenceHelper.getInstance().putStringPref("activevalue", score);
                } else {
                    activeValueText.setText("0");
                    PreferenceHelper.getInstance().putStringPref("activevalue", "0");
                }
            }
        });
    }

    public void loadFansCount() {
        // Asks for page 1 with one item, since only the "total" field is read; the total is also
        // saved in the session.
        NflibApi.getPagedList(UserSession.getUserId(), 1, 1, new NetCallback(true) {
            @Override
            public void onResponse(int errorCode, JSONObject response, String msg, int id) {
                if (errorCode == 0 && !response.isEmpty()) {
                    String fans = response.getString("total");
                    fansText.setText(fans);
                    UserSession.setFansNumber(fans);
                } else {
                    fansText.setText("0");
                }
            }
        });
    }

    public void loadFollowCount() {
        // Same one-item query for the follow count, which is only shown, not stored.
        NflibApi.getPagedItems(UserSession.getUserId(), 1, 1, new NetCallback(true) {
            @Override
            public void onResponse(int errorCode, JSONObject response, String msg, int id) {
                if (errorCode == 0 && !response.isEmpty()) {
                    String fans = response.getString("total");
                    followText.setText(fans);
                } else {
                    followText.setText("0");
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so login state, counters and the area menu update after returning
        // from other screens.
        refreshUserInfo();
        loadMenus();


    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mActivity is what image loading, the grid adapter and navigation here use as their
        // context.
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Tapping the head sends a logged-out user to login instead of the profile page.
        if (viewId == R.id.rl_head) {
            Analytics.onEvent("personal_update");
            if (!UserSession.isLogin()) {
                AppRouter.openLogin();
                return;
            }
            AccountNavigator.openUserInfo(mActivity);
        } else if (viewId == R.id.tv_login) {
            AppRouter.openLogin();
        } else if (viewId == R.id.tv_register) {
            AccountNavigator.openRegister(mActivity);
        } else if (viewId == R.id.ll_myfllow) {
            //我的关注
            AccountNavigator.openFansFollow(mActivity, 0, UserSession.getUserId());
            Analytics.onEvent("personal_focus");
        } else if (viewId == R.id.ll_myfans) {
            //我的粉丝
            AccountNavigator.openFansFollow(mActivity, 1, UserSession.getUserId());
            Analytics.onEvent("personal_fans");
        } else if (viewId == R.id.ll_active_value) {
            Analytics.onEvent("personal_active_value");
            // The loading dialog closes as soon as the column response arrives, before the CMS
            // list request returns.
            showLoadingWithDefaultMessage();
            CommentApi.getHomeColumns("cunlifx",
                    "setting",
                    new NetCallback(true, NetCallback.INDEX_CACHETIME) {
                        @Override
                        public void onResponse(int code, JSONObject response, String msg, int requestId) {
                            dismissLoading();
                            if (code == 0) {
                                // A missing or empty "colomns" array opens nothing.
                                JSONArray columns = response.getJSONArray("colomns");
                                boolean hasColumns = columns != null;
                                hasColumns = hasColumns && columns.size() > 0;
                                if (hasColumns) {
                                    // The try covers only the loop; the nested request's callback
                                    // runs later, outside it.
                                    try {
                                        int temp = columns.size();
                                        for (int i1 = 0; i1 < temp; i1++) {
                                            JSONObject object = columns.getJSONObject(i1);
                                            if ("gerenjifenshuoming".equals(object.getString("alias"))) {
                                                // Each column with the matching alias starts a CMS
                                                // list request; the first entry's "url", if present,
                                                // opens in a web page with an empty title.
                                                CommentApi.getCmsList("430900000000", object.getString("id"), "gerenjifenshuoming", "cunlifx", "430900000000", new NetCallback() {
                                                    @Override
                                                    public void onResponse(int code, JSONObject response, String msg, int id) {
                                                        if (code == 0) {
                                                            JSONArray list = response.getJSONArray("list");
                                                            if (list.size() > 0) {
                                                                JSONObject jsonObject = list.getJSONObject(0);
                                                                if (jsonObject.containsKey("url")) {
                                                                    String url = jsonObject.getString("url");
                                                                    QuestionRouter.openWeb(mActivity, url, "");
                                                                }
                                                            }
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }
}
