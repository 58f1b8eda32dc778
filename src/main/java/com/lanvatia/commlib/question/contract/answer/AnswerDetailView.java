package com.lanvatia.commlib.question.contract.answer;

import com.lanvatia.commlib.question.model.AnswerDetail;
import com.lanvatia.commlib.question.model.QuestionListBean;
import com.lanvatia.nflib.base.PresenterOwner;

import java.util.List;

/**
 * The answer detail screen as its presenter drives it.
 */
public interface AnswerDetailView extends PresenterOwner {
    void showDetail(AnswerDetail detail);

    void showPraises(Integer praiseTotal, List<AnswerDetail.PraiseListBean> praises);

    void showComments(Integer commentCount, List<AnswerDetail.CommentListBean> list);

    void showQuestion(AnswerDetail detail);

    void showAnswerCount(Integer answerCount);

    void setPrevVisible(boolean visible);

    void setNextVisible(boolean visible);

    void setAdopted(boolean adopted);

    void addPraise(AnswerDetail.PraiseListBean add);

    void showRelatedQuestions(QuestionListBean bean);

    void onSubmitSuccess(String id);

    void onEditSuccess(String id);

    void onPraiseState(boolean isPraised, boolean showAnim);

    void onCollectState(boolean isCollected, boolean showAnim);

    void onFollowState(boolean isFollowed);
}
