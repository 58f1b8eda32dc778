package com.lanvatia.commlib.topnews.contract;

import com.lanvatia.commlib.news.model.NewsList;
import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.PresenterOwner;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.wubacountry.village.model.TopNews;

/**
 * The local news: its channels (a dictionary), the user's headline account, the news.
 */
public interface NewsColumnsContract {

    interface NewsColumnsView extends PresenterOwner {
        void onTopNewsLoaded(TopNews topNews);

        void showNews(NewsList newsList);

        void onDictLoaded(ZiDian ziDian);
    }

    interface NewsColumnsPresenter extends BasePresenter {
        void loadTopNews();

        void loadDict(String code);

        void loadDictionary(String code);
    }
}
