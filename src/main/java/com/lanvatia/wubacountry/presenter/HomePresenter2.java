package com.lanvatia.wubacountry.presenter;

import com.lanvatia.commlib.common.model.ConfigMenu;
import com.lanvatia.commlib.common.model.HomeConvenienceCenterModel;
import com.lanvatia.commlib.common.model.HomeMsgModel;
import com.lanvatia.commlib.common.model.MsgListModel;
import com.lanvatia.commlib.news.model.NewsList;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;
import com.lanvatia.wubacountry.yicun.model.MessageCenterDetailInfo;
import com.lanvatia.commlib.village.model.TopicListModel;
import com.lanvatia.nflib.api.CommentApi;
import com.lanvatia.nflib.api.MenuApi;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.wubacountry.home.contract.HomeContract;
import com.lanvatia.wubacountry.yicun.model.HomeItemModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the home screen. Each loader fills one of the item models created in the
 * constructor, found by its style number, and then tells the view to refresh.
 */
public class HomePresenter2 implements HomeContract.Presenter {
    private HomeContract.HomeView view;
    private List<HomeMsgModel> homeMessages = new ArrayList<>();  //消息列表缓存

    private HomeItemModel itemModels;
    private final int firstPage = 1;
    private int page = 1;   //列表的页数

    /**
     * The four item models must exist before any loader runs, because every callback looks them up
     * by style number (1, 2, 4, 3) and uses the result without a null check. They are added in
     * that order.
     */
    public HomePresenter2(HomeContract.HomeView view) {
        this.view = view;
        itemModels = new HomeItemModel();
        HomeItemModel.ItemModel bannerModel = new HomeItemModel.ItemModel(1);
        HomeItemModel.ItemModel btnModel = new HomeItemModel.ItemModel(2);
        HomeItemModel.ItemModel comStyle = new HomeItemModel.ItemModel(4);
        HomeItemModel.ItemModel messageStyle = new HomeItemModel.ItemModel(3);
        itemModels.getItemModels().add(bannerModel);
        itemModels.getItemModels().add(btnModel);
        itemModels.getItemModels().add(comStyle);
        itemModels.getItemModels().add(messageStyle);
    }

    @Override
    public void loadData() {
        loadGridMenus();        // 菜单
        loadActivityScore();    // 村民活跃积分
        loadConvenienceCenter();    // 便民服务中心店铺信息
        loadMessages();    //消息列表
        page = firstPage;
        loadColumns();
        loadHotTopics();  //热门话题
    }


    @Override
    public void start() {

    }


    protected void loadGridMenus() {
        MenuApi.getConfigMenu(UserSession.getAreaId(), "1", new NetTypedCallback<ConfigMenu>(true, NetCallback.INDEX_CACHETIME) {
            @Override
            public void onResult(int errno, ConfigMenu resultBean, String errmsg, int id) {
                // The view is refreshed even on error or an empty list. The old grid menus then
                // stay as they were.
                if (errno == 0 && resultBean != null) {
                    if (resultBean.list != null && resultBean.list.size() > 0) {
                        List<ItemBean> menuList = new ArrayList<>(4);
                        for (ConfigMenu.ListBean item : resultBean.list) {
                            String url = "";
                            List<String> icons = item.icon;
                            // Only the first icon is used. A menu with no icons gets an empty url.
                            if (icons != null && icons.size() > 0) {
                                url = item.icon.get(0);
                            }
                            ItemBean itemBean = new ItemBean(item.name, item.code, url);
                            menuList.add(itemBean);
                        }
                        itemModels.findItemModelByStyle(1).setGridMenus(menuList);
                    }
                }
                view.refreshItems();
            }
        });
    }

    protected void loadActivityScore() {
        ResumeApi.getActivityScore(UserSession.getUserId(), new NetCallback() {
            @Override
            public void onResponse(int errno, JSONObject result, String errstr, int id) {
                int scoreInt = 0;
                // Any failure stores "0" in the "activevalue" preference, so a later read never
                // sees a score left over from an earlier user or session.
                if (errno == 0 && !result.isEmpty()) {
                    String score = result.getString("score");
                    scoreInt = Integer.parseInt(score);
                    itemModels.findItemModelByStyle(1).setActivityValue(scoreInt);
                    PreferenceHelper.getInstance().putStringPref("activevalue", scoreInt + "");
                } else {
                    PreferenceHelper.getInstance().putStringPref("activevalue", "0");
                }
                itemModels.findItemModelByStyle(1).setActivityValue(scoreInt);
                view.refreshItems();
            }
        });
    }

    public void loadConvenienceCenter() {
        NflibApi.getAssistantInfo("huangye_bianminfuwuzhongxin", new NetCallback(false) {
            @Override
            public void onResponse(int errno, JSONObject json, String errstr, int requestId) {
                if (errno == 0) {
                    try {
                        // The nearby-store request is sent only for the entry whose code matches.
                        // The outer callback calls refreshItems before that inner request returns.
                        ZiDian ziDian = json.toJavaObject(ZiDian.class);
                        for (ResultBean resultBean : ziDian.result) {
                            if ("fenlei_bianminfuwuzhongxin".equals(resultBean.code)) {
                                NflibApi.getAreaLives(UserSession.position.longitude+"", UserSession.position.latitue+"", "1",
                                        "10", ApiUrls.typeSecond, resultBean.id + "", UserSession.getAreaId(), "bianminfuwuyuan", new NetCallback() {
                                            @Override
                                            public void onResponse(int errno, JSONObject result, String errstr, int id) {
                                                if(errno==0&&result!=null){
                                                    JSONArray businessList = result.getJSONArray("list");
                                                    long newTimeLong =0l;
                                                    if(businessList!=null&&businessList.size()>0){
                                                        for(int j=0;j<businessList.size();j++){
                                                            JSONObject businessItem = businessList.getJSONObject(j);
                                                            long timeLong = businessItem.getLongValue("addtime");
                                                            // 保留添加时间最新的店铺
                                                            if(timeLong>=newTimeLong){
                                                                String latitude = businessItem.getString("latitude");
                                                                String longitude = businessItem.getString("longitude");
                                                                String distanceDesc = businessItem.getString("distanceDesc");
                                                                String businessName = businessItem.getString("businessName");
                                                                String categoriesname = businessItem.getString("categoriesname");
                                                                String address = businessItem.getString("address");
                                                                String businessID = businessItem.getString("id");
                                                                itemModels.findItemModelByStyle(1).setHomeConvenienceCenterModel(new HomeConvenienceCenterModel(latitude,longitude,distanceDesc,businessName+categoriesname,address,businessID));
                                                                newTimeLong=timeLong;
                                                            }
                                                        }
                                                    }else{
                                                        itemModels.findItemModelByStyle(1).setHomeConvenienceCenterModel(null);
                                                    }
                                                }
                                                view.refreshItems();
                                            }
                                        });
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                view.refreshItems();
            }
        });
    }

    public void loadMessages() {
        ResumeApi.loadHomeMessages(new NetTypedCallback<MsgListModel>() {
            @Override
            public void onResult(int errno, MsgListModel resultBean, String errstr, int id) {
                // The cache is replaced only on success. On failure, loadMessageCenter merges the
                // previous cached list.
                if (errno == 0) {
                    homeMessages.clear();
                    homeMessages.addAll(resultBean.converToHomeMsg());
                }
                loadMessageCenter();
            }
        });
    }


    public void loadColumns() {
        CommentApi.getHomeColumns(ApiUrls.websiteCode, "homepage", new NetCallback(true) {
            @Override
            public void onResponse(int errno, JSONObject result, String errstr, int id) {
                boolean requested = false;
                if(errno==0){
                    try {
                        JSONArray columnList = result.getJSONArray("colomns");
                        if (columnList != null&&columnList.size()>0) {
                            // Only the first column with alias "topline" is used, because the loop
                            // breaks after it.
                            for (int i = 0,listSize = columnList.size(); i < listSize; i++) {
                                JSONObject jsonObject = columnList.getJSONObject(i);
                                String alias = jsonObject.getString("alias");
                                if (alias.equals("topline")) {
                                    // On the first page the list is refreshed. Otherwise the next
                                    // page is appended.
                                    if (page == firstPage) {
                                        refreshNews(jsonObject.getString("id"));
                                    } else {
                                        loadNews(jsonObject.getString("id"));
                                    }
                                    requested = true;
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (!requested) view.onNewsLoaded();
            }
        });
    }

    public List<HomeItemModel.ItemModel> getItemModels() {
        return itemModels.getItemModels();
    }

    private void loadNews(String columLisId) {
        // If no city code is saved, or it is blank, the session default is used.
        String ctyCode = PreferenceHelper.getInstance().getStringPref("citycode", "");
        if (StringUtils.isBlank(ctyCode)) ctyCode = UserSession.defaultCityCode;
        // Requests 20 items for the current page with flag 0. page advances only on success, so a
        // failed page is requested again next time. New items are appended, never replacing
        // existing ones.
        CommentApi.loadNews(page + "", "20", ctyCode, columLisId, "homepage", ApiUrls.websiteCode, 0, new NetCallback(false, NetCallback.INDEX_CACHETIME) {
            @Override
            public void onResponse(int errno, JSONObject result, String errstr, int requestId) {
                if (errno == 0) {
                    List<NewsList.News> loadedNews = new ArrayList<>();
                    JSONArray jsonArray = null;
                    jsonArray = result.getJSONArray("list");
                    for (int i = 0; i < jsonArray.size(); i++) {
                        NewsList.News item = new NewsList.News();
                        JSONObject itemObj = jsonArray.getJSONObject(i);
                        item.id = itemObj.getString("id");
                        item.title = itemObj.getString("title");
                        item.infotype = itemObj.getString("infotype");
                        item.adduserid = itemObj.getString("adduserid");
                        item.top = itemObj.getString("top");
                        item.recommend = itemObj.getString("recommend");
                        item.coverimg = JSON.parseArray(itemObj.getString("coverimg"), String.class);
                        item.author = itemObj.getString("author");
                        loadedNews.add(item);
                    }
                    page++;
                    itemModels.findItemModelByStyle(3).getNews().addAll(loadedNews);
                }
                // The view is notified on failure too, so it can stop its loading indicator.
                view.onNewsLoaded();
            }
        });
    }


    private void refreshNews(String columLisId) {
        String ctyCode = PreferenceHelper.getInstance().getStringPref("citycode", "");
        if (StringUtils.isBlank(ctyCode)) ctyCode = UserSession.defaultCityCode;
        // Same request as loadNews but with flag 1, and page is not advanced here.
        CommentApi.loadNews(page + "", "20", ctyCode, columLisId, "homepage", ApiUrls.websiteCode, 1, new NetCallback(false, NetCallback.INDEX_CACHETIME) {
            @Override
            public void onResponse(int errno, JSONObject result, String errstr, int requestId) {
                if (errno == 0) {
                    List<NewsList.News> loadedNews = new ArrayList<>();
                    JSONArray jsonArray = null;
                    jsonArray = result.getJSONArray("list");
                    for (int i = 0; i < jsonArray.size(); i++) {
                        NewsList.News item = new NewsList.News();
                        JSONObject itemObj = jsonArray.getJSONObject(i);
                        item.id = itemObj.getString("id");
                        item.title = itemObj.getString("title");
                        item.infotype = itemObj.getString("infotype");
                        item.adduserid = itemObj.getString("adduserid");
                        item.top = itemObj.getString("top");
                        item.recommend = itemObj.getString("recommend");
                        item.coverimg = JSON.parseArray(itemObj.getString("coverimg"), String.class);
                        item.author = itemObj.getString("author");
                        loadedNews.add(item);
                    }
                    //先刷新
                    if (page == firstPage) {
                        itemModels.findItemModelByStyle(3).getNews().clear();
                    }

                    itemModels.findItemModelByStyle(3).getNews().addAll(loadedNews);
                }
                // Always chained, even on error. loadNews requests the same page number and is the
                // only place page is incremented.
                loadNews(columLisId);
            }
        });
    }


    //热门话题
    public void loadHotTopics() {
        // Always the first page of 20 topics. The area id is truncated with truncateAreaCode
        // before the request.
        NflibApi.getThemeList(StringUtils.truncate(UserSession.getAreaId(), 2), 1, 20, "cunzhuangguihua", new NetTypedCallback<TopicListModel>() {
            @Override
            public void onResult(int errno, TopicListModel resultBean, String errstr, int id) {
                // On error, or when the list is null, the previous topics are kept.
                if (errno == 0) {
                    if (resultBean.list != null)
                        itemModels.findItemModelByStyle(4).setHotTopicModels(resultBean.list);
                }
                view.onTopicsLoaded();
            }
        });
    }

    public void loadMessageCenter() {
        HomeItemModel.ItemModel messageStyle = itemModels.findItemModelByStyle(2);

        // Category 0 with info id "atme", page "1", size "10", type "party".
        int categoryId = 0;
        String infoIds = "atme";
        ResumeApi.loadMessageCenterList(categoryId, infoIds, UserSession.getUserId(), "1", "party", "10", new NetCallback() {
            @Override
            public void onResponse(int errno, JSONObject result, String errstr, int requestId) {
                // The list is rebuilt as the cached homeMessages first, followed by the detail
                // entries. On error it is left untouched.
                if (errno == 0) {
                    messageStyle.getMsgModels().clear();
                    messageStyle.getMsgModels().addAll(homeMessages);
                    MessageCenterDetailInfo info = result.toJavaObject(MessageCenterDetailInfo.class);
                    if (info.list != null && !info.list.isEmpty()) {
                        for (MessageCenterDetailInfo.ListBean detail : info.list) {
                            HomeMsgModel homeMsgModel = new HomeMsgModel(detail.id, detail.type, detail.infoid,
                                    detail.title, detail.messagebody, detail.type, detail.addtime);
                            messageStyle.getMsgModels().add(homeMsgModel);
                        }
                    }
                }
                view.onMessagesLoaded();
            }
        });
    }



    @Override
    public void onDestroy() {

    }

    /**
     * This is the next page loadNews will request. It is back to firstPage after loadData.
     */
    public int getPage() {
        return page;
    }
}
