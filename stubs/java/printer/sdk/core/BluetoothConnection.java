// Stand-in for a printer SDK known only by this name (no public library).
// A Bluetooth link to the printer. The printer's device SDK is not here, so connecting always fails.
package printer.sdk.core;

import android.content.Context;

public class BluetoothConnection extends c.l.b.b_2 {
    private ConnectionListener listener;

    public void setListener(ConnectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void i(String address, Context context) {
        if (listener != null) {
            listener.onConnectFailed();
        }
    }

    @Override
    public boolean a() {
        return false;
    }

    public void disconnect() {
    }
}
