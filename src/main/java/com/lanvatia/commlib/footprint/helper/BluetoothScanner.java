package com.lanvatia.commlib.footprint.helper;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * The Bluetooth devices paired with this device (none when Bluetooth is off or absent).
 */
public class BluetoothScanner {

    public static List<BluetoothDevice> scanDevices() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        List<BluetoothDevice> devices = new ArrayList<>();
        if (adapter != null && adapter.isEnabled()) {
            devices.addAll(adapter.getBondedDevices());
        }
        return devices;
    }
}
