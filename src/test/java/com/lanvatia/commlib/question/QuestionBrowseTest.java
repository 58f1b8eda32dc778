package com.lanvatia.commlib.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvatia.commlib.question.view.activity.XiangZhiMainNewActivity;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * P13.1: the 问答 home shows the questions and answers the server holds.
 */
@RunWith(StandIn.class)
public class QuestionBrowseTest {

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    static boolean shows(Activity activity, String text) {
        for (String t : texts(activity.getWindow().getDecorView())) {
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void homeShowsHotQuestionAndAnswers() throws Exception {
        waitFor(() -> !StringUtils.isEmpty(UserSession.getToken()));
        Activity activity = Robolectric.buildActivity(XiangZhiMainNewActivity.class).setup().get();
        waitFor(() -> shows(activity, "多半是缺氮"));
        assertTrue(shows(activity, "水稻叶子发黄怎么办？"));
        assertTrue(shows(activity, "多半是缺氮，追施尿素即可"));
    }
}
