/*
 * Shows a message-audit page: a header with the user's avatar and a title, and a grid of
 * management entries that open manage lists. onCreateView inflates and wires the layout only on
 * its first call and reuses the cached root view afterwards, but reloads the avatar and rebuilds
 * the grid on every call. The header block fades out as the app bar collapses, driven by an offset
 * listener that initView registers.
 */
package com.lanvatia.commlib.master;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.account.navigator.AccountNavigator;
import com.lanvatia.commlib.adapter.MenuItemAdapter;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.AppBarOffsetListener;
import com.lanvatia.wubacountry.widget.HomeGridView;

import java.util.ArrayList;
import java.util.List;

public class MsgAuditFragment extends BaseFragment implements NestedScrollView.OnScrollChangeListener {

    private View rootView;
    private ImageView headImage;
    private HomeGridView gridView;

    /**
     * Set by loadUserInfo from UserSession.getUserId().
     */
    private String userAreaCode;  //用户默认地点ID
    /**
     * Set by loadUserInfo from the "topnews_area_code" preference, empty when that preference is
     * unset.
     */
    private String topnewsAreaCode; //换区后的地区ID
    private TextView titleView;
    private TextView activityIndexView;
    private TextView fansView;
    /**
     * Rebuilt by setupMenu; the click handler looks entries up here by grid position, so the list
     * must keep the order given to the adapter.
     */
    private List<ItemBean> menuItems = new ArrayList<>();
    private NestedScrollView scrollView;

    private String title;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated and its children looked up only on the first call; later calls
        // reuse it, so the view fields keep pointing at the same widgets.
        if (rootView == null) {
            rootView = View.inflate(getContext(), R.layout.frag_msg_audit, null);
            mActivity = getActivity();
            initView();
        }
        // A reused root view may still be attached to the container of an earlier view, and
        // Android lets a view have only one parent, so it is detached before it is returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Runs on every creation, so the avatar and menu reflect the current session each time the
        // page is shown.
        loadUserInfo();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setTitle only stores the title and it reaches the screen here, so it must be set before
        // the view is created to be shown.
        if (!StringUtils.isEmpty(title)) {
            if (titleView != null) titleView.setText(title);
        }
    }

    private void loadUserInfo() {
        userAreaCode = UserSession.getUserId();
        topnewsAreaCode = PreferenceHelper.getInstance().getStringPref("topnews_area_code", "");
        // With no title view found, neither the avatar nor the menu is set up.
        if (titleView == null) return;
        // With no head image URL in the session, the bundled default face is shown instead.
        if (StringUtils.isEmpty(UserSession.getHeadImg())) {
            ImageLoader2.loadResource(R.mipmap.default_face_man, mActivity, headImage);
        } else {
            ImageLoader2.loadImage(UserSession.getHeadImg(), mActivity, headImage);
        }
        setupMenu();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void onClick(View view) {
        // Opens the new-task web page for the session's area ID.
        if (view.getId() == R.id.llayout_new_task) {
            AppRouter.openUrl(ApiUrls.getNewTaskUrl(UserSession.getAreaId()), "");
        }
    }

    private void initView() {
        // Runs first so the header fade is wired before the remaining views are looked up.
        setupHeaderAlpha(rootView);
        scrollView = rootView.findViewById(R.id.sv_nested);
        scrollView.setOnScrollChangeListener(this);
        headImage = rootView.findViewById(R.id.iv_head);
        gridView = rootView.findViewById(R.id.gv_party);
        activityIndexView = rootView.findViewById(R.id.tv_activity_index);
        fansView = rootView.findViewById(R.id.tv_fans);
        titleView = rootView.findViewById(R.id.tv_title);
    }

    private void setupMenu() {
        // setupMenu runs on every onCreateView, so the list is cleared first; otherwise the four
        // entries would be appended again each time.
        menuItems.clear();
        menuItems.add(new ItemBean("文章管理", "msgaudit_wzgl", R.mipmap.icon_wzgl));
        menuItems.add(new ItemBean("问题管理", "msgaudit_wtgl", R.mipmap.icon_tthlt));
        menuItems.add(new ItemBean("回答管理", "msgaudit_hdgl", R.mipmap.icon_fsgl));
        menuItems.add(new ItemBean("朋友圈管理", "msgaudit_pyqgl", R.mipmap.icon_fsgl));
        MenuItemAdapter adapter = new MenuItemAdapter(mActivity, menuItems, 3);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Dispatches by the item's code rather than its position; e.g., position 3 holds
                // "msgaudit_pyqgl" and opens the friend list with type "friend" and filter "all".
                String code = menuItems.get(i).getCode();

                switch (code) {
                    case "msgaudit_wzgl":
                        AccountNavigator.openManageList(mActivity, "cms", "文章管理", "all");
                        break;
                    case "msgaudit_wtgl":
                        break;
                    case "msgaudit_hdgl":
                        break;
                    case "msgaudit_pyqgl":
                        AccountNavigator.openManageList(mActivity, "friend", "朋友圈管理", "all");
                        break;
                }
            }
        });
    }

    private void setupHeaderAlpha(View rootView2) {
        LinearLayout headLayout = rootView2.findViewById(R.id.ll_head);
        AppBarLayout appBarLayout = rootView2.findViewById(R.id.app_bar);
        // Measuring with spec 0 (UNSPECIFIED, size 0) gives the header's natural height before
        // layout, which is then used as the fade distance.
        headLayout.measure(0, 0);
        float headHeight = headLayout.getMeasuredHeight();
        appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, ExpandState state, int verticalOffset) {
                // The fade only applies while the offset is within one header height. E.g., a
                // height of 200 and an offset of -50 give alpha 1 - 50/200 = 0.75; past 200 the
                // last alpha set stays.
                if (Math.abs(verticalOffset) <= headHeight) {
                    headLayout.setAlpha(1 - (Math.abs(verticalOffset) / headHeight));
                    // Once the bar has settled, alpha is snapped to 1 when expanded or to 0
                    // otherwise, overriding the computed fraction.
                    if (state != ExpandState.IDLE) {
                        if (state == ExpandState.EXPANDED) {
                            headLayout.setAlpha(1);
                        } else {
                            headLayout.setAlpha(0);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    }
}
