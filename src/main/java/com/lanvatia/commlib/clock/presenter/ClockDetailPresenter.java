package com.lanvatia.commlib.clock.presenter;

import android.app.Activity;
import android.content.Intent;

import com.lanvatia.commlib.clock.contract.ClockStatisticsContract;
import com.lanvatia.commlib.signclock.model.ClockDetailMemberResultModel;
import com.lanvatia.commlib.signclock.view.activity.ClockStatisticPublicActivity;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetTypedCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The members behind one count of the statistics, a page at a time.
 */
public class ClockDetailPresenter {
    private final ClockStatisticsContract.ClockStatisticsView view;
    private final Intent intent;
    private final List<ClockDetailMemberResultModel.ClockMemberModel> members = new ArrayList<>();
    private int page = 1;
    private int totalPages;

    public ClockDetailPresenter(ClockStatisticsContract.ClockStatisticsView view, Intent intent) {
        this.view = view;
        this.intent = intent;
    }

    public List<ClockDetailMemberResultModel.ClockMemberModel> getMemberList() {
        return members;
    }

    public boolean hasMore() {
        return page <= totalPages;
    }

    public String getInfoText() {
        return intent.getStringExtra("dateText") + "  共" + members.size() + "人";
    }

    public void loadData() {
        page = 1;
        loadMore();
    }

    public void loadMore() {
        NflibApi.getClockRecordList(page, intent.getStringExtra("groupId"), intent.getStringExtra("startTime"), intent.getStringExtra("endTime"),
                intent.getIntExtra("clockSort", 0), intent.getIntExtra("timeType", 0), intent.getIntExtra("clockState", -1),
                new NetTypedCallback<ClockDetailMemberResultModel>() {
                    @Override
                    public void onResult(int code, ClockDetailMemberResultModel data, String msg, int id) {
                        if (page == 1) members.clear();
                        if (code == 0 && data != null && data.list != null) {
                            members.addAll(data.list);
                            totalPages = data.totalpage;
                            page++;
                        }
                        view.refreshData();
                    }
                });
    }

    /**
     * One member's own attendance statistics.
     */
    public void openMemberDetail(Activity activity, ClockDetailMemberResultModel.ClockMemberModel member) {
        activity.startActivity(new Intent(activity, ClockStatisticPublicActivity.class).putExtra("userid", member.userid)
                .putExtra("groupId", intent.getStringExtra("groupId")).putExtra("groupName", intent.getStringExtra("title"))
                .putExtra("usernick", member.nickname).putExtra("userface", member.headimg).putExtra("mobile", member.mobile));
    }
}
