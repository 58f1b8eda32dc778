// Stand-in for an analytics agent known only by this obfuscated name (no public library): page and
// event counts go nowhere.
package c.p.b;

import android.app.Activity;
import android.content.Context;

public class c_2 {
    public static void c(Context context, String eventId) {
    }

    public static void k(Activity activity) {
    }

    public static void o(Activity activity) {
    }
}
