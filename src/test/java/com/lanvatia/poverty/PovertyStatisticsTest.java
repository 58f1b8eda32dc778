package com.lanvatia.poverty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.poverty.view.activity.PoorStatisticMainActivity;
import com.lanvatia.poverty.view.activity.PovertyVillageListActivity;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.wubacountry.testing.MenuTaps;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The statistics home shows the seeded counts and its areas, an area its units; the poor
 * villages list opens a village.
 */
@RunWith(StandIn.class)
public class PovertyStatisticsTest extends PovertySteps {

    @Test
    public void statisticsShowCountsAndLeadToAnArea() {
        Activity main = Robolectric.buildActivity(PoorStatisticMainActivity.class).setup().get();
        TextView households = main.findViewById(com.lanvatia.poverty.R.id.tv_helpPovertyCount);
        RecyclerView areas = main.findViewById(com.lanvatia.poverty.R.id.rv_list);
        waitFor(() -> "1268".equals(households.getText().toString()) && areas.getAdapter().getItemCount() == 2);
        assertEquals("86", ((TextView) main.findViewById(com.lanvatia.poverty.R.id.tv_orgCount)).getText().toString());

        areas.measure(0, 0);
        areas.layout(0, 0, 1000, 2000);
        tap(areas.findViewHolderForAdapterPosition(0).itemView);
        Activity area = next(main);
        RecyclerView orgs = area.findViewById(com.lanvatia.poverty.R.id.rv_list);
        waitFor(() -> orgs.getAdapter().getItemCount() == 1);
        assertTrue(shows(area.getWindow().getDecorView(), "资阳区"));
    }

    @Test
    public void yearLabelOpensTheYearPicker() {
        Activity main = Robolectric.buildActivity(PoorStatisticMainActivity.class).setup().get();
        tap(main.findViewById(com.lanvatia.poverty.R.id.txt_year));
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof com.lanvatia.nflib.widget.DatePickerDialog && picker.isShowing());
    }

    @Test
    public void villageListOpensAVillage() {
        UserSession.setUserId("10001");
        UserSession.setAreaId("430902000000");
        Activity list = MenuTaps.open(PovertyVillageListActivity.class, MenuTaps.manager("430902000000", "贫困村"));
        RecyclerView villages = list.findViewById(com.lanvatia.poverty.R.id.lv_country);
        waitFor(() -> {
            villages.measure(0, 0);
            villages.layout(0, 0, 1000, 3000);
            return shows(villages, "新民村");
        });
        View row = null;
        for (int i = 0; i < villages.getChildCount(); i++) {
            if (shows(villages.getChildAt(i), "新民村")) row = villages.getChildAt(i);
        }
        tap(row);
        Activity village = next(list);
        waitFor(() -> shows(village.getWindow().getDecorView(), "贫困村: 新民村"));
        waitFor(() -> shows(village.getWindow().getDecorView(), "李大山"));

        // its 帮扶动态: the help records of this village only
        android.widget.GridView menu = findGrid(village.getWindow().getDecorView());
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (shows(menu.getChildAt(i), "帮扶动态")) menu.performItemClick(menu.getChildAt(i), i, i);
        }
        Activity news = next(village);
        waitFor(() -> shows(news.getWindow().getDecorView(), "为李大山家送去化肥两袋"));
        assertFalse(shows(news.getWindow().getDecorView(), "帮赵春生联系残疾人就业培训"));
    }

    private static android.widget.GridView findGrid(View view) {
        if (view instanceof android.widget.GridView) return (android.widget.GridView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.widget.GridView found = findGrid(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
