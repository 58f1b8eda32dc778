/*
 * Loads a question and its answers for an AnswerDetailContract view. loadQuestionDetail converts
 * the response's "question" object into a QuestionDetail for showQuestionDetail. loadAnswerList
 * requests one page of answers and passes it to showAnswers. The two calls share no state and can
 * run in any order.
 */
package com.lanvatia.commlib.question.presenter;

import com.alibaba.fastjson.JSONObject;

import com.lanvatia.commlib.question.api.DarenApi;
import com.lanvatia.commlib.qa.contract.AnswerDetailContract;
import com.lanvatia.commlib.question.model.AnswerListBean;
import com.lanvatia.commlib.question.model.QuestionDetail;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.utils.ToastUtils2;

public class QuestionDetailPresenter implements AnswerDetailContract.Presenter {
    AnswerDetailContract.AnswerDetailView view;

    public QuestionDetailPresenter(AnswerDetailContract.AnswerDetailView view) {
        this.view = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void loadQuestionDetail(String questionId) {
        DarenApi.getQuestionDetail(questionId, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject result, String msg, int id) {
                if (code == 0) {
                    JSONObject question = result.getJSONObject("question");
                    QuestionDetail questionDetail = question.toJavaObject(QuestionDetail.class);
                    view.showQuestionDetail(questionDetail);
                }
            }
        });
    }

    @Override
    public void loadAnswerList(String questionId, String sortType, Integer pageIndex, Integer pageSize) {
        // The page values are turned into strings by concatenation, so a null pageIndex or
        // pageSize is sent as "null".
        DarenApi.getAnswerList(questionId, sortType, pageIndex + "", pageSize + "", new NetTypedCallback<AnswerListBean>() {
            @Override
            public void onResult(int code, AnswerListBean answerListBean, String msg, int id) {
                if (code == 0) {
                    if (view != null) {
                        view.showAnswers(answerListBean);
                        // After a successful load, the empty-list text becomes this prompt, which
                        // appears when the page holds no answers.
                        view.setEmptyText("还没有大侠挺身而出,第一个英雄就是你吗？");
                    }
                } else {
                    ToastUtils2.showToast(msg);
                    view.setEmptyText(msg);
                    if (view != null) {
                        // A failed load shows an empty AnswerListBean rather than null, so the
                        // view always receives an object here.
                        view.showAnswers(new AnswerListBean());
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {

    }
}
