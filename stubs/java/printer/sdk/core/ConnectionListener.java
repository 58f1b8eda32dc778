// Stand-in for a printer SDK known only by this name (no public library).
package printer.sdk.core;

public interface ConnectionListener {
    void onConnected();

    void onConnectFailed();

    void onDisconnected();

    void onPrintSuccess();
}
