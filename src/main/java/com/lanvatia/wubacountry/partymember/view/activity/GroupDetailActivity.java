/*
 * Shows one chat group: its name, a board text from preferences, and a grid of members fetched
 * through PartyMemberApi.getGroupMembers. onCreate reads the title and targetId extras and binds
 * the views, then showGroupInfo starts the member request. The callback rebuilds friends, fills
 * the grid and toggles the empty view. Tapping a member opens a chat through ChatHelper unless
 * that member is the signed-in user, and the all-members row opens the full list for the same
 * title and targetId.
 */
package com.lanvatia.wubacountry.partymember.view.activity;

import android.app.Activity;
import android.os.Bundle;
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
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.http.ApiException;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.commlib.chat.model.Friend;
import com.lanvatia.wubacountry.chat.util.ChatHelper;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.wubacountry.partymember.api.PartyMemberApi;
import com.lanvatia.wubacountry.partymember.view.adapter.GroupMemberAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GroupDetailActivity extends BaseActivity implements View.OnClickListener {
    View emptyView;
    private HeaderView headerView;
    private TextView groupNameText;
    private GridView gridView;
    private TextView allPeopleText;
    private LinearLayout allPeopleLayout;
    private Activity activity;
    private GroupMemberAdapter adapter;
    private TextView boardText;
    private LoadingDialog loadingDialog;
    private String title;
    private String targetId;
    /**
     * Members from the latest reply, in grid order; null until the first response arrives, and
     * replaced rather than appended on each reply.
     */
    private List<Friend> friends;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_party_group);
        activity = this;
        loadingDialog = new LoadingDialog(activity);
        title = getIntent().getStringExtra("title");
        // The title extra carries a "||group" suffix, which is stripped before the title is shown
        // in the header and the name text.
        title = title.replace("||group", "");
        targetId = getIntent().getStringExtra("targetId");
        // Views must be bound before setupHeader and showGroupInfo run, because both write into
        // them.
        findViews();
        setupHeader();
        showGroupInfo();
        loadingDialog.show();

        //GridView高度设为屏幕高度的一半
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Half the screen height in pixels, so a 1920-pixel screen gives 960; the size is applied
        // through RelativeLayout.LayoutParams.
        int height = (int) (dm.heightPixels * 0.5);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        gridView.setLayoutParams(params);
        // The board text is read from the "ad" preference and is empty when that preference is
        // unset.
        boardText.setText(AppApplication.getPrefString("ad", ""));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    // The grid has no header row, so position indexes friends directly; any
                    // exception here is caught and ignored, including friends still being null
                    // before the reply arrives.
                    final Friend contactModel = friends
                            .get(position);
                    // friend_uid holds the member's memberId, which is compared with the current
                    // user id to block chatting with oneself.
                    if (contactModel.getFriend_uid().equals(AppApplication.getUserId())) {
                        ToastUtil.show(activity, "暂不支持发消息给自己");
                    } else {
                        ChatHelper.startChat(contactModel, activity);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    private void findViews() {
        headerView = (HeaderView) findViewById(R.id.header);
        gridView = (GridView) findViewById(R.id.grid_group);
        allPeopleText = (TextView) findViewById(R.id.txt_all_people);
        groupNameText = (TextView) findViewById(R.id.txt_group_name);
        boardText = (TextView) findViewById(R.id.txt_group_boad);
        allPeopleLayout = (LinearLayout) findViewById(R.id.llayout_all_people);
        emptyView = findViewById(R.id.empty_layout);
        allPeopleLayout.setOnClickListener(this);
    }

    private void setupHeader() {
        headerView.setTitle(title);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(this);
    }

    private void showGroupInfo() {
        groupNameText.setText(title);
        loadMembers(targetId);
    }

    private void loadMembers(String targetId) {
        try {
            // The request goes out with the fixed type string "dangyuan". The call itself can
            // throw ApiException or IOException, which are only printed; the reply arrives in the
            // callback.
            PartyMemberApi.getGroupMembers(targetId, "dangyuan", new ResultCallback() {
                @Override
                public void onResponse(int code, JSONObject result, String msg, int totalPages) {
                    // The dialog is dismissed and friends is reset to an empty list on every
                    // reply, success or not, so a failed load leaves an empty list rather than
                    // null.
                    loadingDialog.dismiss();
                    friends = new ArrayList<>();
                    // Only a success code with a non-empty body fills the grid; otherwise the grid
                    // and the empty view are left as they were.
                    if (code == 0 && result != null && !result.isEmpty()) {
                        JSONArray items = result.getJSONArray("list");
                        for (int i = 0; i < items.size(); i++) {
                            JSONObject item = items.getJSONObject(i);
                            Friend friend = new Friend();
                            // A missing photo becomes an empty avatar string rather than null.
                            if (item.getString("photo") != null)
                                friend.setAvatar(item.getString("photo"));
                            else
                                friend.setAvatar("");
                            // Each row maps mobile to userbind, name to username and memberId to
                            // friend_uid.
                            friend.setUserbind(item.getString("mobile"));
                            friend.setUsername(item.getString("name"));
                            friend.setFriend_uid(item.getString("memberId"));
                            friends.add(friend);
                        }
                        allPeopleText.setText("查看全部成员 ");
                        adapter = new GroupMemberAdapter(activity, friends, R.layout.item_group_person);
                        gridView.setAdapter(adapter);
                        updateEmptyState();
                    }
                }
            });
        } catch (ApiException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_header_left:
                finish();
                break;
            case R.id.llayout_all_people:
                // Opens the full member list for the same group.
                ToastUtil.openAllMembers(activity, title, targetId);
                break;
        }
    }

    /**
     * Shows the empty view when friends is null or empty, and hides it once at least one member is
     * present.
     */
    public void updateEmptyState() {
        if (friends == null) {
            emptyView.setVisibility(View.VISIBLE);
        } else if (friends.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

}
