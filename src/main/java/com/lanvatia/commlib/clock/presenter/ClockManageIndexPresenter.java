package com.lanvatia.commlib.clock.presenter;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.clock.api.ClockApi;
import com.lanvatia.commlib.signclock.model.ClockRecord;
import com.lanvatia.commlib.signclock.model.ClockRecordTopic;
import com.lanvatia.commlib.signclock.view.activity.ClockManageIndexActivity;
import com.lanvatia.nflib.api2.NetCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A group's attendance of a day for its manager: the counts and the members' clock-ins.
 */
public class ClockManageIndexPresenter {
    private final ClockManageIndexActivity view;
    public final Model model = new Model();
    public List<ClockRecordTopic> topics = new ArrayList<>();
    public int page = 1;
    private int totalPages = 1;

    public static class Model {
        public List<ClockRecord> mListBeanList = new ArrayList<>();
        public String mGroupId;
        public String mGroupName;
        public String region;
        public int clockState;
        public String time;
        /**
         * 1 those who clocked, 2 those who missed a clock-in; 0 all.
         */
        public int absenceFlag;
        public StatisticBean mStatisticBean = new StatisticBean();
    }

    public static class StatisticBean {
        public String clockCount;
        public String shouldCount;
        public String dontClockCount;
        public String dealCount;
    }

    public ClockManageIndexPresenter(ClockManageIndexActivity view) {
        this.view = view;
    }

    public void resetPage() {
        page = 1;
    }

    public boolean hasMore() {
        return page < totalPages;
    }

    public void loadStatistics() {
        ClockApi.getDayStatistics(model.mGroupId, model.time, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                if (code != 0) return;
                if (data.containsKey("statistic")) {
                    model.mStatisticBean = data.getJSONObject("statistic").toJavaObject(StatisticBean.class);
                }
                if (data.containsKey("topics")) {
                    topics = data.getJSONArray("topics").toJavaList(ClockRecordTopic.class);
                }
                view.updateStatistics();
                view.updateVerifyText();
            }
        });
    }

    public void loadList() {
        ClockApi.getDayRecords(model.mGroupId, model.time, model.clockState, model.absenceFlag, page, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                if (page == 1) {
                    model.mListBeanList.clear();
                    view.finishRefresh();
                } else {
                    view.finishLoadMore();
                }
                if (code == 0 && data.containsKey("list")) {
                    model.mListBeanList.addAll(data.getJSONArray("list").toJavaList(ClockRecord.class));
                    totalPages = data.containsKey("totalpage") ? data.getIntValue("totalpage") : 1;
                }
                view.reloadWithDelay();
            }
        });
    }
}
