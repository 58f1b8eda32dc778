// Stand-in for a printer SDK known only by this name (no public library).
// The printer, driven through its connection.
package printer.sdk.core;

public class Printer extends c.l.b.l {
    public void setConnection(BluetoothConnection connection) {
        this.connection = connection;
    }
}
