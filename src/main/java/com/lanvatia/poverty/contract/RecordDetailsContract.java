package com.lanvatia.poverty.contract;

import com.lanvatia.commlib.question.model.PraiseBean;
import com.lanvatia.commlib.village.model.RemarkListBean;
import com.lanvatia.nflib.base.PresenterOwner;
import com.lanvatia.wubacountry.poverty.model.PovertyRecordInfo;

/**
 * A help record with its remarks and likes.
 */
public interface RecordDetailsContract {

    interface DetailView extends PresenterOwner {
        void showRecord(PovertyRecordInfo.ListBean record);

        void showRemarks(RemarkListBean remarks);

        void showPraises(PraiseBean praises);

        void setPraiseState(boolean praised, boolean animate);

        void addPraise(PraiseBean.ListBean praise);

        void removePraise();
    }
}
