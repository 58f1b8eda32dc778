/*
 * Prepares the data for a screen of three FarmWorkItemModel rows. Type 1 is given the banner list,
 * type 2 the expert list, and type 3 the answer and question lists. The loaders clear and refill
 * those same list objects instead of replacing them; the answer, question and expert loaders then
 * call view.notifyDataChanged so the view can redraw from getFarmWorkItems. loadAnswers and
 * loadQuestions share paging state in pageIndex and totalPage. refresh resets the page to 1 and
 * reloads everything, while loadMore requests only the next page.
 */
package com.lanvatia.commlib.question.presenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.lanvatia.wubacountry.yicun.model.BannerBean;
import com.lanvatia.commlib.question.api.DarenApi;
import com.lanvatia.commlib.qa.contract.FarmWorkContract;
import com.lanvatia.commlib.question.model.AnswerListBean;
import com.lanvatia.commlib.question.model.FarmWorkItemModel;
import com.lanvatia.commlib.question.model.QuestionListBean;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;
import com.lanvatia.commlib.user.model.VipAccount;
import com.lanvatia.nflib.api.CommentApi;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

public class FarmWorkPresenter implements FarmWorkContract.Presenter {
    /**
     * Next page to request, starting at 1 and incremented after each successful answer or question
     * load.
     */
    private int pageIndex;
    private String areaCode;
    private List<FarmWorkItemModel> farmWorkItems;
    private List<AnswerListBean.Answer> answers;
    private FarmWorkContract.View view;
    private List<BannerBean> banners;
    /**
     * Page count from the last successful load; it is 0 until one arrives.
     */
    private int totalPage;
    private List<VipAccount.ListBean> experts;
    private String keyword;
    private List<QuestionListBean.Question> questions;

    public FarmWorkPresenter(FarmWorkContract.View view) {
        this.farmWorkItems = new ArrayList<>();
        this.answers = new ArrayList<>();
        this.banners = new ArrayList<>();
        this.experts = new ArrayList<>();
        this.questions = new ArrayList<>();
        pageIndex = 1;
        this.view = view;
        // The default area comes from the session's area id at level 3. setAreaCode replaces it
        // for requests made afterwards.
        areaCode = StringUtils.getAreaCodeByLevel(UserSession.getAreaId(), 3);
        keyword = "";
        FarmWorkItemModel itemModel1 = new FarmWorkItemModel();
        itemModel1.setItemType(1);
        // Each row is given the presenter's list object itself, and the loaders later refill that
        // object in place.
        itemModel1.setBannerUrls(banners);
        FarmWorkItemModel itemModel2 = new FarmWorkItemModel();
        itemModel2.setItemType(2);
        itemModel2.setExperts(experts);
        FarmWorkItemModel itemModel3 = new FarmWorkItemModel();
        itemModel3.setItemType(3);
        itemModel3.setAnswers(answers);
        itemModel3.setQuestions(questions);

        farmWorkItems.add(itemModel1);
        farmWorkItems.add(itemModel2);
        farmWorkItems.add(itemModel3);
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public boolean hasNextPage() {
        // pageIndex is incremented after each load, so once page 3 of 3 has arrived it is 4 and
        // this returns false. Before any load, 1 <= 0 is also false.
        return pageIndex <= totalPage;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void start() {

    }

    public void loadBanners() {
        CommentApi.getBanners(areaCode, ApiUrls.websiteCode, "nongshiwenda", "1", new NetCallback(false) {
            @Override
            public void onResponse(int code, JSONObject result, String msg, int id) {
                if (code == 0) {
                    try {
                        JSONArray list = result.getJSONArray("adverts");
                        // Adverts are converted into a temporary list first, so an exception
                        // partway through, such as a null "adverts" array, is caught and leaves
                        // the old banners unchanged.
                        List<BannerBean> bannerBeans = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            JSONObject jsonElement = list.getJSONObject(i);
                            BannerBean bean = jsonElement.toJavaObject(BannerBean.class);
                            bannerBeans.add(bean);
                        }
                        banners.clear();
                        banners.addAll(bannerBeans);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void loadExperts() {
        ArrayList<String> roles = new ArrayList<>();
        roles.add("guanfangzhanghao");
        // Requests page 1 with 4 accounts of role "guanfangzhanghao" and type "nongyezhuanjia";
        // the result replaces the current experts.
        ResumeApi.getVipAccounts(areaCode, roles, 1, 4, true, true, "nongyezhuanjia", new NetTypedCallback<VipAccount>() {
            @Override
            public void onResult(int code, VipAccount vipAccount, String msg, int id) {
                if (code == 0) {
                    experts.clear();
                    experts.addAll(vipAccount.list);
                    if (view != null)
                        view.notifyDataChanged();
                }
            }
        });
    }

    public void refresh() {
        pageIndex = 1;
        // With the rows built in the constructor, the last row is type 3, so answers load. Any
        // other last row type loads questions instead.
        if (farmWorkItems.get(farmWorkItems.size() - 1).getItemType() == 3) {
            loadAnswers();
        } else {
            loadQuestions();
        }
        // Banners and experts are reloaded only here, never by loadMore.
        loadBanners();
        loadExperts();
    }

    public void loadMore() {
        if (farmWorkItems.get(farmWorkItems.size() - 1).getItemType() == 3) {
            loadAnswers();
        } else {
            loadQuestions();
        }
    }

    public List<FarmWorkItemModel> getFarmWorkItems() {
        return farmWorkItems;
    }

    @Override
    public void onDestroy() {

    }

    public void loadAnswers() {
        DarenApi.getAnswersByType(areaCode, pageIndex + "", "", "nongyezhishi", keyword, new NetTypedCallback<AnswerListBean>() {
            @Override
            public void onResult(int code, AnswerListBean answerListBean, String msg, int id) {
                if (view == null) {
                    return;
                }
                if (code == 0) {
                    // Page 1 replaces the list and later pages append to it. pageIndex is read
                    // when the response arrives, not when the request is sent.
                    if (pageIndex == 1) {
                        answers.clear();
                    }
                    answers.addAll(answerListBean.list);
                    pageIndex++;
                    totalPage = (int) answerListBean.totalpage;
                }
                // notifyDataChanged runs after a failure too, with the lists unchanged.
                view.notifyDataChanged();
            }
        });
    }

    public void loadQuestions() {
        DarenApi.getQuestionPage(areaCode, pageIndex + "", "20", keyword, "", UserSession.getUserId(), new NetTypedCallback<QuestionListBean>() {
            @Override
            public void onResult(int code, QuestionListBean questionListBean, String msg, int id) {
                if (view == null) {
                    return;
                }
                if (code == 0) {
                    if (pageIndex == 1) {
                        questions.clear();
                    }
                    questions.addAll(questionListBean.list);
                    pageIndex++;
                    totalPage = (int) questionListBean.totalpage;
                } else {
                    // Unlike loadAnswers, a failed question load shows the server message.
                    ToastUtils2.showToast(msg);
                }
                view.notifyDataChanged();
            }
        });
    }

    public int getPageIndex() {
        return pageIndex;
    }
}
