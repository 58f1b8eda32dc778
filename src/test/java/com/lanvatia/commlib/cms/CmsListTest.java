package com.lanvatia.commlib.cms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.cms.view.activity.CmsListActivity;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * The cms list (/comm/cmslist) of a column shows the articles the server holds for it.
 */
@RunWith(StandIn.class)
public class CmsListTest {

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private RecyclerView open(String column) throws InterruptedException {
        waitFor(() -> !StringUtils.isEmpty(UserSession.getToken()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CmsListActivity.class)
                .putExtra("channel", column).putExtra("areaCode", "");
        CmsListActivity activity = Robolectric.buildActivity(CmsListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        waitFor(() -> list.findViewById(R.id.tv_title) != null);
        return list;
    }

    @Test
    public void columnListShowsItsArticles() throws Exception {
        RecyclerView list = open("tongzhigonggao");
        TextView title = list.findViewById(R.id.tv_title);
        assertEquals("春耕农资补贴发放通知", title.getText().toString());
    }

    @Test
    public void emptyColumnShowsTheEmptyRow() throws Exception {
        waitFor(() -> !StringUtils.isEmpty(UserSession.getToken()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CmsListActivity.class).putExtra("channel", "nothing");
        CmsListActivity activity = Robolectric.buildActivity(CmsListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(list.findViewById(R.id.tv_title) == null);
    }
}
