// Stand-in for a page tracker known only by this name (no public library): events go nowhere.
package stats.page.tracker;

import android.content.Context;

public class PageTracker {
    public static void trackEvent(Context context, String eventId) {
    }
}
