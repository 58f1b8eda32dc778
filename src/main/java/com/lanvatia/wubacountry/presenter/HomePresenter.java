/*
 * Fills the home screen's sections. Each load method sends one or more network requests. Its
 * callback parses the result into the section model whose itemType matches a fixed code: 1002 for
 * headline pairs, 1003 for banners, 1004 for grid entries, 1005 for config menus, 1006 for hot
 * topics, 1007 for the news list and 1009 for reminders. It then calls a view method so the screen
 * redraws. The shared items list is exposed by getItems and searched by getItem. pageIndex tracks
 * news paging: loadIndexFooter chooses refreshNews when it is 1 and loadMoreNews otherwise, and
 * resetPageIndex sets it back to 1.
 */
package com.lanvatia.wubacountry.presenter;

import com.lanvatia.wubacountry.yicun.model.BannerBean;
import com.lanvatia.commlib.common.model.BaseTitleGridBean;
import com.lanvatia.commlib.common.model.ConfigMenu;
import com.lanvatia.wubacountry.yicun.model.VillageHomeItemModel;
import com.lanvatia.commlib.mvp.contract.DictContract;
import com.lanvatia.commlib.mvp.contract.IndexContract;
import com.lanvatia.commlib.news.model.NewsList;
import com.lanvatia.commlib.presenter.DynamicMenuPresenter;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;
import com.lanvatia.commlib.user.model.FriendMessageList;
import com.lanvatia.wubacountry.yicun.model.MessageCenterDetailInfo;
import com.lanvatia.commlib.village.model.TopicListModel;
import com.lanvatia.wubacountry.village.model.TopNews;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api.CommentApi;
import com.lanvatia.nflib.api.MenuApi;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.wubacountry.common.api.BannerApi;
import com.lanvatia.commlib.zone.model.IndexNews;

import java.util.ArrayList;
import java.util.List;

public class HomePresenter implements IndexContract.IndexPresenter, DictContract.DictView {
    private IndexContract.IndexView view;
    private DynamicMenuPresenter model;
    /**
     * This class creates this list empty and never adds to it, so getItem finds only sections
     * placed through the list that getItems returns.
     */
    private List<VillageHomeItemModel> items;
    /**
     * The 1-based news page sent with each loadNews request. A value of 1 makes loadIndexFooter
     * route to refreshNews and makes refreshNews clear the 1007 news list before adding.
     */
    private int pageIndex = 1;

    public HomePresenter(IndexContract.IndexView view) {
        this.items = new ArrayList<>();
        // This presenter is passed in as the DictContract.DictView of DynamicMenuPresenter, and
        // loadIndexConfig delegates to it.
        this.model = new DynamicMenuPresenter(this);
        this.view = view;
    }

    /**
     * Loads the page at pageIndex, 20 items per page, for the column and appends it to section
     * 1007. The 1002 headline pairs are rebuilt from this page alone, replacing any earlier pairs.
     */
    private void loadMoreNews(final String columnId) {
        // The city code is read from the citycode preference; a blank value falls back to
        // UserSession.defaultCityCode.
        String cityCode = PreferenceHelper.getInstance().getStringPref("citycode", "");
        if (StringUtils.isBlank(cityCode)) {
            cityCode = UserSession.defaultCityCode;
        }
        //行政域相关新闻
        CommentApi.loadNews(pageIndex + "", "20", cityCode, columnId, "homepage", ApiUrls.websiteCode, 0, new NetCallback(false, NetCallback.INDEX_CACHETIME) {
            @Override
            public void onResponse(int errno, JSONObject object, String errdesc, int id) {
                if (errno == 0) {
                    List<TopNews> topNews = new ArrayList<>();
                    List<IndexNews> indexNews = new ArrayList<>();
                    JSONArray jsonArray = object.getJSONArray("list");
                    for (int i = 0; i < jsonArray.size(); i++) {
                        indexNews.add(jsonArray.getJSONObject(i).toJavaObject(IndexNews.class));
                    }
                    // Titles are grouped two per TopNews. With 5 items, i takes 0, 2 and 4, giving
                    // the pairs (0,1), (2,3) and (4,""); the missing second title throws
                    // IndexOutOfBoundsException and is set to an empty string.
                    for (int i = 0; i < indexNews.size(); i += 2) {
                        TopNews t = new TopNews();
                        t.title = new String[2];
                        t.title[0] = indexNews.get(i).title;
                        try {
                            t.title[1] = indexNews.get(i + 1).title;
                        } catch (IndexOutOfBoundsException e) {
                            t.title[1] = "";
                        }
                        topNews.add(t);
                    }
                    // The headline pairs are cleared before adding, so they always reflect only
                    // the latest page.
                    getItem(1002).topNews.clear();
                    getItem(1002).topNews.addAll(topNews);
                    getItem(1007).news.addAll(NewsList.converToList(jsonArray));
                    // pageIndex advances only on success, so a failed request asks for the same
                    // page on the next call.
                    pageIndex++;
                    view.showIndexDone();
                }
            }
        });
    }

    /**
     * 刷新数据
     */
    private void refreshNews(final String columnId) {
        // Sends the same request as loadMoreNews at the current pageIndex, apart from the last
        // numeric argument. After the response it calls loadMoreNews with an unchanged pageIndex,
        // whether or not this request succeeded, so only that second call advances the page.
        String cityCode = PreferenceHelper.getInstance().getStringPref("citycode", "");
        if (StringUtils.isBlank(cityCode)) {
            cityCode = UserSession.defaultCityCode;
        }
        //行政域相关新闻
        CommentApi.loadNews(pageIndex + "", "20", cityCode, columnId, "homepage", ApiUrls.websiteCode, 1, new NetCallback(false, NetCallback.INDEX_CACHETIME) {
            @Override
            public void onResponse(int errno, JSONObject object, String errdesc, int id) {
                if (errno == 0) {
                    List<TopNews> topNews = new ArrayList<>();
                    List<IndexNews> indexNews = new ArrayList<>();
                    JSONArray jsonArray = object.getJSONArray("list");
                    for (int i = 0; i < jsonArray.size(); i++) {
                        indexNews.add(jsonArray.getJSONObject(i).toJavaObject(IndexNews.class));
                    }
                    for (int i = 0; i < indexNews.size(); i += 2) {
                        TopNews t = new TopNews();
                        t.title = new String[2];
                        t.title[0] = indexNews.get(i).title;
                        try {
                            t.title[1] = indexNews.get(i + 1).title;
                        } catch (IndexOutOfBoundsException e) {
                            t.title[1] = "";
                        }
                        topNews.add(t);
                    }
                    getItem(1002).topNews.clear();
                    getItem(1002).topNews.addAll(topNews);
                    //刷新
                    if (pageIndex == 1) {
                        getItem(1007).news.clear();
                    }
                    getItem(1007).news.addAll(NewsList.converToList(jsonArray));
                }
                // Runs outside the errno check, so the follow-up request is sent even when this
                // one failed.
                loadMoreNews(columnId);
            }
        });
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void loadIndex() {
        //更新活跃度
        ResumeApi.getActiveScore(UserSession.getUserId(), new NetCallback() {
            @Override
            public void onResponse(int errno, JSONObject object, String errdesc, int id) {
                if (errno == 0 && !object.isEmpty()) {
                    String score = object.getString("score");
                    PreferenceHelper.getInstance().putStringPref("activevalue", score);
                } else {
                    PreferenceHelper.getInstance().putStringPref("activevalue", "0");
                }
                view.showIndexNoMore();
            }
        });
    }

    @Override
    public void loadIndexNotice() {
        // Requests config menu "12" for the user's area. A null response or a missing list leaves
        // menu empty, so section 1005 is cleared rather than keeping old entries.
        MenuApi.getConfigMenu(UserSession.getAreaId(), "12", new NetTypedCallback<ConfigMenu>(false, NetCallback.INDEX_CACHETIME) {
            @Override
            public void onResult(int code, ConfigMenu ret, String msg, int id) {
                List menu = new ArrayList<>();
                if (ret != null) {
                    List<ConfigMenu.ListBean> list = ret.list;
                    if (list != null) {
                        menu.addAll(ConfigMenu.getSortMenus(list));
                    }
                }
                getItem(1005).configMenus.clear();
                getItem(1005).configMenus.addAll(menu);
                view.showIndexError();
            }
        });
    }

    @Override
    public void loadIndexFooter() {
        // Reads the homepage columns and uses only the first one. News loading starts only when
        // that column's alias is topline. An empty or missing column list signals the view
        // directly. A null alias or any parse error is caught and printed, and the view then gets
        // no callback.
        CommentApi.getColumns(ApiUrls.websiteCode, "homepage", new NetCallback(true) {
            @Override
            public void onResponse(int errno, JSONObject object, String errdesc, int id) {
                if (errno == 0) {
                    try {
                        JSONArray colomns = object.getJSONArray("colomns");
                        if (colomns != null && colomns.size() > 0) {
                            if (colomns.size() > 0) {
                                JSONObject column = colomns.getJSONObject(0);
                                String alias = column.getString("alias");
                                if (alias.equals("topline")) {
                                    if (pageIndex == 1) {
                                        refreshNews(column.getString("id"));
                                    } else {
                                        loadMoreNews(column.getString("id"));
                                    }
                                }
                            }
                        } else {
                            view.showIndexDone();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void loadIndexMenu() {

    }

    @Override
    public void loadIndexBanner() {

    }

    @Override
    public void loadIndexPhotos() {
        // 图文列表一级栏目
        CommentApi.getColumns(ApiUrls.websiteCode, "yicunshouye", new NetCallback(true, NetCallback.INDEX_CACHETIME) {
            @Override
            public void onResponse(int errno, JSONObject object, String errdesc, int requestId) {
                if (errno == 0) {
                    JSONArray colomns = object.getJSONArray("colomns");
                    if (colomns != null && colomns.size() > 0) {
                        try {
                            for (int j = 0; j < colomns.size(); j++) {
                                JSONObject jsonObject = colomns.getJSONObject(j);
                                if ("rukoupeizhi".equals(jsonObject.getString("alias"))) {
                                    String columnId = jsonObject.getString("id");
                                    String cityCode = PreferenceHelper.getInstance().getStringPref("citycode", "");  //获取城市编码
                                    if (StringUtils.isBlank(cityCode)) {
                                        cityCode = UserSession.defaultCityCode;
                                    }
                                    CommentApi.getArticleList(true, cityCode, columnId, "yicunshouye", 1, 10, new NetCallback(true, NetCallback.INDEX_CACHETIME) {
                                        @Override
                                        public void onResponse(int errno, JSONObject object, String errdesc, int id) {
                                            List<BaseTitleGridBean> list = new ArrayList<>();
                                            if (errno == 0) {
                                                JSONArray jsonArray = object.getJSONArray("list");
                                                int size = jsonArray.size();
                                                for (int i = 0; i < size; i++) {
                                                    JSONObject jobj = jsonArray.getJSONObject(i);
                                                    BaseTitleGridBean beans = new BaseTitleGridBean();
                                                    // Each article maps onto the grid entry as follows:
                                                    // title becomes TitleName, url becomes itemscode,
                                                    // subhead becomes content, and sort keeps its
                                                    // integer value.
                                                    beans.TitleName = jobj.getString("title");
                                                    beans.itemscode = jobj.getString("url");
                                                    beans.content = jobj.getString("subhead");
                                                    beans.sort = jobj.getIntValue("sort");
                                                    // coverimg holds a JSON array in string form. Its
                                                    // first element becomes the icon, and a missing or
                                                    // empty array gives an empty URL.
                                                    JSONArray array = JSON.parseArray(jobj.getString("coverimg"));
                                                    if (array == null || array.isEmpty()) {
                                                        beans.iconUrl = "";
                                                    } else {
                                                        beans.iconUrl = array.getString(0);
                                                    }
                                                    list.add(beans);
                                                }
                                            }
                                            // This runs even when errno is nonzero, so a failed
                                            // article request leaves the grid empty.
                                            getItem(1004).gridMenus.clear();
                                            getItem(1004).gridMenus.addAll(list);
                                            view.showIndexTop();
                                        }
                                    });
                                } else {
                                    view.showIndexTop();
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    view.showIndexTop();
                }
            }
        });
    }

    @Override
    public void loadIndexNews() {

    }

    @Override
    public void loadIndexTabs() {

    }

    @Override
    public void loadIndexConfig() {
        model.loadSavedMenu();
    }

    @Override
    public void loadIndexUser() {
    }

    @Override
    public void loadIndexWeather() {
    }

    @Override
    public void loadIndexStatistic() {
        //通知
        NflibApi.getAssistantInfo("yicunxinshouyindao", new NetTypedCallback<ZiDian>() {
            @Override
            public void onResult(int code, ZiDian ret, String msg, int id) {
                if (code == 0) {
                    getItem(1009).defaultMsg = ret;
                    view.showIndexNetworkError();
                }
            }
        });
        // A logged-in user gets three independent requests, each asking for a single item on page
        // 1. Their callbacks can arrive in any order, and each one sets its own reminder field and
        // signals the view separately.
        if (UserSession.isLoggedIn()) {
            //@我 提醒
            ResumeApi.getMessageList(0, "atme", UserSession.getUserId(), "1", "1", new NetCallback() {
                @Override
                public void onResponse(int errno, JSONObject object, String errdesc, int id) {
                    if (errno == 0) {
                        MessageCenterDetailInfo remindData = object.toJavaObject(MessageCenterDetailInfo.class);
                        List<MessageCenterDetailInfo.ListBean> list = remindData.list;
                        if (list != null && list.size() > 0) {
                            MessageCenterDetailInfo.ListBean msg = remindData.list.get(0);
                            // A reminder is kept only when its infoid is non-blank and not "0".
                            // Otherwise the earlier value of msgOne stays in place.
                            if (!StringUtils.isBlank(msg.infoid) && !"0".equals(msg.infoid)) {
                                getItem(1009).msgOne = msg;
                                view.showIndexNetworkError();
                            }
                        }
                    }
                }
            });
            ResumeApi.getMessageList(0, "gf", UserSession.getUserId(), "1", "1", new NetCallback() {
                @Override
                public void onResponse(int errno, JSONObject object, String errdesc, int id) {
                    if (errno == 0) {
                        MessageCenterDetailInfo remindData = object.toJavaObject(MessageCenterDetailInfo.class);
                        List<MessageCenterDetailInfo.ListBean> list = remindData.list;
                        if (list != null && list.size() > 0) {
                            MessageCenterDetailInfo.ListBean msg = remindData.list.get(0);
                            // Uses the same infoid check as the @me reminder, but stores into
                            // msgTwo and signals through showIndexSwipe.
                            if (!StringUtils.isBlank(msg.infoid) && !"0".equals(msg.infoid)) {
                                getItem(1009).msgTwo = msg;
                                view.showIndexSwipe();
                            }
                        }
                    }
                }
            });

            // 好友  提醒
            ResumeApi.getFriendMessageList(UserSession.getUserId(), "1", "1", new NetTypedCallback<FriendMessageList>() {

                @Override
                public void onResult(int code, FriendMessageList model, String msg, int id) {
                    // This callback checks the body rather than the result code, so any non-null
                    // model with messages is used.
                    if (model != null) {
                        List<FriendMessageList.Message> list = model.list;
                        if (list != null && list.size() > 0) {
                            getItem(1009).msgThree = model.list.get(0);
                            view.showIndexHint();
                        }
                    }
                }
            });
        } else {
            // When logged out, all three reminders are cleared together with a single view signal,
            // so no reminders from a previous login remain.
            getItem(1009).msgOne = null;
            getItem(1009).msgTwo = null;
            getItem(1009).msgThree = null;
            view.showIndexBottom();
        }
    }

    @Override
    public void loadIndexFriends() {
        // The area falls back in order: the areaid preference, then the citycode preference, then
        // UserSession.defaultCityCode.
        String area = PreferenceHelper.getInstance().getStringPref("areaid", "");
        if (StringUtils.isBlank(area)) {
            area = PreferenceHelper.getInstance().getStringPref("citycode", "");
            if (StringUtils.isBlank(area)) {
                area = UserSession.defaultCityCode;
            }
        }
        BannerApi.getBanners(area, new NetCallback() {
            @Override
            public void onResponse(int errno, JSONObject object, String errdesc, int requestId) {
                // The list starts empty and is always stored and passed to the view. An error or a
                // missing list therefore clears the banners instead of leaving the old ones.
                List<BannerBean> list = new ArrayList<>();
                if (errno == 0) {
                    if (object.getJSONArray("list") != null) {
                        JSONArray banners = object.getJSONArray("list");
                        int length = banners.size();
                        for (int i = 0; i < length; i++) {
                            BannerBean bean = new BannerBean();
                            JSONObject jsonObject = banners.getJSONObject(i);
                            bean.columnid = jsonObject.getString("columnid");
                            bean.id = jsonObject.getString("id");
                            bean.infotype = jsonObject.getString("infotype");
                            bean.url = jsonObject.getString("url");
                            // coverimg is parsed as a string array and its first entry becomes the
                            // image. An empty or missing array leaves image unset.
                            List<String> datas = JSON.parseArray(banners.getJSONObject(i).getString("coverimg"), String.class);
                            if (datas != null && datas.size() > 0) {
                                bean.image = datas.get(0);
                            }
                            list.add(bean);
                        }
                    }
                }
                if (getItem(1003) != null) {
                    getItem(1003).banners.clear();
                    getItem(1003).banners.addAll(list);
                }
                view.showIndexBanners(list);
            }
        });
    }

    public void loadHotTopics() {
        // Asks for page 1 with 20 themes of type cunzhuangguihua, using the area code that
        // getAreaCodeByLevel returns at level 2. The loading indicator is hidden on every
        // response, but section 1006 changes only on success with a non-null list.
        NflibApi.getThemeList(StringUtils.getAreaCodeByLevel(UserSession.getAreaId(), 2), 1, 20, "cunzhuangguihua", new NetTypedCallback<TopicListModel>() {

            @Override
            public void onResult(int errno, TopicListModel model, String errdesc, int id) {
                if (errno == 0) {
                    if (model.list != null) {
                        getItem(1006).hotTopics.clear();
                        getItem(1006).hotTopics.addAll(model.list);
                    }
                }
                view.hideIndexLoading();
            }
        });
    }

    @Override
    public void openIndexTab(final String columnId, final int itemType) {
        // Loads the menu configured under columnId into the section named by itemType. Each entry
        // becomes ItemBean(name, code, first icon or ""). A failed or empty result leaves the
        // section unchanged and sends no view signal.
        MenuApi.getConfigMenu(UserSession.getAreaId(), columnId, new NetTypedCallback<ConfigMenu>(true, NetCallback.INDEX_CACHETIME) {
            @Override
            public void onResult(int code, ConfigMenu ret, String msg, int id) {
                if (code == 0 && ret != null) {
                    if (ret.list != null && ret.list.size() > 0) {
                        List<ItemBean> menu = new ArrayList<>(4);
                        for (ConfigMenu.ListBean bean : ret.list) {
                            List<String> icon = bean.icon;
                            String iconUrl = icon != null && icon.size() > 0 ? bean.icon.get(0) : "";
                            menu.add(new ItemBean(bean.name, bean.code, iconUrl));
                        }
                        getItem(itemType).menus.clear();
                        getItem(itemType).menus.addAll(menu);
                        view.showIndexContent();
                    }
                }
            }
        });
    }

    @Override
    public void openIndexItem(String URL) {

    }

    @Override
    public void openIndexPage(String type, String menuJson) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void start() {

    }

    @Override
    public void showDict(ZiDian model) {

    }

    @Override
    public void openIndexLink(String link) {

    }

    /**
     * Does a linear search and returns the first section with the given itemType. When none
     * matches, it returns a new VillageHomeItemModel(0) that is not stored in items, so anything
     * written through it is not kept.
     */
    public VillageHomeItemModel getItem(int type) {
        for (VillageHomeItemModel model : items) {
            if (model.itemType == type) {
                return model;
            }
        }
        return new VillageHomeItemModel(0);
    }

    public List<VillageHomeItemModel> getItems() {
        return items;
    }

    /**
     * The next loadIndexFooter call will then go through refreshNews and clear the news list.
     */
    public void resetPageIndex() {
        pageIndex = 1;
    }

    @Override
    public void openIndexNotice(String columnId) {
        String cityCode = PreferenceHelper.getInstance().getStringPref("citycode", "");
        if (StringUtils.isBlank(cityCode)) {
            cityCode = UserSession.defaultCityCode;
        }
        // Loads slider adverts for the city and column, mapping each entry directly onto
        // BannerBean. On success section 1003 is replaced and the list is passed to the view. A
        // missing adverts array or a mapping error is caught and printed, and the view gets no
        // callback.
        CommentApi.getBanners(cityCode, ApiUrls.websiteCode, "slider", columnId, new NetCallback(true) {
            @Override
            public void onResponse(int errno, JSONObject object, String errdesc, int id) {
                if (errno == 0) {
                    try {
                        List<BannerBean> list = new ArrayList<BannerBean>();
                        JSONArray datas = object.getJSONArray("adverts");
                        for (int i = 0; i < datas.size(); i++) {
                            BannerBean bean = datas.getJSONObject(i).toJavaObject(BannerBean.class);
                            list.add(bean);
                        }
                        getItem(1003).banners.clear();
                        getItem(1003).banners.addAll(list);
                        view.showIndexBanners(list);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
