package com.lanvatia.poverty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.wubacountry.widget.UploadImageGridView;

import com.lanvatia.wubacountry.testing.PhotoPick;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Calendar;

/**
 * From the helper's section of the poverty home (服务 → 精准扶贫), the visited months by household (a
 * visit recorded from there shows its month and adds one to 我的帮扶's visits) and the month's
 * clock-in records open.
 */
@RunWith(StandIn.class)
public class HelperScreensTest extends PovertySteps {

    private static Activity home() {
        Activity home = poorHome();
        waitFor(() -> shows(home.getWindow().getDecorView(), "资阳区农业局"));
        return home;
    }

    /** The visits counted on 我的帮扶, once they arrived (the seed holds one). */
    private static int visits() {
        Activity home = home();
        waitFor(() -> tapMenu(home.getWindow().getDecorView(), "我的帮扶"));
        TextView visits = next(home).findViewById(com.lanvatia.poverty.R.id.txt_put_knowall);
        waitFor(() -> !"0".equals(visits.getText().toString()));
        return Integer.parseInt(visits.getText().toString());
    }

    @Test
    public void aVisitRecordedFromTheVisitedMonthsIsCounted() throws Exception {
        int before = visits();
        Activity home = home();
        tap(home.getWindow().getDecorView().findViewById(com.lanvatia.poverty.R.id.ll_helpRecorder));
        Activity records = next(home);
        waitFor(() -> shows(records.getWindow().getDecorView(), "李大山"));
        assertTrue(shows(records.getWindow().getDecorView(), "已走访: 3月"));

        RecyclerView list = records.findViewById(com.lanvatia.poverty.R.id.rv_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        for (int i = 0; i < list.getChildCount(); i++) if (shows(list.getChildAt(i), "李大山")) tap(list.getChildAt(i));
        Activity put = next(records);
        UploadImageGridView grid = put.findViewById(com.lanvatia.poverty.R.id.noscrollgridview);
        PhotoPick.into(put, grid);
        waitFor(() -> !grid.adapter.getImageKeys().isEmpty());
        Calendar now = Calendar.getInstance();
        ((TextView) put.findViewById(com.lanvatia.poverty.R.id.tv_time)).setText(String.format("%tF %<tR", now));
        ((EditText) put.findViewById(com.lanvatia.poverty.R.id.edit_content).findViewById(com.lanvatia.poverty.R.id.tv_content)).setText("再次走访李大山家");
        tap(put.findViewById(com.lanvatia.poverty.R.id.txt_header_right));
        waitFor(put::isFinishing);

        Activity again = Robolectric.buildActivity(records.getClass(), records.getIntent()).setup().get();
        waitFor(() -> shows(again.getWindow().getDecorView(), (now.get(Calendar.MONTH) + 1) + "月"));
        assertEquals(before + 1, visits());
    }

    @Test
    public void monthStatisticsOpenByMonth() {
        Activity home = home();
        tap(home.getWindow().getDecorView().findViewById(com.lanvatia.poverty.R.id.ll_invillagestatisc));
        Activity months = next(home);
        assertTrue(shows(months.getWindow().getDecorView(), "1月"));
    }
}
