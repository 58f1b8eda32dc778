package com.lanvatia.commlib.clock.presenter;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.clock.api.ClockApi;
import com.lanvatia.commlib.clock.contract.ClockContract;
import com.lanvatia.commlib.signclock.model.ClockRecord;
import com.lanvatia.nflib.api2.NetCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's clock times of a day in a group: each one clocked (the record) or still to clock.
 */
public class ClockInPresenter extends ClockGroupPresenter {
    private final List<ClockRecord> records = new ArrayList<>();
    private long currentTime = System.currentTimeMillis();

    public ClockInPresenter(ClockContract.ClockInView view) {
        super(view);
    }

    public List<ClockRecord> getRecordList() {
        return records;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void loadClockRecords(String userId, String groupId, String date) {
        ClockApi.getClockRecords(userId, groupId, date, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                records.clear();
                List<ClockRecord> clocked = code == 0 && data.containsKey("list")
                        ? data.getJSONArray("list").toJavaList(ClockRecord.class) : new ArrayList<>();
                String[] times = group == null ? new String[0] : group.getClockTimes();
                for (int i = 0; i < times.length; i++) {
                    String type = i == 0 ? "1" : "2";
                    ClockRecord record = null;
                    for (ClockRecord r : clocked) {
                        if (type.equals(r.type)) record = r;
                    }
                    if (record == null) {
                        record = new ClockRecord();
                        record.type = type;
                        record.recorId = groupId + "_" + date + "_" + type;
                    }
                    record.clockTime = times[i];
                    record.clockMode = group.clockMode;
                    records.add(record);
                }
                currentTime = System.currentTimeMillis();
                ((ClockContract.ClockInView) view).onDataRefreshed();
            }
        });
    }
}
