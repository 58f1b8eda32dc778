package com.lanvatia.commlib.module.mvp.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.common.adapter.BaseViewHolder;
import com.lanvatia.nflib.common.adapter.SingleTypeAdapter;

import java.util.List;

/**
 * The printers (Bluetooth devices) to choose from; the chosen one shows its connection state
 * (0 failed, 1 connected, 2 disconnected, 3 connecting).
 */
public class PrintAdapter extends SingleTypeAdapter<BluetoothDevice> {
    private static final String[] STATES = {"连接失败", "已连接", "未连接", "连接中"};
    private int selectedPosition = -1;
    private int connectState = 2;

    public PrintAdapter(Context context, int layoutId, List<BluetoothDevice> data) {
        super(context, layoutId, data);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setConnectState(int connectState) {
        this.connectState = connectState;
    }

    @Override
    protected void convert(BaseViewHolder holder, BluetoothDevice device, int position) {
        holder.setText(R.id.tv_name, device.getName() == null ? device.getAddress() : device.getName());
        holder.setText(R.id.tv_state, position == selectedPosition ? STATES[connectState] : "");
    }
}
