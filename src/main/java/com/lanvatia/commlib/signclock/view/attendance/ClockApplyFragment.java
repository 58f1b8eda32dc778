/*
 * Builds the attendance-application screen: a three-entry action grid that opens the reissue,
 * leave and outside-work flows, and a two-tab pager of reissue and leave records. The arguments
 * from newInstance are read once, when the view is first created. After that the views are bound,
 * the grid is filled and a ClockGroupPresenter is asked for the clock group. The presenter answers
 * through onGroupLoaded, which stores the group's region for the leave and outside-work actions
 * and builds the tabs, or through showError, which offers a retry button that repeats the load.
 */
package com.lanvatia.commlib.signclock.view.attendance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.clock.contract.ClockContract;
import com.lanvatia.commlib.clock.presenter.ClockGroupPresenter;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.wubacountry.zhengxie.adapter.ItemGridAdapter;
import com.lanvatia.commlib.signclock.model.ClockGroup;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.adapter.PagerFragmentAdapter;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.wubacountry.widget.HomeGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 考勤申请
 */
public class ClockApplyFragment extends BaseFragment implements ClockContract.GroupView, View.OnClickListener {
    View rootView;
    ClockContract.Presenter presenter;
    private String groupId;
    private String region;
    private String groupName;
    private String userId;
    /**
     * Codes stored in each grid item and matched on click to pick which flow to open; the order in
     * which the items are added sets the grid order.
     */
    private static final String TYPE_REISSUE = "0";
    private static final String TYPE_LEAVE = "1";
    private static final String TYPE_OUTSIDE = "2";
    private TextView emptyText;
    private Button emptyButton;
    private LinearLayout emptyLayout;
    private HomeGridView operationGrid;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    List<Fragment> fragments = new ArrayList<>();

    /**
     * Packs the three values into the argument Bundle under the keys onCreateView reads back; the
     * user key is "userid" in lowercase, and both sides must use the same spelling.
     */
    public static ClockApplyFragment newInstance(String groupId, String groupName, String userid) {
        Bundle args = new Bundle();
        ClockApplyFragment fragment = new ClockApplyFragment();
        args.putString("groupId", groupId);
        args.putString("groupName", groupName);
        args.putString("userid", userid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreations, so the arguments are read and the
        // presenter is created only on the first call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.module_frag_clockappaly, null);
            mActivity = getActivity();
            groupId = getArguments().getString("groupId");
            groupName = getArguments().getString("groupName");
            userId = getArguments().getString("userid");

            initView();
            setupOperationGrid();
            initPresenter();
        }
        // A cached view may still be attached to its previous container; it is detached first
        // because Android refuses to add a view that already has a parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * 初始化九宫格
     */
    private void setupOperationGrid() {
        List<ItemBean> actions = new ArrayList<>();
        actions.add(new ItemBean("补卡", TYPE_REISSUE, R.mipmap.icon_reapplycard));
        actions.add(new ItemBean("请假", TYPE_LEAVE, R.mipmap.icon_leave));
        actions.add(new ItemBean("外勤", TYPE_OUTSIDE, R.mipmap.icon_workoutside));
        ItemGridAdapter adapter = new ItemGridAdapter(mActivity, actions, true);
        operationGrid.setAdapter(adapter);
        operationGrid.setFocusable(false);
        operationGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks are ignored until a group id was passed in, since every flow needs it.
                if (StringUtils.isEmpty(groupId)) {
                    return;
                }
                String type = actions.get(position).getCode();
                if (TYPE_REISSUE.equals(type)) {
                    // Reissue opens for the current year and month and uses the session user id
                    // rather than the userId argument.
                    QuestionRouter.openSupplyCard(mActivity, DateUtils.getCurrentYear(),
                            DateUtils.getCurrentMonth(), groupId, "0,2,3,4", UserSession.getUserId());
                } else if (TYPE_LEAVE.equals(type)) {
                    // region is filled only by onGroupLoaded, so before the group loads it is
                    // passed as null.
                    QuestionRouter.openLeaveApply(mActivity, groupId, region);

                } else if (TYPE_OUTSIDE.equals(type)) {
                    QuestionRouter.openOutsideWork(mActivity, groupId, region);
                }
            }
        });
    }

    @Override
    public void initPresenter() {
        presenter = new ClockGroupPresenter(this);
        // Loads the group for the argument user and group; the result arrives through
        // onGroupLoaded or showError.
        presenter.loadClockGroup(userId, groupId);
    }

    @Override
    public void onClick(View v) {

    }

    private void initView() {
        operationGrid = rootView.findViewById(R.id.gv_operation);
        tabLayout = rootView.findViewById(R.id.tab);
        viewPager = rootView.findViewById(R.id.view_pager);
        emptyText = rootView.findViewById(R.id.empty_text);
        emptyButton = rootView.findViewById(R.id.btn_empty);
        emptyLayout = rootView.findViewById(R.id.empty_layout);
    }

    @Override
    public void onGroupLoaded(ClockGroup.ListBean groupBean) {
        emptyLayout.setVisibility(View.GONE);
        region = groupBean.region;
        setupTabs(groupBean);
    }

    @Override
    public void showError(int type, String error) {
        // Returns when the views were never bound, so an error that arrives without a created view
        // does nothing.
        if (emptyLayout == null) {
            return;
        }
        // Type 0 only hides the empty layout; any other type shows the message and a retry button.
        if (type != 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyText.setText(error);
            emptyButton.setVisibility(View.VISIBLE);
            emptyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry reuses the presenter when one exists; otherwise initPresenter creates
                    // one and issues the load itself.
                    if (presenter != null) {
                        presenter.loadClockGroup(userId, groupId);
                    } else {
                        initPresenter();
                    }
                }
            });
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化Tab
     */
    private void setupTabs(ClockGroup.ListBean groupBean) {
        List<String> titles = new ArrayList<>();
        titles.add("补卡记录");
        titles.add("请假记录");
        // 两个页面共用同一个参数 Bundle
        Bundle bundle = new Bundle();
        // The pages get the group id from the loaded group, not the groupId argument.
        bundle.putString("groupId", groupBean.groupId);
        Fragment supplyRecordFragment = new SupplyRecordFragment();
        supplyRecordFragment.setArguments(bundle);
        bundle.putString("type", "");
        Fragment leaveRecordFragment = new LeaveRecordFragment();
        leaveRecordFragment.setArguments(bundle);
        // The pages are appended to the fragments field on each call, while the adapter and tab
        // binding are created only when the pager has no adapter yet.
        fragments.add(supplyRecordFragment);
        fragments.add(leaveRecordFragment);
        viewPager.setOffscreenPageLimit(0);
        if (viewPager.getAdapter() == null) {
            PagerFragmentAdapter adapter = new PagerFragmentAdapter(getChildFragmentManager(), fragments, titles);
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.setTabsFromPagerAdapter(adapter);
        }
    }

}
