/*
 * Loads the help records for one target, whose id comes from the Intent extra "id", and keeps them
 * in helpManList. showComments replaces the whole list only when the request succeeds, keeps the
 * old contents on failure, and calls loadComments on the view in both cases so the view can read
 * getHelpManList.
 */
package com.lanvatia.commlib.visit.presenter;

import android.content.Intent;

import com.lanvatia.commlib.visit.contract.CommentContract;
import com.lanvatia.commlib.visit.model.HelpManListModel;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetTypedCallback;

import java.util.ArrayList;
import java.util.List;

public class HelpManListPresenter implements CommentContract.View2 {
    public String targetId;
    private List<HelpManListModel.HelpManModel> helpManList = new ArrayList<>();
    public CommentContract.Presenter view;

    public HelpManListPresenter(CommentContract.Presenter view, Intent intent) {
        this.view = view;
        targetId = intent.getStringExtra("id");
    }

    @Override
    public void start() {

    }

    @Override
    public void showComments() {
        NflibApi.getRecordsOf(targetId, new NetTypedCallback<HelpManListModel>() {
            @Override
            public void onResult(int status, HelpManListModel model, String desc, int id) {
                if (status == 0) {
                    helpManList.clear();
                    helpManList.addAll(model.list);
                }
                view.loadComments();
            }
        });
    }

    public List<HelpManListModel.HelpManModel> getHelpManList() {
        return helpManList;
    }

    @Override
    public void onDestroy() {

    }
}
