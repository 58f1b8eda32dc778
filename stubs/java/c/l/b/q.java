// Stand-in for a printer SDK known only by this obfuscated name (no public library).
// A print job's status reader; with no device no status arrives.
package c.l.b;

public class q {
    public void x(b_2 connection) {
    }

    public void i(byte[] buffer, int timeoutMs, int length) {
    }
}
