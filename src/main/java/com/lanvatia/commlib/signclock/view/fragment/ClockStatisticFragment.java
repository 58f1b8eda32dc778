package com.lanvatia.commlib.signclock.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.clock.api.ClockApi;
import com.lanvatia.commlib.signclock.model.ClockRecord;
import com.lanvatia.commlib.signclock.view.adapter.ClockRecordAdapter;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One member's attendance of this month in a group: who, how many clock-ins, and each of them.
 */
public class ClockStatisticFragment extends BaseFragment {
    private final List<ClockRecord> records = new ArrayList<>();

    public static ClockStatisticFragment newInstance(String groupId, String groupName, String userId, String nickname, String headImg, String mobile) {
        ClockStatisticFragment fragment = new ClockStatisticFragment();
        Bundle args = new Bundle();
        args.putString("groupId", groupId);
        args.putString("groupName", groupName);
        args.putString("userid", userId);
        args.putString("nickname", nickname);
        args.putString("headimg", headImg);
        args.putString("mobile", mobile);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.module_frag_clock_statistic, container, false);
        Bundle args = getArguments();
        ImageLoader2.loadImage(getContext(), args.getString("headimg"), (ImageView) view.findViewById(R.id.iv_head));
        ((TextView) view.findViewById(R.id.tv_name)).setText(args.getString("nickname"));
        final TextView countText = view.findViewById(R.id.tv_count);
        RecyclerView list = view.findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        final ClockRecordAdapter adapter = new ClockRecordAdapter(getContext(), records, args.getString("userid"));
        list.setAdapter(adapter);
        Calendar now = Calendar.getInstance();
        final String month = now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月";
        ClockApi.getStatisticMonthList(args.getString("userid"), args.getString("groupId"), "" + now.get(Calendar.YEAR),
                "" + (now.get(Calendar.MONTH) + 1), "", 1, 100, new NetCallback() {
                    @Override
                    public void onResponse(int code, JSONObject data, String msg, int id) {
                        records.clear();
                        if (code == 0 && data.containsKey("list")) {
                            records.addAll(data.getJSONArray("list").toJavaList(ClockRecord.class));
                        }
                        countText.setText(month + "打卡" + records.size() + "次");
                        adapter.notifyDataSetChanged();
                    }
                });
        return view;
    }

    @Override
    public void onClick(View v) {
    }
}
