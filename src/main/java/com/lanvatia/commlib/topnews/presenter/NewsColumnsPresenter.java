package com.lanvatia.commlib.topnews.presenter;

import com.lanvatia.commlib.headline.api.NewsApi;
import com.lanvatia.commlib.topnews.contract.NewsColumnsContract;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.wubacountry.village.model.TopNews;

/**
 * Loads the news channels from the server's dictionaries and the user's headline account.
 */
public class NewsColumnsPresenter implements NewsColumnsContract.NewsColumnsPresenter {
    private final NewsColumnsContract.NewsColumnsView view;

    public NewsColumnsPresenter(NewsColumnsContract.NewsColumnsView view) {
        this.view = view;
    }

    @Override
    public void start() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void loadTopNews() {
        NewsApi.getTopNews(UserSession.getUserId(), new NetTypedCallback<TopNews>(true) {
            @Override
            public void onResult(int code, TopNews data, String msg, int id) {
                if (code == 0) {
                    view.onTopNewsLoaded(data);
                }
            }
        });
    }

    /**
     * One dictionary (the channels) as it is.
     */
    @Override
    public void loadDict(String code) {
        NflibApi.getAssistantInfo(code, new NetTypedCallback<ZiDian>(true) {
            @Override
            public void onResult(int state, ZiDian data, String msg, int id) {
                if (state == 0 && data != null && data.result != null) {
                    view.onDictLoaded(data);
                }
            }
        });
    }

    /**
     * The categories of a dictionary, each given with its entries.
     */
    @Override
    public void loadDictionary(String code) {
        NflibApi.getAssistantInfo(code, new NetTypedCallback<ZiDian>(true) {
            @Override
            public void onResult(int state, ZiDian data, String msg, int requestId) {
                if (state != 0 || data == null || data.result == null) {
                    return;
                }
                for (ResultBean category : data.result) {
                    NflibApi.getByType("" + category.id, new NetTypedCallback<ZiDian>(true) {
                        @Override
                        public void onResult(int state, ZiDian items, String msg, int id) {
                            if (state == 0 && items != null && items.result != null) {
                                items.name = category.name;
                                view.onDictLoaded(items);
                            }
                        }
                    });
                }
            }
        });
    }
}
