/*
 * Shows a branch group screen and, on creation, fetches the current branch's member list, turns
 * each member into a Friend record and stores it locally. It then fetches the members of the
 * parent organization passed in the intent, in the same way. Control is chained: loadBranchMembers
 * calls loadMembers with parentId after a successful branch response or after a request exception.
 * loadMembers ends by calling refreshConversations, which onResume also calls. All writes to the
 * local store go through one shared single-thread executor, so the branch batch is saved before
 * the parent batch. Both responses also write the branch "ad" value into preferences, plus the
 * current user's name when the user is in the list.
 */
package com.lanvatia.wubacountry.partymember.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.chat.model.Friend;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetException;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.common.PartyMemberActions;
import com.lanvatia.wubacountry.party.adapter.PartyListAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.litepal.crud.DataSupport;

/**
 * 支部群
 */

public class PartyChatListActivity extends BaseActivity {
    private HeaderView headerView;
    private Activity activity;
    private ListView conversationListView;
    private PartyListAdapter chatAdapter;
    private List<String> memberIds;
    /**
     * Holds the party branch id from preferences and is sent as the area code of the first member
     * query.
     */
    private String partyAreaCode;
    private String branchCode;
    /**
     * Taken from the intent. It becomes the area code of the second query, and an empty value
     * skips that query.
     */
    private String parentId;
    private String parentName;
    /**
     * Static, so every instance of this screen shares the one worker thread, and queued saves run
     * in the order they were submitted.
     */
    private static final ExecutorService SAVE_EXECUTOR = Executors.newSingleThreadExecutor();
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rong_yun_chat_list);
        activity = this;
        initView();
        partyAreaCode = PreferenceHelper.getPartyBranchId();
        branchCode = PreferenceHelper.getPartyBranchName();
        parentId = getIntent().getStringExtra("parentId");
        parentName = getIntent().getStringExtra("parentName");
        memberIds = new ArrayList<>();

        // Starts the two-step load; the list itself is filled only through refreshConversations.
        loadBranchMembers(partyAreaCode);

        conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, whether or not the member requests have finished.
        refreshConversations();
    }


    private void initView() {
        headerView = findViewById(R.id.header);
        headerView.setTitle("支部群");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setRightIcon(R.mipmap.party_group_icon_white);
        headerView.setHeaderClickListener(v -> {
            switch (v.getId()) {
                case R.id.txt_header_left:
                    finish();
                    break;
                case R.id.txt_header_right:
                    PartyMemberActions.openPartyOrganization(mContext);
                    break;
            }
        });
        conversationListView = findViewById(R.id.lv_convesation);
    }

    private void updateLoadState(boolean isLoading, boolean theEnd) {
    }

    private void refreshConversations() {
    }

    /**
     * This upserts members keyed on friend_uid. A stored row with the same uid is updated in
     * place; otherwise a new row is saved. It runs on a single background thread, one batch after
     * another, so database work stays off the UI thread. Any exception ends the loop, and the
     * remaining friends are not saved.
     */
    private void saveFriends(List<Friend> data) {
        final List<Friend> friends = data;
        SAVE_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    for (Friend f : friends) {
                        List<Friend> finds = DataSupport.where("friend_uid = ?", f.getFriend_uid()).find(Friend.class);
                        if (finds != null && finds.size() > 0) {
                            f.update(finds.get(0).getId());
                        } else {
                            f.save();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void loadMembers(String areaCode) {
        // An empty area code, as when no parentId was passed, skips the request and goes straight
        // to refreshing.
        if (StringUtils.isEmpty(areaCode)) {
            refreshConversations();
        } else {
            try {
                showLoading();
                NflibApi.getPartyMemberPage(areaCode, "dangyuan",
                        new NetCallback() {
                            @Override
                            public void onResponse(int ret, JSONObject object, String msg, int id) {
                                // The loading dialog shown before the request is closed first on
                                // every response. When ret is not 0, nothing else happens, not
                                // even a refresh.
                                dismissLoadingDialog();
                                String user_id = UserSession.getUserId();
                                List<Friend> friends = new ArrayList<>();
                                if (ret == 0) {
                                    if (object != null && !object.isEmpty()) {
                                        JSONArray memmbersJson = object.getJSONArray("list");
                                        // Unlike loadBranchMembers, an empty list returns here
                                        // without saving, storing "ad" or refreshing.
                                        if (memmbersJson.isEmpty()) {
                                            return;
                                        }
                                        // Overwrites the "ad" value already stored by the branch
                                        // response, so after both loads the parent's value is
                                        // kept.
                                        String ad = object.getJSONObject("partyBranch").getString("ad");
                                        PreferenceHelper.getInstance().putStringPref("ad", ad);
                                        for (int i = 0; i < memmbersJson.size(); i++) {
                                            JSONObject memmberOBJ = memmbersJson.getJSONObject(i);
                                            Friend friend = new Friend();
                                            // A member without a photo gets "" as its avatar
                                            // rather than null.
                                            if (memmberOBJ.getString("photo") != null) {
                                                friend.setAvatar(memmberOBJ.getString("photo"));
                                            } else {
                                                friend.setAvatar("");
                                            }
                                            friend.setUserbind(memmberOBJ.getString("mobile"));
                                            friend.setUsername(memmberOBJ.getString("name"));

                                            // memberId becomes friend_uid, the key saveFriends
                                            // upserts on. A member returned by both queries
                                            // therefore ends up as one row holding the later
                                            // values.
                                            friend.setFriend_uid(memmberOBJ.getString("memberId"));
                                            friend.setFriendtype(1);
                                            // Example: if the current user's id is "42" and a
                                            // member with memberId "42" is in the list, that
                                            // member's name is saved as "verifyname".
                                            if (user_id.equals(memmberOBJ.getString("memberId"))) {
                                                PreferenceHelper.getInstance().putStringPref("verifyname", memmberOBJ.getString("name"));
                                            }
                                            friends.add(friend);
                                        }
                                        // Saving is queued on the background thread, so
                                        // refreshConversations can run before these rows are
                                        // written.
                                        saveFriends(friends);
                                        refreshConversations();
                                    } else {
                                        refreshConversations();
                                    }
                                }
                            }
                        });
            } catch (NetException e) {
                e.printStackTrace();
                dismissLoadingDialog();
                refreshConversations();
            } catch (IOException e) {
                e.printStackTrace();
                dismissLoadingDialog();
                refreshConversations();
            }
        }
    }

    /**
     * Unlike loadMembers, this method does not check the area code for emptiness. It also
     * processes an empty member list, saving an empty batch and moving on to the parent load.
     */
    private void loadBranchMembers(String areaCode) {
        try {
            showLoading();
            NflibApi.getPartyMemberPage(areaCode, "dangyuan",
                    new NetCallback() {
                        @Override
                        public void onResponse(int ret, JSONObject object, String msg, int id) {
                            dismissLoadingDialog();
                            String user_id = UserSession.getUserId();
                            List<Friend> friends = new ArrayList<>();
                            if (ret == 0) {
                                if (object != null && !object.isEmpty()) {
                                    JSONArray memmbersJson = object.getJSONArray("list");
                                    String ad = object.getJSONObject("partyBranch").getString("ad");
                                    PreferenceHelper.getInstance().putStringPref("ad", ad);
                                    for (int i = 0; i < memmbersJson.size(); i++) {
                                        JSONObject memmberOBJ = memmbersJson.getJSONObject(i);
                                        Friend friend = new Friend();
                                        if (memmberOBJ.getString("photo") != null) {
                                            friend.setAvatar(memmberOBJ.getString("photo"));
                                        } else {
                                            friend.setAvatar("");
                                        }
                                        friend.setUserbind(memmberOBJ.getString("mobile"));
                                        friend.setUsername(memmberOBJ.getString("name"));

                                        friend.setFriend_uid(memmberOBJ.getString("memberId"));
                                        friend.setFriendtype(1);
                                        if (user_id.equals(memmberOBJ.getString("memberId"))) {
                                            PreferenceHelper.getInstance().putStringPref("verifyname", memmberOBJ.getString("name"));
                                        }
                                        friends.add(friend);
                                    }
                                    saveFriends(friends);
                                    // The parent load starts only after a successful, non-empty
                                    // response. When ret is not 0 or the object is empty, the
                                    // chain stops here.
                                    loadMembers(parentId);
                                }
                            }
                        }
                    });
        } catch (
                NetException e)

        {
            e.printStackTrace();
            dismissLoadingDialog();
            // A failure to start the branch request still moves on to the parent load, so parent
            // members can load even when the branch query cannot.
            loadMembers(parentId);
        } catch (
                IOException e)

        {
            e.printStackTrace();
            dismissLoadingDialog();
            loadMembers(parentId);
        }
    }
}
