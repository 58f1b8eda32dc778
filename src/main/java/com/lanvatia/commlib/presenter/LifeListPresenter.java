/*
 * Loads entries for one category in the user's area. It keeps a paged list and a separate unpaged
 * list for the map, and gives the view the area title, the categories and the counts. The area is
 * the session area id cut to level, which is 3 unless setLevel changes it. refresh fetches the
 * category dictionary and takes the category at selectedIndex. It then starts the paged request
 * and the map request, while loadMore only fetches the next page. Before each page is appended,
 * members with one classify code are moved to the front of every entry's member list.
 */
package com.lanvatia.commlib.presenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.lanvatia.commlib.mvp.contract.TopicContract;
import com.lanvatia.commlib.village.model.LifeList;
import com.lanvatia.commlib.village.model.ServiceMember;
import com.lanvatia.nflib.api.AddressApi;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class LifeListPresenter implements TopicContract.LifeListPresenterApi {
    private TopicContract.LifeListView view;
    private String regionCode;
    private long totalPage;
    private int pageNo = 1;
    private List<LifeList.Life> lifeList = new ArrayList<>();
    private List<LifeList.Life> nearbyLife = new ArrayList<>();
    private int total;
    private int serviceMemberCount;
    private List<ResultBean> categories = new ArrayList<>();
    private String categoryId;
    /**
     * This index is read when the dictionary arrives, so it must be set before refresh. An index
     * at or past the number of returned categories makes List.get throw there.
     */
    private int selectedIndex = 0;
    private int level = 3;

    public LifeListPresenter(TopicContract.LifeListView v) {
        this.view = v;
        this.regionCode = UserSession.getAreaId();
    }

    @Override
    public void start() {

    }

    @Override
    public void loadTopic() {
        // Uses the same level-cut area code as the list requests, so the title follows setLevel.
        AddressApi.getAreaByCode(StringUtils.getAreaCodeByLevel(regionCode, level), new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject json, String msg, int id) {
                if (code == 0) {
                    JSONArray result = json.getJSONArray("result");
                    // The name of the first result is shown only when that result has a name key.
                    // An empty result leaves the title unchanged.
                    if (result.size() > 0 && result.getJSONObject(0).containsKey("name"))
                        view.showTopicTitle(result.getJSONObject(0).getString("name"));
                }
            }
        });
    }

    @Override
    public void loadTopicPage() {
        NflibApi.getDictionary("shehuizuzhi", new NetTypedCallback<ZiDian>(true) {
            @Override
            public void onResult(int state, ZiDian result, String msg, int requestId) {
                if (state == 0) {
                    if (result.result != null && !result.result.isEmpty()) {
                        categories.clear();
                        categories.addAll(result.result);
                        // The category id comes from the newly loaded dictionary at selectedIndex,
                        // and both requests then run with it. showTopicLoading is called whether
                        // the dictionary loaded or not.
                        categoryId = "" + result.result.get(selectedIndex).id;
                        clearTopic();
                        refreshTopic();
                    }
                }
                view.showTopicLoading();
            }
        });
    }

    @Override
    public void clearTopic( ) {
        String areaCode = StringUtils.getAreaCodeByLevel(regionCode, level);
        // Uses the page counter shared with refresh and setCategoryId. Both of those reset it to 1
        // first, which makes the callback clear the list.
        NflibApi.getLifeList("" + UserSession.position.longitude, "" + UserSession.position.latitue, "" + pageNo, "20", "15", categoryId, areaCode, "",
                new NetTypedCallback<LifeList>() {
                    @Override
                    public void onResult(int state, LifeList result, String msg, int id) {
                        if (state == 0) {
                            // Only page 1 clears the list and reloads the area title, so the title
                            // is fetched once for each new query rather than for every further
                            // page.
                            if (pageNo == 1) {
                                lifeList.clear();
                                loadTopic();
                            }
                            // Members are reordered before the entries are added, so the list the
                            // view reads is already sorted.
                            sortServiceMembers(result);
                            totalPage = result.totalpage;
                            serviceMemberCount = result.serviceMembercount;
                            total = result.total;
                            if (result.list != null)
                                lifeList.addAll(result.list);
                            // pageNo advances only after a successful page, so a failure makes
                            // loadMore retry the same page. For example, after page 2 of 2, pageNo
                            // is 3 and hasMore returns false.
                            pageNo++;
                        }
                        view.showTopicEmpty();
                    }
                });
    }

    public void refresh() {
        pageNo = 1;
        loadTopicPage();
    }

    public void loadMore() {
        clearTopic();
    }

    public boolean hasMore() {
        return pageNo <= totalPage;
    }

    public List<LifeList.Life> getLifeList() {
        return lifeList;
    }

    public List<LifeList.Life> getNearbyLifeList() {
        return nearbyLife;
    }

    public int getTotal() {
        return total;
    }

    public int getServiceMemberCount() {
        return serviceMemberCount;
    }

    public List<ResultBean> getCategories() {
        return categories;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setCategoryId(String categoryId) {
        // Changing the category resets paging and fetches both lists again, without reloading the
        // dictionary.
        this.pageNo = 1;
        this.categoryId = categoryId;
        clearTopic();
        refreshTopic();
    }

    @Override
    public void refreshTopic() {
        String areaCode = StringUtils.getAreaCodeByLevel(regionCode, level);
        NflibApi.getLifeMapList("15", categoryId,areaCode,"",new NetTypedCallback<LifeList>() {
            @Override
            public void onResult(int state, LifeList result, String msg, int id) {
                if (state == 0 && view != null) {
                    // The map list is replaced only when a list arrives. A failed or null response
                    // keeps the previous entries, and showTopicDone still runs.
                    if (result.list != null) {
                        nearbyLife.clear();
                        nearbyLife.addAll(result.list);
                    }
                }
                view.showTopicDone();
            }
        });
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    /*
     *
     * 对list中的服务成员进行排序
     * 排序规则：将中心户（wuxinghuzhuxiaozu_zhiwu_zhongxinhu）排在最前面
     * */
    protected void sortServiceMembers(LifeList result) {
        // A null result or a null list is skipped. Each entry gets its own collection of matching
        // members.
        if (null == result) {
            return;
        }
        List<LifeList.Life> list = result.list;
        if (null == list) {
            return;
        }
        List<ServiceMember> tem = null;
        for (LifeList.Life a : list) {
            tem = new ArrayList<ServiceMember>();
            if (null != a.serviceMemberList) {
                //服务成员list不为空时，进行排序
                if (!a.serviceMemberList.isEmpty() && a.serviceMemberList.size() > 0) {
                    for (int index = 0; index < a.serviceMemberList.size(); index++) {
                        ServiceMember member = a.serviceMemberList.get(index);
                        if (member.classifyCode.equals("wuxinghuzhuxiaozu_zhiwu_zhongxinhu")) {
                            tem.add(member);
                        }
                    }

                    // Matching members are removed from their old places and reinserted at the
                    // start in the order they were found. Example: [A, C1, B, C2], where C1 and C2
                    // match, becomes [C1, C2, A, B].
                    a.serviceMemberList.removeAll(tem);
                    a.serviceMemberList.addAll(0, tem);
                }
            }
        }
    }

    @Override
    public void onDestroy() {

    }
}
