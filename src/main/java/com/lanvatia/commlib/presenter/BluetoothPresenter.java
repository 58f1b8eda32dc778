/*
 * Refreshes a list of Bluetooth devices for a view. loadReport empties the list, refills it with
 * the result of BluetoothScanner.scanDevices, and then calls showReport so the view can read the
 * list through getDevices.
 */
package com.lanvatia.commlib.presenter;

import android.bluetooth.BluetoothDevice;

import com.lanvatia.commlib.footprint.helper.BluetoothScanner;
import com.lanvatia.commlib.mvp.contract.ReportContract;

import java.util.ArrayList;
import java.util.List;

public class BluetoothPresenter implements ReportContract.BluetoothContract {
    private ReportContract.BluetoothView view;
    private List<BluetoothDevice> devices = new ArrayList<>();

    public BluetoothPresenter(ReportContract.BluetoothView view) {
        this.view = view;
    }

    @Override
    public void loadReport() {
        devices.clear();
        devices.addAll(BluetoothScanner.scanDevices());
        view.showReport();
    }

    @Override
    public void start() {
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Returns the field itself, so a caller holding it sees its contents change on the next
     * loadReport.
     */
    public List<BluetoothDevice> getDevices() {
        return devices;
    }
}
