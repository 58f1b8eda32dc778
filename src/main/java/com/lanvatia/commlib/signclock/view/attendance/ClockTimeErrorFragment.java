package com.lanvatia.commlib.signclock.view.attendance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.utils.DateUtils;

/**
 * Shown instead of the attendance tabs while the phone's clock is far from the server's ("systime").
 */
public class ClockTimeErrorFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.module_frag_time_error, container, false);
        ((TextView) view.findViewById(R.id.time_error_tv)).setText("手机时间与北京时间不一致，请校准后再打卡\n北京时间："
                + DateUtils.formatDateTime(Long.parseLong(getArguments().getString("systime"))));
        return view;
    }

    @Override
    public void onClick(View v) {
    }
}
