/*
 * Holds the data for the traffic police home screen and fills it from several independent
 * requests: banners, two dictionary-driven menus, and a paged feed. Depending on type, the feed is
 * either news or answered questions. buildItems creates the sections and hands them the
 * presenter's own lists. The load methods later clear and refill those same list objects and call
 * refreshView. They need buildItems to have run first for their menu-removal steps to find the
 * sections. pageIndex and totalPage are shared by both feed modes: refresh restarts at page 1,
 * loadMore continues, and successful loads advance pageIndex.
 */
package com.lanvatia.commlib.presenter2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.lanvatia.wubacountry.yicun.model.BannerBean;
import com.lanvatia.commlib.question.api.DarenApi;
import com.lanvatia.commlib.dowork.model.CityTrafficPoliceItemModel;
import com.lanvatia.commlib.dowork.model.NewsModel;
import com.lanvatia.commlib.question.model.AnswerListBean;
import com.lanvatia.commlib.contract2.PoliceContract;
import com.lanvatia.nflib.api.CommentApi;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.model.ColumnlistBean;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PolicePresenter implements PoliceContract.PoliceView {

    private List<CityTrafficPoliceItemModel> items;
    private List<BannerBean> banners;
    private List<ResultBean> menus;
    private List<NewsModel> trafficPolices;
    private List<AnswerListBean.Answer> hotQuestions;
    private PoliceContract.CityTrafficPoliceView view;

    /**
     * These are kept so loadMenus and loadBusinessTypes can remove these exact sections from items
     * when their menu comes back empty; both are null until buildItems runs.
     */
    private CityTrafficPoliceItemModel menuModelOne;
    private CityTrafficPoliceItemModel menuModelTwo;

    private int type = 0;//0 - 新闻，1 - 问答

    /**
     * This is the next page to request, starting at 1. Once a page loads it already points at the
     * following one, which is why isFirstPage tests for 2.
     */
    private int pageIndex = 1;
    private final int pageSize = 20;
    /**
     * Page count from the latest feed response; it is 0 until one arrives.
     */
    private int totalPage;
    private List<ResultBean> businessMenus;

    public PolicePresenter(PoliceContract.CityTrafficPoliceView view) {
        items = new ArrayList<>();
        this.banners = new ArrayList<>();
        this.menus = new ArrayList<>();
        this.businessMenus = new ArrayList<>();
        this.trafficPolices = new ArrayList<>();
        this.hotQuestions = new ArrayList<>();
        this.view = view;
    }

    public void loadBusinessTypes() {
        NflibApi.getDictionaryList("yiyangjiaojingyewufenlei", new NetTypedCallback<ZiDian>(true) {
            @Override
            public void onResult(int errorCode, ZiDian data, String errorMsg, int id) {
                // On success the business menu list is refilled in place, and an empty result
                // drops the business section from items before the redraw. Failures change nothing
                // and do not redraw.
                if (errorCode == 0) {
                    businessMenus.clear();
                    businessMenus.addAll(data.result);
                    if (businessMenus.size() == 0) {
                        items.remove(menuModelTwo);
                    }
                    view.refreshView();
                }
            }
        });
    }

    public void loadHomeNews() {
        // Two-step load. It fetches the homepage column list to find the column whose alias is
        // gonganjiaojing, then requests that column's articles for pageIndex, ten at a time, and
        // appends them to trafficPolices.
        CommentApi.getColumns(ApiUrls.websiteCode, "homepage", new NetCallback() {
            @Override
            public void onResponse(int errorCode, JSONObject result, String errorMsg, int requestId) {
                if (errorCode == 0) {
                    try {
                        // Page 1 clears the old news here, in the first response, before the
                        // article request is sent.
                        if (pageIndex == 1) {
                            trafficPolices.clear();
                        }
                        List<ColumnlistBean> columnlistBeanList = JSON.parseArray(result.getString("colomns"),
                                ColumnlistBean.class);

                        // A null column list returns before pageIndex is advanced, so the next
                        // call asks for the same page.
                        if (columnlistBeanList == null) return;
                        for (ColumnlistBean columnlistBean : columnlistBeanList) {
                            if ("gonganjiaojing".equals(columnlistBean.getAlias())) {
                                // The city code falls back to the session default only when no
                                // citycode preference is stored. It is passed both as the first
                                // argument and again after the website code.
                                String cityCode = PreferenceHelper.getInstance()
                                        .getStringPref("citycode", UserSession.defaultCityCode);

                                CommentApi.getColumnList(cityCode, columnlistBean.getId(),
                                        "gonganjiaojing", ApiUrls.websiteCode,
                                        cityCode,
                                        pageIndex,
                                        10, new NetCallback() {
                                            @Override
                                            public void onResponse(int errorCode, JSONObject result, String errorMsg, int id) {
                                                if (errorCode == 0) {
                                                    try {
                                                        // A parse exception is logged and leaves the news
                                                        // list and the redraw untouched.
                                                        totalPage = result.getIntValue("totalpage");
                                                        List<NewsModel> list = JSON.parseArray(result.getString("list"),
                                                                NewsModel.class);
                                                        trafficPolices.addAll(list);
                                                        view.refreshView();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        });


                                break;
                            }
                        }
                        // pageIndex advances once the column list is handled, even when no column
                        // matched, and before the article response arrives.
                        pageIndex++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void loadMenus() {
        NflibApi.getDictionaryList("yiyangjiaojing", new NetTypedCallback<ZiDian>(true) {
            @Override
            public void onResult(int errorCode, ZiDian data, String errorMsg, int id) {
                if (errorCode == 0) {
                    menus.clear();
                    menus.addAll(data.result);
                    if (menus.size() == 0) {
                        items.remove(menuModelOne);
                    }
                    view.refreshView();
                }
            }
        });
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void start() {

    }

    /**
     * True while the next page number does not exceed the total: with totalPage 3, loading page 3
     * leaves pageIndex at 4 and gives false. Before any response totalPage is 0, so this is false.
     */
    public boolean hasMore() {
        return pageIndex <= totalPage;
    }

    /**
     * pageIndex is 2 right after page 1 loads, so this tells whether the latest load was the first
     * page.
     */
    public boolean isFirstPage() {
        return pageIndex == 2;
    }

    /**
     * Changing type does not reset paging; refresh is what restarts at page 1 in the new mode.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void loadBanners() {
        // When StringUtils.isEmpty reports the stored city code as empty, the session default city
        // is used.
        String citycode = PreferenceHelper.getInstance().getStringPref("citycode", "");
        if (StringUtils.isEmpty(citycode)) {
            citycode = UserSession.defaultCityCode;
        }
        CommentApi.getBanners(citycode, ApiUrls.websiteCode, "slider", "gonganjiaojinglunbo", new NetCallback(true) {
            @Override
            public void onResponse(int errorCode, JSONObject result, String errorMsg, int id) {
                if (errorCode == 0) {
                    try {
                        // Adverts are converted into a fresh list and only then swapped into
                        // banners, so a parse failure midway, or a missing adverts array, is
                        // logged and leaves the previous banners in place.
                        JSONArray adverts = result.getJSONArray("adverts");
                        List<BannerBean> list = new ArrayList<>();
                        for (int i = 0; i < adverts.size(); i++) {
                            list.add(adverts.getJSONObject(i).toJavaObject(BannerBean.class));
                        }
                        banners.clear();
                        banners.addAll(list);
                        view.refreshView();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    public void refresh() {
        pageIndex = 1;
        if (type == 0) {
            loadHomeNews();
        } else
            loadAnswers();
    }

    /**
     * Keeps the current pageIndex, so it requests whatever page the last successful load pointed
     * to.
     */
    public void loadMore() {
        if (type == 0) {
            loadHomeNews();
        } else
            loadAnswers();
    }

    //问答
    public void loadAnswers() {
        // Requests answers in the gonganjiaojing category for the session area, sending pageIndex
        // as text and the other empty strings as given.
        DarenApi.getAnswersByType(UserSession.getAreaId(), "" + pageIndex, "", "gonganjiaojing", "", new NetTypedCallback<AnswerListBean>() {
            @Override
            public void onResult(int errorCode, AnswerListBean result, String errorMsg, int id) {
                if (errorCode == 0) {
                    // Page 1 replaces the list and later pages append. totalPage and pageIndex
                    // change only on success; a failure shows the server message instead.
                    if (pageIndex == 1) {
                        hotQuestions.clear();
                    }
                    PolicePresenter.this.totalPage = (int) result.totalpage;
                    pageIndex++;
                    hotQuestions.addAll(result.list);
                    view.refreshView();
                } else {
                    ToastUtils.showToast(errorMsg);
                }
            }
        });
    }

    /**
     * Appends five sections to items and returns that same list, in this order: banner (type 1),
     * main menu and business menu (both type 2, the second titled), apply entry (type 3) and feed
     * (type 4). The feed gets both the news and question lists. Each call appends again and
     * replaces menuModelOne and menuModelTwo.
     */
    public List<CityTrafficPoliceItemModel> buildItems() {
        CityTrafficPoliceItemModel bannerModel = new CityTrafficPoliceItemModel();
        bannerModel.setItemType(1);
        bannerModel.setBanners(banners);
        menuModelOne = new CityTrafficPoliceItemModel();
        menuModelOne.setItemType(2);
        menuModelOne.setMenus(menus);
        menuModelTwo = new CityTrafficPoliceItemModel();
        menuModelTwo.setItemType(2);
        menuModelTwo.setMenus(businessMenus);
        menuModelTwo.setTitle("业务办理");
        CityTrafficPoliceItemModel apply = new CityTrafficPoliceItemModel();
        apply.setItemType(3);
        CityTrafficPoliceItemModel news = new CityTrafficPoliceItemModel();
        news.setItemType(4);
        news.setTrafficPolices(trafficPolices);
        news.setHotQuestions(hotQuestions);
        items.add(bannerModel);
        items.add(menuModelOne);
        items.add(menuModelTwo);
        items.add(apply);
        items.add(news);
        return items;
    }

}
