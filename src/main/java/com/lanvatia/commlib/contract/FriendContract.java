/*
 * Pairs a friend-list view with a presenter that pages friends by lastid; the view receives the
 * list, the next lastid to request, or an empty signal.
 */
package com.lanvatia.commlib.contract;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.PresenterOwner;
import com.lanvatia.nflib.model.FriendListBean;

import java.util.List;

public interface FriendContract {
    interface FriendView extends PresenterOwner {

        void showFriends(List<FriendListBean> friendListBeans);

        void showLastId(String lastid);

        void showEmpty();

    }

    interface FriendPresenter extends BasePresenter {

        void loadFriends(String lastid, String areacode, String pagesize, String number, String type);

    }

}
