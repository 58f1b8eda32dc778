package com.lanvatia.commlib.common;

import static com.lanvatia.commlib.common.CommonSteps.*;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.view.activity.VillageSelectActivity;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The village picker shows the city's areas by popularity; a village searched by name is
 * found and the keyword kept in the search history; a name without village says so.
 */
@RunWith(StandIn.class)
public class VillagePickTest {
    private VillageSelectActivity screen;

    @Before
    public void setUp() {
        waitForToken();
        screen = Robolectric.buildActivity(VillageSelectActivity.class).setup().get();
    }

    private String firstText(int listId, int textId) {
        RecyclerView list = screen.findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            if (text != null) {
                return text.getText().toString();
            }
        }
        return "";
    }

    /** Types the name and taps 搜索 (taps closer than 500 ms to the last one, as in another test, count as one). */
    private void search(String name) {
        long clear = System.currentTimeMillis() + 600;
        waitFor(() -> System.currentTimeMillis() > clear);
        ((EditText) screen.findViewById(R.id.et_search)).setText(name);
        screen.findViewById(R.id.txt_header_right).performClick();
    }

    @Test
    public void villageFoundByNameAndKeywordKept() {
        waitFor(() -> firstText(R.id.rv_list, R.id.tv_title).length() > 0);
        assertEquals("资阳区", firstText(R.id.rv_list, R.id.tv_title));
        assertEquals("35人气", firstText(R.id.rv_list, R.id.tv_label));

        search("幸福村");
        waitFor(() -> firstText(R.id.recyclerview, R.id.tv_name).length() > 0);
        assertEquals("幸福村", firstText(R.id.recyclerview, R.id.tv_name));
        assertEquals("幸福村,", PreferenceHelper.getInstance().getStringPref("village_search_record", ""));
    }

    @Test
    public void nameWithoutVillage() {
        search("无此村");
        View empty = screen.findViewById(R.id.empty_text);
        waitFor(() -> ((View) empty.getParent()).getVisibility() == View.VISIBLE);
        assertEquals("没有相关的村或社区", ((TextView) empty).getText().toString());
    }
}
