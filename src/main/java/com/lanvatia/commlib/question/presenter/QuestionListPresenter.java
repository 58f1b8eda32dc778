/*
 * Sends list requests for questions, answers, collections and searches, and hands the results to a
 * QuestionListContract view. Each method makes one call. Its callback passes the parsed result to
 * showQuestions, showAnswers, showCollections or showSearchResults on success, and null on
 * failure, so the view must treat null as a failed load. loadAnswersByType, loadAnswersOf and
 * loadCollections fail silently; the other loaders also toast the server message. Apart from the
 * view reference the class keeps no state.
 */
package com.lanvatia.commlib.question.presenter;

import com.alibaba.fastjson.JSONObject;

import com.lanvatia.commlib.question.api.DarenApi;
import com.lanvatia.commlib.question.contract.QuestionListContract;
import com.lanvatia.commlib.question.model.AnswerListBean;
import com.lanvatia.commlib.question.model.CollectionAnswerListBean;
import com.lanvatia.commlib.question.model.QuestionListBean;
import com.lanvatia.commlib.question.model.QuestionSearchList;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.ToastUtils2;

public class QuestionListPresenter implements QuestionListContract.Presenter {
    /**
     * May be null; every callback checks it before use.
     */
    QuestionListContract.QuestionListView view;

    public QuestionListPresenter(QuestionListContract.QuestionListView view) {
        this.view = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void loadQuestionPage(String usedAreaCode, String pageIndex, String pageSize, String category, String sortType, String userId) {
        // A failure passes null to showQuestions after the toast, the same pattern every loader
        // here follows.
        DarenApi.getQuestionPage(usedAreaCode, pageIndex, pageSize, category, sortType, userId, new NetTypedCallback<QuestionListBean>() {
            @Override
            public void onResult(int code, QuestionListBean questionListBean, String msg, int id) {
                if (code == 0) {
                    if (view != null) {
                        view.showQuestions(questionListBean);
                    }
                } else {
                    ToastUtils2.showToast(msg);
                    if (view != null) {
                        view.showQuestions(null);
                    }
                }
            }
        });
    }

    @Override
    public void loadQuestionsByType(String usedAreaCode, String category, String pageIndex, String pageSize, String sortType) {
        // The argument order differs from loadQuestionPage: category comes before pageIndex and
        // pageSize, and no user id is sent.
        DarenApi.getQuestionsByType(usedAreaCode, category, pageIndex, pageSize, sortType, new NetTypedCallback<QuestionListBean>() {
            @Override
            public void onResult(int code, QuestionListBean questionListBean, String msg, int id) {
                if (code == 0) {
                    if (view != null) {
                        view.showQuestions(questionListBean);
                    }
                } else {
                    ToastUtils2.showToast(msg);
                    if (view != null) {
                        view.showQuestions(null);
                    }
                }
            }
        });
    }

    @Override
    public void loadAnswerPage(String category, String pageIndex, String pageSize) {
        // No area code is sent, unlike the other answer loaders.
        DarenApi.getAnswerPage(category, pageIndex, pageSize, new NetTypedCallback<AnswerListBean>() {
            @Override
            public void onResult(int code, AnswerListBean answerListBean, String msg, int id) {
                if (code == 0) {
                    if (view != null) {
                        view.showAnswers(answerListBean);

                    }
                } else {
                    ToastUtils2.showToast(msg);
                    if (view != null)
                        view.showAnswers(null);

                }
            }
        });

    }

    @Override
    public void loadAnswersByType(String usedAreaCode, String category, String pageIndex, String pageSize, String sortType) {

        // This is one of the loaders that show no toast on failure; the view only receives null.
        DarenApi.getAnswersByType(usedAreaCode, category, pageIndex, pageSize, sortType, new NetTypedCallback<AnswerListBean>() {
            @Override
            public void onResult(int code, AnswerListBean answerListBean, String msg, int id) {
                if (code == 0) {
                    if (view != null) {
                        view.showAnswers(answerListBean);
                    }
                } else {
                    if (view != null) {
                        view.showAnswers(null);

                    }
                }
            }
        });
    }

    @Override
    public void loadCircleAnswers(String circleid, int pageIndex) {
        // The city code comes from the "citycode" preference, with defaultCityCode as the
        // fallback. The request queries "question_cricle_index" with type "question_cricle_type",
        // using circleid as the search value and 20 results per page.
        NflibApi.searchPaged(PreferenceHelper.getInstance().getStringPref("citycode", UserSession.defaultCityCode), "question_cricle_index", "question_cricle_type", circleid, pageIndex, 20, new NetTypedCallback<AnswerListBean>() {
            @Override
            public void onResult(int code, AnswerListBean answerListBean, String msg, int id) {
                if (code == 0) {
                    if (view != null) {
                        view.showAnswers(answerListBean);
                    }
                } else {
                    ToastUtils2.showToast(msg);
                    if (view != null) {
                        view.showAnswers(null);
                    }

                }
            }
        });
    }

    @Override
    public void loadAnswersOf(String userId, String questionId) {
        // Fetches the given user's answers to the given question, and on failure reports null
        // without a toast.
        DarenApi.getUserAnswers(userId, questionId, new NetTypedCallback<AnswerListBean>() {
            @Override
            public void onResult(int code, AnswerListBean answerListBean, String msg, int id) {
                if (code == 0) {
                    if (view != null) {
                        view.showAnswers(answerListBean);
                    }
                } else {
                    if (view != null) {
                        view.showAnswers(null);
                    }
                }
            }
        });
    }

    @Override
    public void loadCollections(String beCollectid, String category) {
        // Asks for up to "20" items of type "6", the same type AnswerDetailPresenter uses for its
        // collection calls.
        NflibApi.getCircleListByType(beCollectid, "6", category, "20", new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject result, String msg, int id) {
                if (code == 0) {
                    if (view != null) {
                        // The whole response is converted into a CollectionAnswerListBean, and
                        // only when a view is attached.
                        CollectionAnswerListBean collectionAnswerListBean = result.toJavaObject(CollectionAnswerListBean.class);
                        view.showCollections(collectionAnswerListBean);
                    }
                } else {
                    if (view != null)
                        view.showCollections(null);

                }
            }
        });
    }

    @Override
    public void searchQuestions(String searchWords, int pageIndex) {
        // Uses the same paged search as loadCircleAnswers, with "problem_index" and
        // "problem_search_type" and the search words as the query.
        NflibApi.searchPaged(PreferenceHelper.getInstance().getStringPref("citycode", UserSession.defaultCityCode), "problem_index", "problem_search_type", searchWords, pageIndex, 20, new NetTypedCallback<QuestionSearchList>() {
            @Override
            public void onResult(int code, QuestionSearchList questionSearchList, String msg, int id) {
                if (code == 0) {
                    if (view != null) {
                        view.showSearchResults(questionSearchList);
                    }
                } else {
                    ToastUtils2.showToast(msg);
                    if (view != null) {
                        view.showSearchResults(null);
                    }

                }
            }
        });
    }

    /**
     * Does nothing; the view reference stays set after this call.
     */
    @Override
    public void onDestroy() {

    }
}
