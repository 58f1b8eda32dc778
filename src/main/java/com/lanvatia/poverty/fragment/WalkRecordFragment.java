package com.lanvatia.poverty.fragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.poverty.api.PovertyApi;

/**
 * A helper's (argument mobile) visit records, or his work logs with argument infotype workRecord;
 * the count is told to the listener.
 */
public class WalkRecordFragment extends RecordListFragment {

    public interface CountListener {
        void onCountChanged(int count);
    }

    private CountListener countListener;

    public void setCountListener(CountListener listener) {
        this.countListener = listener;
    }

    @Override
    protected void load() {
        String infoType = getArguments().getString("infotype");
        PovertyApi.getRecordList(getArguments().getString("mobile"), "1", "100", infoType == null ? "visit" : infoType,
                new String[]{"record", "list"}, new NetCallback() {
                    @Override
                    public void onResponse(int code, JSONObject data, String msg, int id) {
                        JSONArray list = code == 0 && data != null ? data.getJSONArray("list") : null;
                        show(list);
                        if (list != null && countListener != null) {
                            countListener.onCountChanged(list.size());
                        }
                    }
                });
    }
}
