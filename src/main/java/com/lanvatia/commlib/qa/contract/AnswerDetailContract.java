package com.lanvatia.commlib.qa.contract;

import com.lanvatia.commlib.question.model.AnswerListBean;
import com.lanvatia.commlib.question.model.QuestionDetail;
import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.PresenterOwner;

/**
 * A question with its answers.
 */
public interface AnswerDetailContract {

    interface AnswerDetailView extends PresenterOwner {
        void showQuestionDetail(QuestionDetail questionDetail);

        void showAnswers(AnswerListBean answerList);

        void setEmptyText(String text);
    }

    interface Presenter extends BasePresenter {
        void loadQuestionDetail(String questionId);

        void loadAnswerList(String questionId, String sortType, Integer pageIndex, Integer pageSize);
    }
}
