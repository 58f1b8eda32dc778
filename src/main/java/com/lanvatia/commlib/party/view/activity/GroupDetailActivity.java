/*
 * Shows one party group: its name, a grid of members loaded from NflibApi, a notice board and a
 * link to the full member list. onCreate reads the title and target id from the intent, binds the
 * views and starts the member request. The response builds the members list and a new
 * FriendAdapter, then updateEmptyView shows or hides the empty placeholder based on that list.
 * Tapping a member only reacts when it is the signed-in user. The all-members row passes the title
 * and target id to AppRouter.openMemberList.
 */
package com.lanvatia.commlib.party.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.chat.model.Friend;
import com.lanvatia.commlib.branch.view.adapter.FriendAdapter;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetException;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：团知详情
 */

public class GroupDetailActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView header;
    private GridView gridView;
    private TextView memberCountText, groupNameText, boardText;
    private String targetId, title;
    private FriendAdapter memberAdapter;
    /**
     * Null until the first response arrives. Each response replaces it with a fresh list, even
     * when nothing is parsed.
     */
    private List<Friend> members;
    private LinearLayout allPeopleLayout;
    View emptyLayout;
    private Activity activity;

    private void initData() {
        groupNameText.setText(title);
        loadMembers(targetId);
    }

    private void initView() {
        header = findViewById(R.id.header);
        gridView = findViewById(R.id.grid_group);
        memberCountText = findViewById(R.id.txt_all_people);
        groupNameText = findViewById(R.id.txt_group_name);
        boardText = findViewById(R.id.txt_group_boad);
        allPeopleLayout = findViewById(R.id.llayout_all_people);
        emptyLayout = findViewById(R.id.empty_layout);
        allPeopleLayout.setOnClickListener(this);
    }

    /**
     * Requests the group's members with the type "dangyuan". The call can throw NetException or
     * IOException before any response. Those paths hide the loading dialog and, while members is
     * still null, show the empty placeholder.
     */
    private void loadMembers(String groupID) {
        try {
            showLoading();
            NflibApi.getPartyMemberPage(groupID, "dangyuan", new NetCallback() {
                @Override
                public void onResponse(int code, JSONObject result, String msg, int id) {
                    dismissLoadingDialog();
                    members = new ArrayList<>();
                    // Only a zero code with a non-empty result fills the grid and refreshes the
                    // placeholder. Any other reply leaves both as they were.
                    if (code == 0) {
                        if (result != null && !result.isEmpty()) {
                            JSONArray ja = result.getJSONArray("list");
                            for (int i = 0; i < ja.size(); i++) {
                                JSONObject jo = ja.getJSONObject(i);
                                Friend toGroupMemberModel = new Friend();
                                // A missing photo is stored as an empty string, so the avatar is
                                // never null.
                                if (jo.getString("photo") != null) {
                                    toGroupMemberModel.setAvatar(jo.getString("photo"));
                                } else {
                                    toGroupMemberModel.setAvatar("");
                                }
                                toGroupMemberModel.setUserbind(jo.getString("mobile"));
                                toGroupMemberModel.setUsername(jo.getString("name"));
                                // memberId becomes the friend uid, which the grid click compares
                                // with the session user id.
                                toGroupMemberModel.setFriend_uid(jo.getString("memberId"));
                                members.add(toGroupMemberModel);
                            }
                            memberCountText.setText("查看全部成员 ");
                            // A new adapter is built for each response instead of updating the old
                            // one, so it always wraps the list just parsed.
                            memberAdapter = new FriendAdapter(activity, members, R.layout.item_group_person);
                            gridView.setAdapter(memberAdapter);
                            updateEmptyView();
                        }
                    }
                }
            });
        } catch (NetException e) {
            e.printStackTrace();
            dismissLoadingDialog();
            updateEmptyView();
        } catch (IOException e) {
            e.printStackTrace();
            dismissLoadingDialog();
            updateEmptyView();
        }
    }

    private void initHeader() {
        header.setTitle(title);
        header.setLeftIcon(R.mipmap.title_back);
        header.setOnHeaderClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.llayout_all_people) {
            AppRouter.openMemberList(title, targetId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_party_group);
        activity = this;
        title = getIntent().getStringExtra("title");
        // The "||group" suffix is stripped, so the header and the name field show the bare title.
        title = title.replace("||group", "");
        targetId = getIntent().getStringExtra("targetId");

        initView();
        initHeader();
        initData();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The grid's height is fixed at half the screen height. For example, a 1920 px tall
        // display gives 960 px.
        ViewGroup.LayoutParams linearParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (dm.heightPixels * 0.5));
        gridView.setLayoutParams(linearParams);
        // The board shows the HTML string stored under "ad" in preferences, or nothing when that
        // key is absent.
        boardText.setText(Html.fromHtml(PreferenceHelper.getInstance().getStringPref("ad", "")));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Any exception, such as a tap before members exists, is swallowed and the tap
                    // does nothing.
                    if (members.get(position).getFriend_uid().equals(UserSession.getUserId())) {
                        ToastUtils.showToast(activity, "暂不支持发消息给自己");
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Shows the placeholder when members is null or empty and hides it once members has entries.
     */
    public void updateEmptyView() {
        if (members == null) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            if (members.size() > 0) {
                emptyLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

}
