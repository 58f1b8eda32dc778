/*
 * Links the home screen view to its presenter. The presenter loads the banner by code and the
 * whole home page, and it opens channels, links, details, menus and sections from string keys. The
 * view receives the results as a title, banner and photo lists, friends, a statistic, a partner
 * and a config menu.
 */
package com.lanvatia.commlib.mvp.contract;

import android.content.Context;

import com.lanvatia.commlib.common.model.ConfigMenu;
import com.lanvatia.wubacountry.yicun.model.IndexBeatyPhoto;
import com.lanvatia.commlib.common.model.IndexStatistic;
import com.lanvatia.commlib.common.model.Parterner;
import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.PresenterOwner;
import com.lanvatia.nflib.model.FriendListBean;

import java.util.List;

public interface HomeContract {
    interface HomeView extends PresenterOwner{

        void showTitle(String title);

        void showBanners(List<IndexBeatyPhoto> indexBeatyPhotos);

        void showPhotos(List<IndexBeatyPhoto> indexBeatyPhotos);

        void showFriends(List<FriendListBean> friends);

        void showStatistic(IndexStatistic indexStatistic);

        void showPartner(Parterner.PartnersBean partnersBean);

        void showMenu(ConfigMenu configMenu);

    }

    interface HomePresenter extends BasePresenter {

        void loadBanner(String code);

        void loadHome();

        void openChannel(String channel);

        void openLink(String link);

        void openDetail(String id);

        void openMenu(String menu);

        void openSection(String code);

        /**
         * The only presenter call here that takes an Android Context, which the caller supplies
         * along with the title and url to share.
         */
        void shareContent(Context context, String title, String url);

    }
}
