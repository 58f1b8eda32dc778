package com.lanvatia.commlib.question.contract;

import com.lanvatia.commlib.question.model.AnswerListBean;
import com.lanvatia.commlib.question.model.CollectionAnswerListBean;
import com.lanvatia.commlib.question.model.QuestionListBean;
import com.lanvatia.commlib.question.model.QuestionSearchList;
import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.PresenterOwner;

/**
 * The question and answer lists: what they load and how the results come back (null on failure).
 */
public interface QuestionListContract {

    interface QuestionListView extends PresenterOwner {
        void showQuestions(QuestionListBean questionListBean);

        void showAnswers(AnswerListBean answerListBean);

        void showCollections(CollectionAnswerListBean collectionAnswerListBean);

        void showSearchResults(QuestionSearchList result);
    }

    interface Presenter extends BasePresenter {
        void loadQuestionPage(String usedAreaCode, String pageIndex, String pageSize, String category, String sortType, String userId);

        void loadQuestionsByType(String usedAreaCode, String category, String pageIndex, String pageSize, String sortType);

        void loadAnswerPage(String category, String pageIndex, String pageSize);

        void loadAnswersByType(String usedAreaCode, String category, String pageIndex, String pageSize, String sortType);

        void loadCircleAnswers(String circleid, int pageIndex);

        void loadAnswersOf(String userId, String questionId);

        void loadCollections(String beCollectid, String category);

        void searchQuestions(String searchWords, int pageIndex);
    }
}
