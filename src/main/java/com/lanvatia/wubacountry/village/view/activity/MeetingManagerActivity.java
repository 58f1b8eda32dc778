/*
 * Builds the meeting management menu: three grids of MeetingItem tiles (counts, middle functions,
 * bottom functions) whose taps open other screens through ToastUtil helpers. Setup runs as a chain
 * of network calls. onCreate asks for the user's roles, and a successful reply stores them in
 * AppApplication and then requests this year's meeting counts. Only that count callback attaches
 * the adapters and click listeners. When the role request fails, a real-name tip dialog is shown
 * and the chain stops, so the grids get no adapters. Both requests use the "webareacode"
 * preference, falling back to the application's area code.
 */
package com.lanvatia.wubacountry.village.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.AppConstants;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.wubacountry.village.api.VillageApi;
import com.lanvatia.wubacountry.village.model.MeetingItem;
import com.lanvatia.wubacountry.village.view.adapter.MeetingItemAdapter;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * 描述 事管理页面
 */
public class MeetingManagerActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView headerView;
    private Activity activity;
    //状态统计模块
    private NoScrollGridView countGrid;
    private MeetingItemAdapter countAdapter;
    /**
     * Filled by bindAdapters. The count callback writes into its first five items, so the list
     * must hold at least five.
     */
    private List<MeetingItem> countItems;
    //中间功能模块
    private NoScrollGridView middleGrid;
    private MeetingItemAdapter middleAdapter;
    private List<MeetingItem> middleItems;
    //底部功能模块
    private NoScrollGridView bottomGrid;
    private MeetingItemAdapter bottomAdapter;
    private List<MeetingItem> bottomItems;
    /**
     * Tapping this layout closes the screen, just as the header's back button does.
     */
    private RelativeLayout emptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_meeting_manage);
        emptyLayout = findViewById(R.id.rl_empty);
        emptyLayout.setOnClickListener(this);
        activity = this;
        findGrids();
        initHeaderView();
        loadUserRoles();
    }

    /**
     * 加載角色信息
     */
    private void loadUserRoles() {
        // Roles are reset to an empty string before asking, so until a reply arrives they hold no
        // earlier value.
        AppApplication.setUserRoles("");
        String cachedCode = AppApplication.getMobile();
        // Sends the area code and the stored mobile number. Code 0 continues to handleRoles; any
        // other code only shows the tip.
        ResumeApi.getUserRole(PreferenceHelper.getInstance().getStringPref("webareacode", AppApplication.getAreaCode()), cachedCode, new ResultCallback() {
            @Override
            public void onResult(int code, JSONObject jsonObject, String msg, int id) {
                if (code == 0) {
                    handleRoles(jsonObject);
                } else {
                    showRealNameTip();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    /**
     * Stores the roles as a comma-joined string. An empty reply shows the tip and stores the fixed
     * "a,a", and a missing or empty user array also stores "a,a". Otherwise each element's role is
     * appended with a trailing comma that substring then removes, so roles x and y give "x,y".
     * Every path ends in loadMeetingCounts.
     */
    private void handleRoles(JSONObject jsonObject) {
        if (jsonObject.isEmpty()) {
            showRealNameTip();
            AppApplication.setUserRoles("a,a");
        } else {
            JSONArray array = jsonObject.getJSONArray("user");
            if (array == null || array.size() == 0) {
                AppApplication.setUserRoles("a,a");
            } else {
                Iterator iterator = array.iterator();
                StringBuffer stringBuffer = new StringBuffer();
                while (iterator.hasNext()) {
                    Object element = iterator.next();
                    String role = ((JSONObject) element).getString("role");
                    stringBuffer.append(role + ",");
                }
                String str = stringBuffer.substring(0, stringBuffer.length() - 1);

                AppApplication.setUserRoles(str);
            }
        }
        loadMeetingCounts();
    }

    private void setupGrids() {
        bindAdapters();
        setupCountClicks();
        setupMiddleClicks();
        setupBottomClicks();
    }

    /**
     * Each grid ignores taps on items whose flag is false; otherwise the position chooses the
     * screen to open.
     */
    private void setupCountClicks() {
        countGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (countItems.get(position).flag) {
                    switch (position) {
                        // Count tiles 0 and 3 open screens, while tiles 1, 2 and 4 only show the
                        // under-development notice.
                        case 0:
                            ToastUtil.startMeetingList(activity);
                            break;
                        case 1:
                        case 2:
                        case 4:
                            ToastUtil.showUnderDevelopment(activity);
                            break;
                        case 3:
                            ToastUtil.startDoerMeeting(activity);
                            break;
                    }
                }
            }
        });
    }

    private void setupMiddleClicks() {
        middleGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (middleItems.get(position).flag) {
                    switch (position) {
                        case 0:
                            ToastUtil.showUnderDevelopment(activity);
                            break;
                        case 1:
                            ToastUtil.startMeetingList(activity);
                            break;
                        case 2:
                            ToastUtil.startMeetingVote(activity);
                            break;
                        case 3:
                            ToastUtil.startDoerMeeting(activity);

                            break;
                    }
                }
            }
        });
    }

    private void setupBottomClicks() {
        bottomGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (bottomItems.get(position).flag) {
                    // Positions 1, 3 and 4 all open the archive screen and differ only in the
                    // arguments passed: "1" with meeting, "3" with issue, and "2" with issue.
                    switch (position) {
                        case 0:
                            ToastUtil.startResolutionRelease(activity);
                            break;
                        case 1:
                            ToastUtil.startMeetingArchive(activity,"1","meeting");
                            break;
                        case 2:
                            ToastUtil.startMeetingFollowUp(activity);
                            break;
                        case 3:
                            ToastUtil.startMeetingArchive(activity,"3","issue");
                            break;
                        case 4:
                            ToastUtil.startMeetingArchive(activity,"2","issue");
                            break;

                    }
                }
            }
        });
    }

    private void findGrids() {
        countGrid = findViewById(R.id.grid_count);
        middleGrid = findViewById(R.id.grid_middle_menu);
        bottomGrid = findViewById(R.id.grid_bottom_menu);
    }

    private void initHeaderView() {
        headerView = findViewById(R.id.header);
        headerView.setTitle("议事管理");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setOnHeaderClickListener(this);
    }

    /**
     * The three item lists come from AppConstants by group number 1, 2 or 3, one adapter per grid;
     * the middle grid is also made visible here.
     */
    private void bindAdapters() {
        countItems = AppConstants.getMeetingItems(1);
        middleItems = AppConstants.getMeetingItems(2);
        bottomItems = AppConstants.getMeetingItems(3);
        countAdapter = new MeetingItemAdapter(activity, countItems);
        middleAdapter = new MeetingItemAdapter(activity, middleItems);
        bottomAdapter = new MeetingItemAdapter(activity, bottomItems);
        middleGrid.setVisibility(View.VISIBLE);
        countGrid.setAdapter(countAdapter);
        middleGrid.setAdapter(middleAdapter);
        bottomGrid.setAdapter(bottomAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_header_left:
                finish();
                break;
            case R.id.rl_empty:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 加载包含会议数量信息的Item
     */
    private void loadMeetingCounts() {
        // The current calendar year from the device clock is sent as a decimal string.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        VillageApi.getMeetingCount(year + "", PreferenceHelper.getInstance().getStringPref("webareacode", AppApplication.getAreaCode()), new ResultCallback() {
            @Override
            public void onResult(int code, JSONObject jsonObject, String msg, int id) {
                try {
                    // The grids are set up first, whatever the result code, so the menu appears
                    // even when the counts fail; only code 0 fills in the numbers.
                    setupGrids();
                    if (code == 0) {
                        JSONObject dataObj = jsonObject.getJSONObject("result");
                        String infos = dataObj.getString("infos");
                        String issues = dataObj.getString("issues");
                        String resolutions = dataObj.getString("resolutions");
                        String supervisions = dataObj.getString("supervisions");
                        String followedends = dataObj.getString("followedends");

                        // Index i of this array goes to count item i, so the five server fields
                        // fill the first five count tiles in this order.
                        String[] counts = {infos, issues, resolutions, supervisions, followedends};
                        for (int i = 0; i < 5; i++) {
                            countItems.get(i).itemCount = counts[i];
                        }
                        countAdapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows a one-button notice whose confirm listener does nothing. The cancel view is looked up
     * after show() and hidden; if that lookup throws, the error is logged and the button stays
     * visible.
     */
    private void showRealNameTip() {
        ConfirmDialog confirmDialog = new ConfirmDialog(activity, 1);
        confirmDialog.setTitleText("提示");
        confirmDialog.setMessage("使用此功能需实名认证为议事会或监督委员会成员，如需认证，请联系本村村民服务中心");
        confirmDialog.setConfirmButton("确定", new ConfirmDialog.ConfirmListener() {


            @Override
            public void onConfirm() {
            }
        });

        confirmDialog.show();
        try {
            confirmDialog.findViewById(R.id.tv_confirm_cancel).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
