/*
 * Drives the second-level home tab, a fixed list of four items in which the last one shows the
 * feed of the currently selected category. The menu dictionary arrives through showDict, which
 * picks the first category; loadCategoryFeed then cancels every request carrying requestTag and
 * sends the selected category to one of several loaders. Each loader writes into friendList, which
 * the last item shares by reference, sets that item's type to pick a layout (5 for empty), and
 * calls view.onLoadComplete. Feed-style loaders page with the lastId cursor and news-style loaders
 * page with pageNum; refresh and reset put both back to the first page. Separately,
 * loadToplineChannel chains to loadTopNews and appendTopNews to fill the top-news item, and
 * loadHotTopics fills the hot-topic item.
 */
package com.lanvatia.wubacountry.presenter;

import android.text.TextUtils;

import com.lanvatia.commlib.common.model.HomeBeautyItemModel;
import com.lanvatia.commlib.mvp.contract.DictContract;
import com.lanvatia.commlib.presenter.DynamicMenuPresenter;
import com.lanvatia.commlib.news.model.NewsList;
import com.lanvatia.commlib.village.model.TopicListModel;
import com.lanvatia.nflib.api.CommentApi;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.utils.ValidUtils;
import com.lanvatia.poverty.api.PovertyApi;
import com.lanvatia.wubacountry.home.contract.CountryHomeContract;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;

/**
 * 首页二级tab页面加载占位视图Presenter
 */

public class CountryHomePresenter implements CountryHomeContract.Presenter, DictContract.DictView {

    private CountryHomeContract.View view;
    /**
     * Receives this presenter as its DictContract.DictView; showDict is the callback where
     * dictionary results are handled here.
     */
    private DynamicMenuPresenter loader;

    /**
     * The same list object is attached to the last beauty item, so loaders must clear and addAll
     * in place; assigning a new list would leave the item pointing at the old one.
     */
    private List<FriendListBean> friendList = new ArrayList<>();    // 动态 党务 扶贫 模块 列表
    private List<HomeBeautyItemModel> beautyItems = new ArrayList<>();  // 首页最终列表Item模型的集合，鉴于首页架构，随栏目筛选而变化
    private String category; // 当前选中的栏目名
    /**
     * Starts as the session area id and changes only through setAreaCode; every category loader
     * sends this value, while loadHotTopics reads the session area id directly.
     */
    private String areaCode = UserSession.getAreaId(); // 当前显示的地区areaCode
    private ZiDian ziDian;

    /**
     * Cursor for loadFeed and loadFollowFeed: "0" marks a first page, which clears friendList on
     * arrival. Each success overwrites it with the server's "lastid".
     */
    private String lastId = "0";
    /**
     * pageNum is 1 for a first page and moves up by one after each successful page-numbered
     * response, e.g. 1 → 2 after the first page of village news.
     */
    private int pageNum, totalPage;
    /**
     * Checked only by loadFeed, which sets it and clears it in its callback; loadCategoryFeed also
     * clears it on a first page, and setLoading lets the view change it.
     */
    private boolean loading;
    private int pageSize = 20;

    /**
     * Every category-feed request carries this tag so cancelTag can drop them together; the
     * hot-topic and top-news requests are sent without it and survive a category switch.
     */
    private static final String requestTag = "b";

    public CountryHomePresenter(CountryHomeContract.View view) {
        this.view = view;
        loader = new DynamicMenuPresenter(this);
        // 将子Item初始化
        HomeBeautyItemModel itemModel_TopNews = new HomeBeautyItemModel(8);
        HomeBeautyItemModel itemModel_HotTopic = new HomeBeautyItemModel(6);
        HomeBeautyItemModel itemModel_Menu = new HomeBeautyItemModel(7);
        HomeBeautyItemModel itemModel_Discuss = new HomeBeautyItemModel(1);
        itemModel_Discuss.friendListBeans = friendList;
        beautyItems.add(itemModel_TopNews);
        beautyItems.add(itemModel_HotTopic);
        beautyItems.add(itemModel_Menu);
        beautyItems.add(itemModel_Discuss);
    }

    /**
     * Returns the first item whose type matches, or null. Types 6, 7 and 8 are never rewritten, so
     * callers asking for those get the constructor's items; the last item's type changes, so a
     * lookup by its type can miss it.
     */
    public HomeBeautyItemModel findBeautyItem(int type) {
        for (HomeBeautyItemModel itemModel : beautyItems) {
            if (itemModel.type == type) {
                return itemModel;
            }
        }
        return null;
    }

    public String getLastId() {
        return lastId;
    }

    public String getCategory() {
        return category;
    }

    public ZiDian getZiDian() {
        return ziDian;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Requires category to be non-null, because equals is called on it.
     */
    protected void loadFeed() {
        // "dongtai" 栏目显示全部标签标题，并且不按栏目筛选
        String cate;
        // The label flag is set before the loading check, so a call skipped because a request is
        // in flight still updates the flag.
        if (category.equals("dongtai")) {
            beautyItems.get(beautyItems.size() - 1).isShowAllLabelTitle = true;
            cate = "";
        } else {
            beautyItems.get(beautyItems.size() - 1).isShowAllLabelTitle = false;
            cate = category;
        }

        // Drops the call while an earlier loadFeed request is pending; only the cursor-paged feed
        // is guarded this way.
        if (loading) {
            return;
        }

        loading = true;
        NflibApi.getFriendCircleList(areaCode, lastId, null, requestTag, cate, new NetCallback() {

            @Override
            public void onResponse(int error, JSONObject object, String errMsg, int id) {
                if (error == 0) {
                    // A "0" cursor means this answer is a first page, so earlier items are dropped
                    // before the new ones are added.
                    if ("0".equals(lastId)) {
                        friendList.clear();
                    }
                    // The next call continues from this value; hasMore reads it to decide whether
                    // more pages exist.
                    lastId = object.getString("lastid");
                    List<FriendListBean> tempList = new ArrayList<>();
                    JSONArray array = object.getJSONArray("friends");
                    if (array != null) {
                        int len = array.size();
                        for (int i = 0; i < len; i++) {
                            FriendListBean model = array.getJSONObject(i).toJavaObject(FriendListBean.class);
                            // Entries without a userId are left out of the list.
                            if (!ValidUtils.isEmpty(model.userId)) {
                                tempList.add(model);
                            }
                        }
                        friendList.addAll(tempList);
                    }
                }

                // Also runs when the request failed, so a failed first page leaves an empty list
                // and shows the empty layout.
                if (friendList.isEmpty()) {
                    beautyItems.get(beautyItems.size() - 1).type = 5; // 显示空布局
                } else {
                    beautyItems.get(beautyItems.size() - 1).type = 1;
                }
                // Cleared whatever the error code, so the next loadFeed can go out.
                loading = false;
                view.onLoadComplete();
            }
        });
    }

    /**
     * 重新请求并更新栏目下的数据
     */
    public void refresh() {
        // Unlike reset, this also restores pageSize to 20 and reloads the current category at
        // once.
        pageNum = 1;
        lastId = "0";
        pageSize = 20;
        // Unfinished requests of the feeds, the column news in loadAgriNews included, are cancelled
        // through requestTag inside loadCategoryFeed.
        loadCategoryFeed();
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void onDestroy() {

    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }


    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    public void reset() {
        // Resets the paging state but does not restore pageSize and does not load the feed itself;
        // it only asks the menu loader for the saved menu.
        pageNum = 1;
        lastId = "0";
        loader.loadSavedMenu();
    }

    @Override
    public void showDict(ZiDian ziDian) {
        // Only a dictionary with a result list changes the category, and then always to the first
        // entry's code; an empty result list would throw on get(0). The menu item and the view
        // receive the dictionary even when it is null.
        if (ziDian != null && ziDian.result != null) {
            this.ziDian = ziDian;
            this.category = ziDian.result.get(0).code;
        }
        findBeautyItem(7).menuZiDian = ziDian;
        view.onDictLoaded(ziDian);
    }

    /**
     * 按当前选中的栏目加载数据
     */
    public void loadCategoryFeed() {
        // 取消此栏目还没结束的请求
        OkHttpUtils.getInstance().cancelTag(requestTag);
        // A first page (after refresh or reset) goes out even while the cancelled request's answer
        // is still due. A next page waits for that answer, which clears the flag: were it sent now,
        // the answer's onLoadComplete could ask again and cancel it, and so on.
        if ("0".equals(lastId)) loading = false;

        // 开启此栏目的请求
        switch (category) {
            // Without a login, the view is told loading is done, the cursor goes back to the first
            // page and the user is sent to log in; friendList keeps whatever the previous category
            // left in it.
            case "guanzhu": // 关注
                if (!UserSession.isLoggedIn()) {    // 关注动态需要用户登录
                    lastId = "0";
                    view.onLoadComplete();

                    ToastUtils2.show("请前去登录，查看关注好友动态。");
                    AppRouter.toLogin();
                } else {
                    loadFollowFeed();
                }
                break;
            // These six categories each record their own analytics event and then share the
            // cursor-paged loadFeed.
            case "cunzhuangguihua":
                MobclickAgent.onEvent(BaseApplication.getInstance(), "index_tab_zmjx");
                loadFeed();
                break;
            case "dangdaibiaominqing":   // 党代表民情
                MobclickAgent.onEvent(BaseApplication.getInstance(), "index_tab_ddbgzs");
                loadFeed();
                break;
            case "zhexieweiyuanminqing":
                MobclickAgent.onEvent(BaseApplication.getInstance(), "index_tab_zxdbgzs");
                loadFeed();
                break;
            case "rendadaibiaominqing":
                MobclickAgent.onEvent(BaseApplication.getInstance(), "index_tab_rddbgzs");
                loadFeed();
                break;
            case "xianfengluntan":
                MobclickAgent.onEvent(BaseApplication.getInstance(), "index_tab_qdt");
                loadFeed();
                break;
            case "jianyanxiance":
                MobclickAgent.onEvent(BaseApplication.getInstance(), "index_tab_tjy");
                loadFeed();
                break;

            // From here the loaders are page-numbered: they send pageNum and pageSize instead of
            // lastId.
            case "fupinzhengce": // 扶贫政策
                MobclickAgent.onEvent(BaseApplication.getInstance(), "index_tab_fpzc");
                loadPolicyNews();
                break;
            case "dangwugongkai": // 党务公开
                MobclickAgent.onEvent(BaseApplication.getInstance(), "index_tab_dwgk");
                loadGovNotices();
                break;
            case "cunwugk": // 村务公开
                MobclickAgent.onEvent(BaseApplication.getInstance(), "index_tab_cwgk");
                loadVillageNews();
                break;
            case "fupingongshi": // 扶贫公示
                MobclickAgent.onEvent(BaseApplication.getInstance(), "index_tab_fpgs");
                loadPovertyWork();
                break;

            case "bangfurizhi": // 帮扶日志
                MobclickAgent.onEvent(BaseApplication.getInstance(), "index_tab_bfrz");
                loadHelpRecords();
                break;
            case "sannongzixun": // 三农资讯
                MobclickAgent.onEvent(BaseApplication.getInstance(), "index_tab_snzx");
                loadAgriNews();
                break;

            // Any other code, including "dongtai", goes to loadFeed without an analytics event.
            default:
                loadFeed();
        }

    }

    private void loadHelpRecords() {
        // Page number and size are sent as strings, e.g. "1" and "20" for a first page.
        PovertyApi.getHelpLogs(pageNum + "", pageSize + "", areaCode, "all", requestTag, new NetCallback() {
            @Override
            public void onResponse(int error, JSONObject object, String errMsg, int id) {
                if (error == 0) {
                    JSONArray array = object.getJSONArray("list");
                    // The list is cleared only on the first page's answer, so later pages append.
                    if (pageNum == 1) {
                        friendList.clear();
                    }
                    // A missing "list" leaves pageNum unchanged, so the same page is asked for
                    // again next time.
                    if (array != null) {
                        totalPage = object.getInteger("totalpage");
                        pageNum++;
                        List<FriendListBean> tempList = new ArrayList<>();
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject object1 = array.getJSONObject(i);
                            FriendListBean item = new FriendListBean();
                            item.helpaddress = object1.getString("address");
                            item.headimg = object1.getString("headimg");
                            item.addtime = object1.getString("addtime");
                            item.helpinfotype = object1.getString("infotype");
                            item.helpcontent = object1.getString("content");
                            item.id = object1.getString("id");
                            item.orgname = object1.getString("orgname");
                            item.name = object1.getString("name");
                            // Turns the "attachid" array into a List<String> by writing it out as
                            // JSON text and parsing it back.
                            item.attachid = JSON.parseArray(object1.getJSONArray("attachid").toJSONString(), String.class);
                            item.helpmobile = object1.getString("helpmobile");
                            item.cadrename = object1.getString("cadrename");
                            item.infotypename = object1.getString("infotypename");
                            item.infotype = object1.getString("infotype");
                            item.ispraise = object1.getInteger("ispraise");
                            tempList.add(item);
                        }
                        friendList.addAll(tempList);
                    }
                }

                if (friendList.isEmpty()) {
                    beautyItems.get(beautyItems.size() - 1).type = 5; // 显示空布局
                } else {
                    // Help records use layout type 3, while the news-style loaders below use 2.
                    beautyItems.get(beautyItems.size() - 1).type = 3;
                }

                view.onLoadComplete();
            }
        });
    }

    private void loadVillageNews() {
        // On success pageNum advances even if "list" is missing, because addFriendItems then just
        // returns.
        CommentApi.getVillageNews(areaCode, pageNum + "", pageSize + "", requestTag, new NetCallback() {
            @Override
            public void onResponse(int error, JSONObject object, String errMsg, int id) {
                if (error == 0) {
                    totalPage = object.getInteger("totalpage");
                    JSONArray array = object.getJSONArray("list");
                    if (pageNum == 1) {
                        friendList.clear();
                    }
                    pageNum++;
                    addFriendItems(array);
                }
                if (friendList.isEmpty()) {
                    beautyItems.get(beautyItems.size() - 1).type = 5; // 显示空布局
                } else {
                    beautyItems.get(beautyItems.size() - 1).type = 2;
                }
                view.onLoadComplete();
            }
        });
    }

    private void loadGovNotices() {
        CommentApi.getGovNews(areaCode, "-1", pageNum + "", pageSize + "", requestTag, new NetCallback() {
            @Override
            public void onResponse(int error, JSONObject object, String errMsg, int id) {
                if (error == 0) {
                    totalPage = object.getInteger("totalpage");
                    JSONArray array = object.getJSONArray("list");
                    if (pageNum == 1) {
                        friendList.clear();
                    }
                    pageNum++;
                    addFriendItems(array);
                }

                if (friendList.isEmpty()) {
                    beautyItems.get(beautyItems.size() - 1).type = 5; // 显示空布局
                } else {
                    beautyItems.get(beautyItems.size() - 1).type = 2;
                }
                view.onLoadComplete();
            }
        });
    }

    private void loadPovertyWork() {
        CommentApi.getPovertyNews(areaCode, "-1", pageNum + "", pageSize + "", requestTag, new NetCallback() {
            @Override
            public void onResponse(int error, JSONObject object, String errMsg, int id) {
                if (error == 0) {
                    totalPage = object.getInteger("totalpage");
                    JSONArray array = object.getJSONArray("list");
                    if (pageNum == 1) {
                        friendList.clear();
                    }
                    pageNum++;
                    addFriendItems(array);
                }

                if (friendList.isEmpty()) {
                    beautyItems.get(beautyItems.size() - 1).type = 5; // 显示空布局
                } else {
                    beautyItems.get(beautyItems.size() - 1).type = 2;
                }
                view.onLoadComplete();
            }
        });
    }

    private void loadPolicyNews() {
        CommentApi.getPolicyNews(areaCode, "-1", pageNum + "", pageSize + "", requestTag, new NetCallback() {
            @Override
            public void onResponse(int error, JSONObject object, String errMsg, int id) {
                // Unlike the other news loaders this one does not read "totalpage"; it adds the
                // items before advancing pageNum.
                if (error == 0) {
                    JSONArray array = object.getJSONArray("list");
                    if (pageNum == 1) {
                        friendList.clear();
                    }
                    addFriendItems(array);

                    pageNum++;
                }

                if (friendList.isEmpty()) {
                    beautyItems.get(beautyItems.size() - 1).type = 5; // 显示空布局
                } else {
                    beautyItems.get(beautyItems.size() - 1).type = 2;
                }
                view.onLoadComplete();
            }
        });
    }

    /**
     * 添加帖子动态 党务 扶贫的数据
     */
    private void addFriendItems(JSONArray array) {
        // A null array leaves friendList untouched. Otherwise each entry becomes a news-style
        // FriendListBean, and the whole batch is appended in server order.
        List<FriendListBean> tempList = new ArrayList<>();
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.size(); i++) {
            FriendListBean item = new FriendListBean();
            JSONObject object = array.getJSONObject(i);
            item.addname = object.getString("areaName");
            item.addtime = object.getString("addtime");
            item.areacode = object.getString("areacode");
            item.websiteId = object.getString("websiteId");
            item.id = object.getString("id");
            item.readnum = object.getString("readnum");
            item.title = object.getString("title");
            // "coverimg" is read as a string holding a JSON array and parsed into a list of image
            // strings.
            item.coverimg = JSON.parseArray(array.getJSONObject(i).getString("coverimg"), String.class);
            tempList.add(item);
        }
        friendList.addAll(tempList);
    }

    /**
     * 加载关注好友的动态
     */
    private void loadFollowFeed() {
        // Pages with the same lastId cursor as loadFeed but never reads or sets the loading flag.
        NflibApi.getTopicList(UserSession.getUserId(), areaCode, lastId, requestTag, new NetCallback() {
            @Override
            public void onResponse(int error, JSONObject object, String errMsg, int id) {
                if (error == 0) {
                    if ("0".equals(lastId)) {
                        friendList.clear();
                    }
                    lastId = object.getString("lastid");
                    List<FriendListBean> tempList = new ArrayList<>();
                    JSONArray array = object.getJSONArray("friends");
                    if (array != null) {
                        int len = array.size();
                        for (int i = 0; i < len; i++) {
                            FriendListBean model = array.getJSONObject(i).toJavaObject(FriendListBean.class);
                            if (!ValidUtils.isEmpty(model.userId)) {
                                tempList.add(model);
                            }
                        }
                    }
                    // Runs even when "friends" is missing, adding an empty batch, so the list
                    // keeps its earlier items.
                    friendList.addAll(tempList);
                }
                if (friendList.isEmpty()) {
                    beautyItems.get(beautyItems.size() - 1).type = 5; // 显示空布局
                } else {
                    beautyItems.get(beautyItems.size() - 1).type = 1;
                }
                view.onLoadComplete();
            }
        });
    }

    /**
     * 获取 帖子栏下的具体资讯列表数据
     */
    private void loadAgriNews() {
        // Two tagged requests in a row: first the column list, to find the column whose alias is
        // "sannongzixun", then that column's news for pageNum. cancelTag can therefore drop either
        // step. An empty column list still calls onLoadComplete; an error, or no matching alias,
        // leaves the view without that call.
        CommentApi.getColumns(ApiUrls.websiteCode, "homepage", requestTag, new NetCallback(true) {
            @Override
            public void onResponse(int error, JSONObject object, String errMsg, int id) {
                if (error == 0) {
                    JSONArray array = object.getJSONArray("colomns");
                    if (array != null && array.size() > 0) {
                        int len = array.size();
                        for (int i = 0; i < len; i++) {
                            JSONObject item = array.getJSONObject(i);
                            // Each column with the matching alias starts its own news request.
                            if (item.getString("alias").equals("sannongzixun")) {
                                String columnId = item.getString("id");
                                // 加载栏目下具体资讯数据
                                CommentApi.getColumnNews(areaCode, columnId, pageNum + "", pageSize + "", requestTag, new NetCallback() {
                                    @Override
                                    public void onResponse(int error, JSONObject object, String errMsg, int id) {
                                        if (error == 0) {
                                            JSONArray array = object.getJSONArray("list");
                                            if (pageNum == 1) {
                                                friendList.clear();
                                            }
                                            pageNum++;
                                            addFriendItems(array);
                                        }
                                        if (friendList.isEmpty()) {
                                            beautyItems.get(beautyItems.size() - 1).type = 5; // 显示空布局
                                        } else {
                                            beautyItems.get(beautyItems.size() - 1).type = 2;
                                        }
                                        view.onLoadComplete();
                                    }
                                });
                            }
                        }

                    } else {
                        view.onLoadComplete();
                    }
                }

            }
        });
    }

    public void loadHotTopics() {
        // Always asks for page 1 of 20 topics of the "cunzhuangguihua" theme, using the level-2
        // area code derived from the session area rather than areaCode. Existing topics are
        // replaced only when a list comes back, and the view is told the load finished either way.
        NflibApi.getThemeList(StringUtils.getAreaCodeByLevel(UserSession.getAreaId(), 2), 1, 20, "cunzhuangguihua", new NetTypedCallback<TopicListModel>() {

            @Override
            public void onResult(int code, TopicListModel result, String msg, int id) {
                if (code == 0) {
                    if (result.list != null) {
                        findBeautyItem(6).hotTopics.clear();
                        findBeautyItem(6).hotTopics.addAll(result.list);
                    }
                }
                view.onLoadComplete();
            }
        });
    }

    /**
     * Only the first column is checked: if its alias is "topline", its id starts the two-step
     * top-news load. An empty column list refreshes the view at once, and a failed request or an
     * exception leaves the view untouched.
     */
    public void loadToplineChannel() {
        CommentApi.getHomeColumns(ApiUrls.websiteCode, "homepage", new NetCallback(true) {
            @Override
            public void onResponse(int error, JSONObject object, String errMsg, int id) {
                if (error == 0) {
                    try {
                        JSONArray array = object.getJSONArray("colomns");
                        if (array != null && array.size() > 0) { // 最顶部先写死加载的，放在第一条
                            if (array.size() > 0) {
                                JSONObject toplineObject = array.getJSONObject(0);
                                if (toplineObject.getString("alias").equals("topline")) {
                                    String col_id = toplineObject.getString("id");
                                    loadTopNews(col_id);
                                }
                            }
                        } else {
                            view.refreshList();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void loadTopNews(String columnId) {
        String city_code = PreferenceHelper.getInstance().getStringPref("citycode", "");

        // Clears the top-news item and fills it from this request. appendTopNews is called
        // afterwards whatever the error code, so the second request always follows the first.
        CommentApi.loadNews("1", "20", StringUtils.isEmpty(city_code) ? UserSession.defaultCityCode : city_code, columnId, "homepage", ApiUrls.websiteCode, 1, new NetCallback(false, NetCallback.INDEX_CACHETIME) {

            @Override
            public void onResponse(int error, JSONObject object, String errMsg, int id) {
                if (error == 0) {
                    findBeautyItem(8).topNews.clear();
                    List<NewsList.News> topNews = new ArrayList<>();
                    JSONArray array = object.getJSONArray("list");
                    for (int i = 0; i < array.size(); i++) {
                        NewsList.News top = new NewsList.News();
                        JSONObject o = array.getJSONObject(i);
                        top.id = o.getString("id");
                        top.title = o.getString("title");
                        top.infotype = o.getString("infotype");
                        top.adduserid = o.getString("adduserid");
                        top.top = o.getString("top");
                        // "addtime" is read as a long, unlike the string time fields of the feed
                        // items.
                        top.addtime = o.getLong("addtime");
                        top.recommend = o.getString("recommend");
                        top.coverimg = JSON.parseArray(o.getString("coverimg"), String.class);
                        top.author = o.getString("author");
                        topNews.add(top);
                    }
                    findBeautyItem(8).topNews.addAll(topNews);
                }
                appendTopNews(columnId);
            }
        });
    }

    private void appendTopNews(String id) {
        String city_code = PreferenceHelper.getInstance().getStringPref("citycode", "");
        // Same request as loadTopNews except the last argument is 0, and no clearing: results go
        // after the first request's items, e.g. 3 then 5 news give 8 entries in that order. The
        // view is refreshed even when this request fails.
        CommentApi.loadNews("1", "20", StringUtils.isEmpty(city_code) ? UserSession.defaultCityCode : city_code, id, "homepage", ApiUrls.websiteCode, 0, new NetCallback(false, NetCallback.INDEX_CACHETIME) {

            @Override
            public void onResponse(int error, JSONObject object, String errMsg, int id) {
                if (error == 0) {
                    List<NewsList.News> topNews = new ArrayList<>();
                    JSONArray array = object.getJSONArray("list");
                    for (int i = 0; i < array.size(); i++) {
                        NewsList.News top = new NewsList.News();
                        JSONObject o = array.getJSONObject(i);
                        top.id = o.getString("id");
                        top.title = o.getString("title");
                        top.infotype = o.getString("infotype");
                        top.adduserid = o.getString("adduserid");
                        top.top = o.getString("top");
                        top.addtime = o.getLong("addtime");
                        top.recommend = o.getString("recommend");
                        top.coverimg = JSON.parseArray(o.getString("coverimg"), String.class);
                        top.author = o.getString("author");
                        topNews.add(top);
                    }
                    findBeautyItem(8).topNews.addAll(topNews);
                }
                view.refreshList();
            }
        });
    }


    public List<HomeBeautyItemModel> getBeautyItems() {
        return beautyItems;
    }

    /**
     * 是否有更多数据
     */
    public boolean hasMore() {
        // Only the cursor is considered: "-1" or an empty value gives false, while "0" or "57"
        // give true.
        return !TextUtils.isEmpty(lastId) && !lastId.equals("-1");
    }
}
