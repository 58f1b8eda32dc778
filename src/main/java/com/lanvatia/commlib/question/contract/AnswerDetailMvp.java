package com.lanvatia.commlib.question.contract;

import com.lanvatia.nflib.base.BasePresenter;

/**
 * What the answer detail screen asks of its presenter.
 */
public interface AnswerDetailMvp {

    interface Presenter extends BasePresenter {
        void loadAnswerIds(String usedQuestionId, String answerId);

        void loadPreviousAnswer();

        void loadNextAnswer();

        void praise(String answerId);

        void cancelPraise(String answerId);

        void checkPraise(String answerId);

        void collect(String answerId);

        void cancelCollect(String answerId);

        void checkCollection(String answerId);

        void loadAnswerDetail(String answerId);

        void checkFollow(String beIUserId);

        void follow(String beFollowedId);

        void unfollow(String beIUserId);

        void loadQuestionList(String userId);

        void adoptAnswer(String creator, String paymoney, String answerId);
    }
}
