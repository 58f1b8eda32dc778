package com.lanvatia.poverty;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.poverty.view.activity.PoorListMyActivity;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * A household found from the helper's list (新增结对) is paired and then listed among his
 * households.
 */
@RunWith(StandIn.class)
public class PairingTest extends PovertySteps {

    private static View row(RecyclerView list, String text) {
        waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 3000);
            return shows(list, text);
        });
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void pairedHouseholdIsListed() {
        Activity mine = Robolectric.buildActivity(PoorListMyActivity.class).setup().get();
        tap(mine.findViewById(com.lanvatia.poverty.R.id.txt_header_right));
        Activity find = next(mine);
        ((EditText) find.findViewById(com.lanvatia.poverty.R.id.et_select)).setText("王秀英");
        tap(find.findViewById(com.lanvatia.poverty.R.id.tv_select));
        View household = row(find.findViewById(com.lanvatia.poverty.R.id.recycler_view), "王秀英");
        TextView pair = household.findViewById(com.lanvatia.poverty.R.id.tv_pair);
        tap(pair);
        waitFor(() -> "已结对".equals(pair.getText().toString()));

        Activity again = Robolectric.buildActivity(PoorListMyActivity.class).setup().get();
        row(again.findViewById(com.lanvatia.poverty.R.id.recycler_view), "王秀英");
    }
}
