package com.lanvatia.wubacountry.partymember;

import static com.lanvatia.commlib.party.PartySteps.waitFor;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;

/**
 * Steps the party member tests share: the user and the area the tests work in, rows of the lists the party
 * screens show.
 */
public class PartyMemberSteps {
    /** The village the tests' members belong to, managed by the convenient-service worker. */
    public static final String AREA = "430902100299";

    /** The app has its token; the user lives in AREA and serves it as convenient-service worker. */
    public static void userOfTheArea() throws InterruptedException {
        waitFor(() -> !StringUtils.isEmpty(UserSession.getToken()));
        UserSession.setUserId("10001");
        UserSession.setAreaId(AREA);
        PreferenceHelper.getInstance().putStringPref("convenient_area_code", AREA);
        PreferenceHelper.getInstance().putStringPref("manager_party_area_code", "");
    }

    /** The row of the list showing text in its view textId, laid out; null when there is none. */
    public static View row(RecyclerView list, int textId, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(textId);
            if (view != null && text.contentEquals(view.getText())) return list.getChildAt(i);
        }
        return null;
    }

    /** The list (id listId) of the pager tab showing fragment tab, once it shows a row with text. */
    public static View tabRow(FragmentActivity screen, Class<? extends Fragment> tab, int listId, int textId, String text) throws InterruptedException {
        View[] found = new View[1];
        waitFor(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (tab.isInstance(f) && f.getView() != null) found[0] = row(f.getView().findViewById(listId), textId, text);
            }
            return found[0] != null;
        });
        return found[0];
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
