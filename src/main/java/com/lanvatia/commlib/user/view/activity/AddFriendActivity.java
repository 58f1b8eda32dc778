/*
 * Shows the contacts-based add-friend list, where the user can search it, follow or invite an
 * entry, and share an invite link. onCreate creates the presenter first, then the views, then asks
 * for the contacts permission. A grant shows a loading dialog and has ContactsPresenter read
 * contacts, and the onContactsRead callback then starts the first page load. The adapter is bound
 * to the presenter's friend list, so the presenter fills that list and the View2 callbacks here
 * only redraw the adapter and set the list's refresh, load-more and no-more states. Row buttons
 * come back through OnFriendActionListener and are passed on to the presenter.
 */
package com.lanvatia.commlib.user.view.activity;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.contract.ContactsContract;
import com.lanvatia.commlib.login.ContactsPresenter;
import com.lanvatia.commlib.common.util.CommonShare;
import com.lanvatia.commlib.common.view.adapter.AddFriendAdapter;
import com.lanvatia.commlib.user.model.FriendModel;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppConfig;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.common.ShareConfig;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

/**
 * 添加好友页面（通讯录）
 */

@RuntimePermissions
public class AddFriendActivity extends BaseActivity implements ContactsContract.View2, AddFriendAdapter.OnFriendActionListener {

    private EditText searchInput;

    private ContactsPresenter presenter;

    private NFRcyclerView contactsList;
    private AddFriendAdapter adapter;

    /**
     * 当权限被授权
     */
    @NeedsPermission(Manifest.permission.READ_CONTACTS)
    protected void onReadContactsGranted() {
        // Reached only once READ_CONTACTS is held; the loading dialog shown here is closed in
        // onContactsRead after the presenter reports the contacts as read.
        showLoading();
        presenter.loadContacts();
    }

    /**
     * 当权限被拒绝
     */
    @permissions.dispatcher.OnNeverAskAgain(Manifest.permission.READ_CONTACTS)
    protected void onReadContactsDenied() {
        ToastUtils.showToast("读取通讯录权限不可用，请开启读取通讯录权限");
    }

    /**
     * Shows the same message as the never-ask-again case, so a one-time denial and a permanent one
     * look alike to the user.
     */
    @permissions.dispatcher.OnPermissionDenied(Manifest.permission.READ_CONTACTS)
    protected void onReadContactsUnavailable() {
        ToastUtils.showToast("读取通讯录权限不可用，请开启读取通讯录权限");
    }

    /**
     * onRequestPermissionsResult回调接口，必须存在
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the grant results to the permission helper so it can reach the granted, denied or
        // never-ask-again method above; without this a grant would not start the contacts load.
        AddFriendContactsPermissions.onRequestPermissionsResult(AddFriendActivity.this, requestCode, grantResults);
    }

    @Override
    public void initPresenter() {
        presenter = new ContactsPresenter(this);
    }

    private void init() {
        HeaderView headerView = findViewById(R.id.headerview);
        headerView.setLeftIcon(R.mipmap.title_back);
        // An optional "title" extra replaces the default heading; a null or empty extra falls back
        // to 添加好友.
        String title = getIntent().getStringExtra("title");
        if (StringUtils.isEmpty(title)) {
            headerView.setTitle("添加好友");
        } else {
            headerView.setTitle(title);
        }
        headerView.setRightSecondText("分享");
        // Header clicks, including the right-hand 分享 text, arrive in onClick below.
        headerView.setClickListener(this);

        searchInput = findViewById(R.id.search_et);
        findViewById(R.id.search_tv).setOnClickListener(this);

        // 联系人列表相关
        adapter = new AddFriendAdapter(this, R.layout.item_add_friend, presenter.getFriends());
        adapter.setFriendActionListener(this);
        contactsList = findViewById(R.id.contacts_rv);
        WrapContentLinearLayoutManager managerLeft = new WrapContentLinearLayoutManager(mContext);
        contactsList.setLayoutManager(managerLeft);
        contactsList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }

            @Override
            public void onLoadMore() {
                // When the presenter reports no more pages, the footer's loading state is still
                // closed here so the list does not keep spinning.
                if (presenter.isHasMore()) {
                    presenter.loadMore();
                } else {
                    contactsList.loadMoreComplete();
                }
            }
        });
        contactsList.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.search_tv) {
            hideKeyboard();

            // Empty search text after trimming restores the full list through refresh and marks no
            // more pages, while any other text goes to the presenter as a search term.
            String trim = searchInput.getText().toString().trim();
            if (TextUtils.isEmpty(trim)) {
                contactsList.setNoMore(true);
                presenter.refresh();
            } else {
                presenter.searchFriends(trim);
            }
        } else if (v.getId() == R.id.txt_header_right) { // 分享
            // Sharing needs a logged-in session, because the invite text is built from the user's
            // address and nickname.
            if (!UserSession.isLoggedIn()){
                AppRouter.toLogin();
            } else {
                String head = UserSession.getAddress() + "自己的app，欢迎大家多来逛逛！";
                String title = UserSession.getNickname() + "邀请您使用" + mContext.getResources().getString(R.string.app_name);
                String url = AppConfig.getShareUrl();
                CommonShare.share(mContext, head, title, url, ShareConfig.DEFAULT_SHARE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_friend);

        // Order matters: init needs the presenter, and the permission request comes last because a
        // grant at once uses presenter, adapter and contactsList.
        initPresenter();
        init();
        AddFriendContactsPermissions.requestContactsPermission(AddFriendActivity.this);
    }

    @Override
    public void onFriendsLoaded(boolean isSearch) {
        // After a page load this closes the load-more footer, redraws, and takes the no-more state
        // from the presenter's hasMore flag; isSearch is not read here.
        contactsList.loadMoreComplete();
        adapter.notifyDataSetChanged();
        contactsList.setNoMore(!presenter.isHasMore());
    }

    @Override
    public void onFriendsRefreshed() {
        contactsList.refreshComplete();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAddFriendResult(boolean result) {
        // The list is redrawn only on success, but the loading dialog opened in onAddFriend is
        // closed in either case.
        if (result) {
            adapter.notifyDataSetChanged();
        }
        dismissLoadingDialog();
    }

    @Override
    public void onInviteFriendResult(boolean result) {
        if (result) {
            adapter.notifyDataSetChanged();
        }
        dismissLoadingDialog();
    }

    @Override
    public void onContactsRead() {
        // Contacts have been read, so the first page is requested through loadMore, and its result
        // lands in onFriendsLoaded.
        dismissLoadingDialog();
        presenter.loadMore();
    }

    @Override
    public void onAddFriend(FriendModel item) {
        // Each row action shows a loading dialog, which the matching result callback closes.
        showLoading();
        presenter.followUser(item);
    }

    @Override
    public void onInviteFriend(FriendModel item) {
        showLoading();
        presenter.inviteFriend(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
