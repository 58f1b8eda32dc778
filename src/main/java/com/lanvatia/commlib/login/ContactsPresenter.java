/*
 * Matches the phone's address book against server users and keeps the matches as a paged friend
 * list. loadContacts must run first, because every other path reads the contacts list it fills.
 * refresh and loadMore page through that list 20 contacts at a time, and searchFriends filters it
 * by name. Each of these paths sends the chosen phone numbers through queryFriendsByPhones, whose
 * callback fills in local names, replaces or extends friends, advances pageIndex and tells the
 * view. followUser and inviteFriend act on one friend and set its flag on success.
 */
package com.lanvatia.commlib.login;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.common.contract.ContactsContract;
import com.lanvatia.commlib.login.data.ContactsLoader;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;
import com.lanvatia.commlib.user.model.ContactsModel;
import com.lanvatia.commlib.user.model.FriendListModel;
import com.lanvatia.commlib.user.model.FriendModel;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactsPresenter implements ContactsContract.Presenter {
    private ContactsContract.View2 view;

    public ContactsPresenter(ContactsContract.View2 view) {
        this.view = view;
    }

    private final static String TAG = "a";
    private final static int PAGE_SIZE = 20;
    /**
     * Filled only by loadContacts; paging, search and name lookup read only each contact's first
     * phone number.
     */
    private List<ContactsModel> contacts = new ArrayList<>();//本地所有联系人
    /**
     * Cleared when a successful response arrives while pageIndex is 0, otherwise extended;
     * getFriends hands out this same list object.
     */
    private List<FriendModel> friends = new ArrayList<>();//可能的朋友
    /**
     * Page of contacts the next nextPagePhones call will read; it advances only in a successful
     * query callback, not when the page is built.
     */
    private int pageIndex = 0;
    private boolean hasMore = true; //还有更多的联系人吗？

    //根据名字寻找联系人的电话，收集PAGE_SIZE条电话。
    private List<String> findPhonesByName(String name) {
        // Contacts are scanned in stored order and the first 20 name matches win; an empty name
        // matches every contact, so it then returns the first 20 numbers.
        List<String> phones = new ArrayList<>();
        for (ContactsModel model : contacts) {
            if (!model.getName().contains(name)) continue;

            phones.add(model.getPhoneNums().get(0));
            if (phones.size() >= PAGE_SIZE) break;
        }

        return phones;
    }

    //根据pageIndex收集PAGE_SIZE条电话。当到达联系人列表尾时，修改hasMore。
    private List<String> nextPagePhones() {
        List<String> phones = new ArrayList<>();

        // Example with 45 contacts: page 0 reads indexes 0 to 19 and page 1 reads 20 to 39. Page 2
        // gets end 60, which is cut to 45, so it reads 40 to 44 and sets hasMore to false. With
        // exactly 40 contacts, page 1 leaves hasMore true, and only the following call returns an
        // empty list and clears it.
        int start = pageIndex * PAGE_SIZE;
        int end = (pageIndex + 1) * PAGE_SIZE;
        if (end > contacts.size()) {
            end = contacts.size();
            hasMore = false;
        }

        for (int index = start; index < end; index++) {
            phones.add(contacts.get(index).getPhoneNums().get(0));
        }

        return phones;
    }

    /**
     * 根据电话号码查服务端用户
     *
     * @param phones 电话列表
     */
    private void queryFriendsByPhones(final boolean reset, List<String> phones) {
        ResumeApi.getFriendsByMobiles(phones, new NetTypedCallback<FriendListModel>() {
            @Override
            public void onResult(int code, FriendListModel bean, String msg, int id) {
                // A null view drops the response, leaving friends and pageIndex as they were.
                if (view == null) return;

                if (code == 0) {
                    // pageIndex is 0 after refresh or searchFriends, so those results replace the
                    // list while loadMore results are appended.
                    if (pageIndex == 0) friends.clear();
                    pageIndex++;

                    if (bean.getList() != null) {
                        // Names are filled in before the friends are added, so the view sees them
                        // in the same update.
                        fillContactNames(bean.getList());
                        friends.addAll(bean.getList());
                    }

                    if (reset) view.onFriendsRefreshed();
                    else view.onFriendsLoaded(true);
                } else {
                    // A failure is reported as onFriendsLoaded(false) even for a reset request,
                    // and pageIndex is left unchanged.
                    view.onFriendsLoaded(false);
                }
            }
        });
    }

    private void fillContactNames(List<FriendModel> list) {
        if (list == null) return;

        // Each returned mobile is compared with every contact's first number; the first equal
        // contact gives the name, and an unmatched friend keeps the name it came with.
        for (FriendModel model : list) {
            for (ContactsModel lm : contacts) {
                if (model.getMobile().equals(lm.getPhoneNums().get(0))) {
                    model.setName(lm.getName());
                    break;
                }
            }
        }
    }

    public List<FriendModel> getFriends() {
        return friends;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    @Override
    public void start() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void loadMore() {
        // hasMore is not checked here, so callers decide whether another page is wanted; past the
        // end of the contacts an empty list is sent.
        List<String> phones = nextPagePhones();
        queryFriendsByPhones(false, phones);
    }

    @Override
    public void searchFriends(String key) {
        pageIndex = 0;
        List<String> phones = findPhonesByName(key);
        // Search results form a single page, so hasMore is cleared and isHasMore reports no
        // further pages until refresh sets it back to true.
        hasMore = false;

        queryFriendsByPhones(true, phones);
    }

    @Override
    public void loadContacts() {
        //加载通讯录联系人
        ContactsLoader loader = new ContactsLoader(new ContactsLoader.Listener() {
            @Override
            public void onLoaded(List<ContactsModel> contactsModels) {
                // Appends, so each call adds the loaded contacts to the ones already held.
                contacts.addAll(contactsModels);
                if (view != null) view.onContactsRead();
            }
        });

        loader.start();
    }

    /**
     * 关注操作
     *
     * @param friend
     */
    @Override
    public void followUser(final FriendModel friend) {
        // The friend's member id and the current session user id go to the server; on success the
        // same FriendModel object is marked followed, so any list holding it shows the change.
        String id = friend.getMemberid();
        String followId = UserSession.getUserId();

        NflibApi.follow(id, followId, new NetCallback() {
            @Override
            public void onResponse(int errorCode, JSONObject json, String errorMsg, int id) {

                if (errorCode == 0) {

                    friend.setIsFollow(1);

                    if (view != null) view.onAddFriendResult(true);

                    ToastUtils.show("关注成功");
                } else {
                    if (view != null) view.onAddFriendResult(false);

                    ToastUtils.show(errorMsg);
                }
            }
        });
    }

    @Override
    public void refresh() {
        pageIndex = 0;
        hasMore = true;
        List<String> phones = nextPagePhones();
        // With no contacts there is nothing to query, so the view is told the refresh finished
        // without a network call.
        if(phones.size()==0){
            if (view != null) view.onFriendsRefreshed();
            return;
        }

        queryFriendsByPhones(true, phones);
    }

    @Override
    public void inviteFriend(final FriendModel friend) {
        // Only the friend's mobile number is sent; the invite flag is set on the same object on
        // success, and the server message is shown on failure.
        NflibApi.inviteByMobile(friend.getMobile(), new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject json, String msg, int id) {
                if (code == 0) {

                    friend.setIsInvite(1);

                    if (view != null) view.onInviteFriendResult(true);

                    ToastUtils.show("邀请成功");
                } else {
                    if (view != null) view.onInviteFriendResult(false);

                    ToastUtils.show(msg);
                }
            }
        });
    }
}
