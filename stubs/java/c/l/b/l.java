// Stand-in for a printer SDK known only by this obfuscated name (no public library).
// A label printer: the drawing commands need the device, which is not here, so they are dropped and
// the connection (see b_2.a) tells the caller that nothing was printed.
package c.l.b;

import android.graphics.Bitmap;

public class l {
    protected b_2 connection;

    public b_2 j() {
        return connection;
    }

    public void k(int x, int y, int width, int height, int rotation) {
    }

    public void d(int x0, int y0, int x1, int y1, int lineWidth, int color) {
    }

    public void g(int x, int y, int size, int rotation, byte[] text) {
    }

    public void b(int x, int y, int width, int height, int rotation, Bitmap bitmap, int mode) {
    }

    public void l() {
    }

    public void n(int copies) {
    }
}
