package com.lanvatia.commlib.signclock.view.attendance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.clock.api.ClockApi;
import com.lanvatia.commlib.signclock.model.ApplyBean;
import com.lanvatia.commlib.signclock.model.eventmodel.ClockShenPiEvent;
import com.lanvatia.commlib.signclock.model.eventmodel.ClockVerifyStatusEvent;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.adapter.BaseViewHolder;
import com.lanvatia.nflib.common.adapter.SingleTypeAdapter;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The requests of one type (1 leave, 2 field work, 3 make-up) of a group for the approver, with
 * 通过 / 不通过 on those waiting; the count goes to the tabs as a TabCountEvent.
 */
public class AttendanceFragment extends BaseFragment {
    protected final List<ApplyBean> applies = new ArrayList<>();
    private SingleTypeAdapter<ApplyBean> adapter;
    private String status = "-1";
    private String time = "-1";

    public static class TabCountEvent {
        public int type;
        public int count;

        public TabCountEvent(int type, int count) {
            this.type = type;
            this.count = count;
        }
    }

    public static AttendanceFragment newInstance(String groupId, String type) {
        AttendanceFragment fragment = new AttendanceFragment();
        Bundle args = new Bundle();
        args.putString("groupId", groupId);
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The type of request listed.
     */
    protected String type() {
        return getArguments().getString("type");
    }

    /**
     * True: the user's own requests, without approving.
     */
    protected boolean mine() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.module_frag_attendance, container, false);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SingleTypeAdapter<ApplyBean>(getContext(), R.layout.item_clock_apply, applies) {
            @Override
            protected void convert(BaseViewHolder holder, final ApplyBean item, int position) {
                String kind = item.type == 2 ? "外勤" : "3".equals(type()) ? "补卡" : "请假";
                holder.setText(R.id.name_tv, (mine() ? "" : item.nickname + " ") + kind);
                holder.setText(R.id.time_tv, StringUtils.isEmpty(item.beginTime) ? item.clockSignTime : item.beginTime + " 至 " + item.endTime);
                holder.setText(R.id.reason_tv, item.reason);
                holder.setText(R.id.status_tv, "1".equals(item.verifyStatus) ? "审核通过" : "2".equals(item.verifyStatus) ? "审核不通过" : "待审核");
                boolean waiting = !mine() && "0".equals(item.verifyStatus);
                holder.getView(R.id.pass_tv).setVisibility(waiting ? View.VISIBLE : View.GONE);
                holder.getView(R.id.refuse_tv).setVisibility(waiting ? View.VISIBLE : View.GONE);
                holder.getView(R.id.pass_tv).setOnClickListener(v -> verify(item, "1"));
                holder.getView(R.id.refuse_tv).setOnClickListener(v -> verify(item, "2"));
            }
        };
        list.setAdapter(adapter);
        EventBusUtils.register(this);
        load();
        return list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onClick(View v) {
    }

    protected void load() {
        NetCallback callback = new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                applies.clear();
                if (code == 0 && data.containsKey("list")) {
                    applies.addAll(data.getJSONArray("list").toJavaList(ApplyBean.class));
                }
                adapter.notifyDataSetChanged();
                if (!mine()) {
                    EventBusUtils.post(new TabCountEvent(Integer.parseInt(type()), applies.size()));
                }
            }
        };
        String groupId = getArguments().getString("groupId");
        if (mine()) {
            Calendar now = Calendar.getInstance();
            ClockApi.getMonthApplyList(UserSession.getUserId(), groupId, type(), 1, 50, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, callback);
        } else {
            ClockApi.getVerifyList(groupId, type(), status, time, 1, callback);
        }
    }

    private void verify(ApplyBean apply, String result) {
        ClockApi.verifyApply(apply.id, result, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                if (code == 0) {
                    EventBusUtils.post(new ClockShenPiEvent());
                    load();
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    @Subscribe
    public void onStatusEvent(ClockVerifyStatusEvent event) {
        status = event.status;
        if (event.time != null) {
            time = event.time;
        }
        load();
    }
}
