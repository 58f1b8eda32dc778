/*
 * Drives the answer detail screen. Each method sends one request through DarenApi, NflibApi or
 * MenuApi, and its callback pushes the result into AnswerDetailsActivity through the activity's
 * show and state methods and its loading dialog. Ids for previous/next navigation are kept in
 * AnswerIdList: the question id and id list are reached statically, while the current position
 * lives in the answerIdList instance. loadAnswerIds must therefore fill the list before navigation
 * can find neighbours. praiseId is shared between praise, checkPraise and cancelPraise, because
 * deleting a praise needs the id of the record that praise or checkPraise stored.
 */
package com.lanvatia.commlib.question.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.lanvatia.commlib.question.api.DarenApi;
import com.lanvatia.commlib.question.contract.AnswerDetailMvp;
import com.lanvatia.commlib.question.model.AnswerColectionEvent;
import com.lanvatia.commlib.question.model.AnswerDetail;
import com.lanvatia.commlib.question.model.AnswerIdList;
import com.lanvatia.commlib.question.model.AnswerRefreshEvent;
import com.lanvatia.commlib.question.model.QuestionListBean;
import com.lanvatia.commlib.question.view.activity.AnswerDetailsActivity;
import com.lanvatia.nflib.api.MenuApi;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils2;

/**
 * 问答回答详情
 */

public class AnswerDetailPresenter implements AnswerDetailMvp.Presenter {
    /**
     * Every callback reports to this activity directly.
     */
    AnswerDetailsActivity activity;
    Context context;
    /**
     * Id of the current user's praise record for the shown answer; when it is null or empty,
     * cancelPraise sends nothing.
     */
    String praiseId;
    /**
     * Created in the constructor and holds the current answer position used by applyAnswerId and
     * the two navigation methods.
     */
    AnswerIdList answerIdList;

    public AnswerDetailPresenter(Context context, AnswerDetailsActivity activity) {
        this.context = context;
        this.activity = activity;
        answerIdList = new AnswerIdList();
    }

    @Override
    public void start() {

    }

    @Override
    public void loadAnswerIds(String usedQuestionId, String answerId) {
        // The question id is written statically before the request is sent, so it changes even if
        // the request later fails.
        AnswerIdList.questionId = usedQuestionId;
        DarenApi.getAnswerIds(usedQuestionId, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject result, String msg, int requestId) {
                if (code == 0) {
                    JSONArray jsonElements = result.getJSONArray("list");
                    // Only a non-empty "list" replaces the stored ids. A missing or empty list
                    // leaves the previous contents of the static list in place, and applyAnswerId
                    // still runs against them.
                    if (jsonElements != null && jsonElements.size() > 0) {
                        AnswerIdList.list.clear();
                        for (int i = 0; i < jsonElements.size(); i++) {
                            String id = jsonElements.getString(i);
                            AnswerIdList.list.add(id);
                        }
                    }
                    // Runs only for code 0, so a failed request leaves the prev/next buttons as
                    // they were.
                    applyAnswerId(answerId);
                }
            }
        });
    }

    /**
     * 设置当前回答，并通知界面是否还有上一条、下一条
     *
     * @param answerId
     */
    public void applyAnswerId(String answerId) {
        answerIdList.setAnswerId(answerId);
        // The previous button follows isLast and the next button follows isNext, both read after
        // the new position has been set.
        activity.setPrevVisible(answerIdList.isLast());
        activity.setNextVisible(answerIdList.isNext());
    }

    @Override
    public void loadPreviousAnswer() {
        if (answerIdList != null) {
            // A null or empty neighbour id means there is no answer in that direction, and nothing
            // is sent to the activity.
            String lastAnswerId = answerIdList.getLastAnswerId();
            if (!StringUtils.isEmpty(lastAnswerId))
                activity.onEditSuccess(lastAnswerId);
        }
    }

    @Override
    public void loadNextAnswer() {
        if (answerIdList != null) {
            // The next answer's id goes to the activity's onSubmitSuccess, as loadPreviousAnswer
            // hands its id to onEditSuccess.
            String nextAnswerId = answerIdList.getNextAnswerId();
            if (!StringUtils.isEmpty(nextAnswerId)) {
                activity.onSubmitSuccess(nextAnswerId);
            }
        }
    }

    @Override
    public void praise(String answerId) {
        // The callback dismisses the dialog before checking the code, so it closes on both success
        // and failure.
        activity.showLoading();
        // Posts a remark of type 0 in the "question" category for this answer, as the current
        // session user.
        NflibApi.postRemarkWithType("", UserSession.getUserId(), answerId, 0, "question", new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject result, String msg, int requestId) {
                activity.dismissLoadingDialog();
                if (code == 0) {
                    // The toast text is extended only by a nonzero "recommondStatistics". For
                    // example, 5 gives "点赞成功，恭喜获得活跃值+5", and 0 or a missing key leaves "点赞成功".
                    StringBuilder builder = new StringBuilder("点赞成功");
                    if (result.containsKey("remark")) {
                        JSONObject jsonObject = result.getJSONObject("remark");
                        if (jsonObject != null && jsonObject.containsKey("id")) {
                            // Stores the new record's id so that a later cancelPraise can delete
                            // it; without a remark id, praiseId keeps its earlier value.
                            praiseId = jsonObject.getString("id");
                        }
                        if (jsonObject != null && jsonObject.containsKey("recommondStatistics")) {
                            int recommend = jsonObject.getIntValue("recommondStatistics");
                            if (recommend != 0) {
                                builder.append("，恭喜获得活跃值+" + recommend);
                            }
                        }
                    }
                    ToastUtils2.showToast(builder.toString());
                    // The second flag is true here and in cancelPraise, and false in checkPraise,
                    // which separates user actions from status checks.
                    activity.onPraiseState(true, true);
                    // Builds a praise entry from the session user's avatar, nickname and id, plus
                    // the stored praiseId, so the new praise appears in the list without reloading
                    // the detail.
                    AnswerDetail.PraiseListBean bean = new AnswerDetail.PraiseListBean();
                    bean.circleid = answerId;
                    bean.userAvatar = UserSession.getHeadImg();
                    bean.userNick = UserSession.getNickname();
                    bean.id = praiseId;
                    bean.userId = UserSession.getUserId();
                    activity.addPraise(bean);
                } else
                    ToastUtils2.showToast(msg);
            }
        });
    }

    @Override
    public void cancelPraise(String answerId) {
        // With no known praise record there is nothing to delete, so the method returns without a
        // request or a toast.
        if (StringUtils.isEmpty(praiseId)) {
            return;
        }
        activity.showLoading();
        MenuApi.deletePraise(UserSession.getUserId(), praiseId, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject result, String msg, int id) {
                activity.dismissLoadingDialog();
                if (code == 0) {
                    // Cleared on success, so a repeated cancel without a new praise sends no
                    // request.
                    praiseId = "";
                    ToastUtils2.showToast("取消点赞");
                    activity.onPraiseState(false, true);
                } else {
                    ToastUtils2.showToast(msg);
                }
            }
        });
    }

    @Override
    public void checkPraise(String answerId) {
        // The response carries "ispraise" and, optionally, the praise record "id" for this answer
        // and user.
        NflibApi.getClassifyItems(answerId, UserSession.getUserId(), new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject result, String msg, int id) {
                if (code == 0) {
                    Integer ispraise = result.getInteger("ispraise");
                    // The id is stored even when ispraise is not 1, so a later cancelPraise would
                    // use it.
                    if (result.containsKey("id")) {
                        praiseId = result.getString("id");
                    }
                    // Only the praised state is pushed, with the second flag false; any other
                    // value leaves the activity's current state untouched.
                    if (ispraise == 1) {
                        activity.onPraiseState(true, false);
                    }
                }
            }
        });
    }

    @Override
    public void collect(String answerId) {
        activity.showLoading();
        NflibApi.leaveCircle("6", UserSession.getUserId(), answerId, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject result, String msg, int id) {
                activity.dismissLoadingDialog();
                if (code == 0) {
                    EventBusUtils.post(new AnswerColectionEvent());
                    activity.onCollectState(false, true);
                    EventBusUtils.post(new AnswerRefreshEvent());
                }
            }
        });
    }

    @Override
    public void cancelCollect(String answerId) {
        activity.showLoading();
        NflibApi.joinCircle("6", UserSession.getUserId(), answerId, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject result, String msg, int id) {
                activity.dismissLoadingDialog();
                if (code == 0) {
                    ToastUtils2.showToast("收藏成功");
                    activity.onCollectState(true, true);
                    EventBusUtils.post(new AnswerColectionEvent());
                } else {
                    ToastUtils2.showToast(msg);
                }
            }
        });
    }

    @Override
    public void checkCollection(String answerId) {
        NflibApi.getByRegion("6", UserSession.getUserId(), answerId, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject result, String msg, int id) {
                if (code == 0) {
                    Integer islove = result.getInteger("iscollect");
                    // Only iscollect equal to 1 pushes the collected state, with the second flag
                    // false as in checkPraise.
                    if (islove == 1) {
                        activity.onCollectState(true, false);
                    }
                }
            }
        });
    }

    @Override
    public void loadAnswerDetail(String answerId) {
        DarenApi.getAnswerDetail(answerId, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject result, String msg, int id) {
                if (code == 0) {
                    // The answer count is shown only when the key is present, and then before the
                    // detail itself.
                    if (result.containsKey("answercount")) {
                        Integer answercount = result.getInteger("answercount");
                        activity.showAnswerCount(answercount);
                    }
                    JSONObject answer = result.getJSONObject("answer");
                    // fastjson converts the "answer" object into an AnswerDetail, and that one
                    // object feeds both showDetail and showQuestion.
                    AnswerDetail answerDetail = answer.toJavaObject(AnswerDetail.class);
                    activity.showDetail(answerDetail);
                    activity.showQuestion(answerDetail);
                }
            }
        });
    }

    @Override
    public void checkFollow(String beIUserId) {
        NflibApi.checkFollow(UserSession.getUserId(), beIUserId, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject result, String msg, int id) {
                if (code == 0) {
                    Integer isfollow = result.getInteger("isfollow");
                    // Any value of 1 or more counts as followed; for example, 2 shows followed,
                    // while 0 or a negative value shows not followed.
                    if (isfollow >= 1) {
                        activity.onFollowState(true);
                    } else {
                        activity.onFollowState(false);
                    }
                }
            }
        });
    }

    @Override
    public void follow(String beFollowedId) {
        activity.showLoading();
        // The followed user's id comes first and the current user second, the same order unfollow
        // uses.
        NflibApi.follow(beFollowedId, UserSession.getUserId(), new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject result, String msg, int id) {
                activity.dismissLoadingDialog();
                if (code == 0) {
                    ToastUtils2.showToast("关注成功");
                    activity.onFollowState(true);
                } else {
                    ToastUtils2.showToast(msg);
                }
            }
        });
    }

    @Override
    public void unfollow(String beIUserId) {
        activity.showLoading();
        NflibApi.cancelFollowUser(beIUserId, UserSession.getUserId(), new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject result, String msg, int id) {
                activity.dismissLoadingDialog();
                if (code == 0) {
                    ToastUtils2.showToast("取消关注");
                    activity.onFollowState(false);
                } else {
                    ToastUtils2.showToast(msg);
                }

            }
        });
    }

    @Override
    public void loadQuestionList(String userId) {
        // The city code is read from the "citycode" preference and falls back to
        // UserSession.defaultCityCode; the other literals are passed as they stand.
        DarenApi.getQuestionsByType(PreferenceHelper.getInstance().getStringPref("citycode", UserSession.defaultCityCode), "1", "10", "answernum", userId, new NetTypedCallback<QuestionListBean>() {
            @Override
            public void onResult(int code, QuestionListBean questionListBean, String msg, int id) {
                // This is the only callback in the class that checks the activity for null.
                if (code == 0 && activity != null) {
                    activity.showRelatedQuestions(questionListBean);
                }
            }
        });
    }

    @Override
    public void adoptAnswer(String creator, String paymoney, String answerId) {
        activity.showLoading();
        // On success the activity is marked adopted; on failure the server message is shown and
        // the adopted state is left alone.
        DarenApi.adoptAnswer(creator, paymoney, answerId, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject result, String msg, int id) {
                activity.dismissLoadingDialog();
                if (code == 0) {
                    ToastUtils2.showToast("采纳成功");
                    activity.setAdopted(true);
                } else {
                    ToastUtils2.showToast(msg);
                }
            }
        });
    }

    /**
     * Does nothing, so the activity reference stays set after this call.
     */
    @Override
    public void onDestroy() {
    }
}
