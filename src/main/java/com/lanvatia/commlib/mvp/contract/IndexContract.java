/*
 * Declares the index screen's view and presenter as public nested interfaces of a plain class. The
 * presenter has separate loads for friends, news, config, banners, photos, statistics, tabs, user,
 * weather, notices and footer, plus open calls taking string parameters. The view exposes a large
 * set of state calls (loading, empty, error, network error, no more, retry, done) and display
 * calls for each kind of content.
 */
package com.lanvatia.commlib.mvp.contract;

import com.lanvatia.wubacountry.yicun.model.BannerBean;
import com.lanvatia.commlib.common.model.BaseTitleGridBean;
import com.lanvatia.commlib.common.model.HomeConvenienceCenterModel;
import com.lanvatia.wubacountry.yicun.model.IndexBeatyPhoto;
import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.PresenterOwner;
import com.lanvatia.nflib.model.FriendListBean;

import java.util.List;

public class IndexContract {

    public interface IndexView extends PresenterOwner {
        /**
         * Takes a count alongside the friend list, unlike showIndexFriends, which receives only
         * the list.
         */
        void showIndexFriendsAt(List<FriendListBean> list,int count);

        void showIndexFriends(List<FriendListBean> list);

        void showIndexBanners(List<BannerBean> bannerbeans);

        void showIndexPhotos(List<IndexBeatyPhoto> indexBeatyPhotos);

        void showIndexTitle(String title);

        void showIndexNoMore();

        void showIndexContent();

        void showIndexLoading();

        void showIndexEmpty();

        void showIndexError();

        /**
         * Receives the item as a raw JSON string together with zone id and location strings,
         * rather than as a typed bean.
         */
        void showIndexItem(String json,String zoneid,String location);

        void hideIndexLoading();

        /**
         * This call and setIndexEnabled take a boolean state rather than coming as separate show
         * and hide calls.
         */
        void setIndexRefreshing(boolean isRefreshing);

        void showIndexTop();

        void showIndexBottom();

        void showIndexFooter();

        void showIndexNetworkError();

        void showIndexHeader();

        void showIndexHint();

        void showIndexMessage(String message);

        void showIndexGrid(List<BaseTitleGridBean> titleGridBeans);

        void showIndexSwipe();

        void setIndexEnabled(boolean isRefreshing);

        void showIndexDone();

        void showIndexRetry();

        void showConvenience(HomeConvenienceCenterModel homeConvenienceCenterModel);
    }

    public interface IndexPresenter extends BasePresenter{
        void loadIndex();

        void openIndexPage(String params, String query);

        void loadIndexMenu();

        /**
         * Opens a tab from a parameter string plus an int type, while the other open calls take
         * strings only.
         */
        void openIndexTab(String params, int type);

        void loadIndexFriends();

        void loadIndexNews();

        void loadIndexConfig();

        void loadIndexBanner();

        void openIndexLink(String params);

        void loadIndexPhotos();

        void loadIndexStatistic();

        void openIndexItem(String params);

        void loadIndexTabs();

        void loadIndexUser();

        void openIndexNotice(String noticeId);

        void loadIndexWeather();

        void loadIndexNotice();

        void loadIndexFooter();
    }



}
