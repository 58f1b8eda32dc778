package com.lanvatia.commlib.question.model;

import com.lanvatia.commlib.user.model.VipAccount;
import com.lanvatia.wubacountry.yicun.model.BannerBean;

import java.util.List;

/**
 * One block of the farming page: 1 banners, 2 experts, 3 answers, 4 questions.
 */
public class FarmWorkItemModel {
    private int itemType;
    private List<BannerBean> bannerUrls;
    private List<VipAccount.ListBean> experts;
    private List<AnswerListBean.Answer> answers;
    private List<QuestionListBean.Question> questions;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public List<BannerBean> getBannerUrls() {
        return bannerUrls;
    }

    public void setBannerUrls(List<BannerBean> bannerUrls) {
        this.bannerUrls = bannerUrls;
    }

    public List<VipAccount.ListBean> getExperts() {
        return experts;
    }

    public void setExperts(List<VipAccount.ListBean> experts) {
        this.experts = experts;
    }

    public List<AnswerListBean.Answer> getAnswers() {
        return answers;
    }

    public void setAnswers(List<AnswerListBean.Answer> answers) {
        this.answers = answers;
    }

    public List<QuestionListBean.Question> getQuestions() {
        return questions;
    }

    public void setQuestions(List<QuestionListBean.Question> questions) {
        this.questions = questions;
    }
}
