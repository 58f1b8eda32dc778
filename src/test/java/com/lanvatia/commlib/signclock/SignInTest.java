package com.lanvatia.commlib.signclock;

import static com.lanvatia.commlib.signclock.ClockSteps.find;
import static com.lanvatia.commlib.signclock.ClockSteps.open;
import static com.lanvatia.commlib.signclock.ClockSteps.opened;
import static com.lanvatia.commlib.signclock.ClockSteps.signedIn;
import static com.lanvatia.commlib.signclock.ClockSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.lanvatia.commlib.signclock.ClockSteps.host;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.signclock.view.activity.CalendarActivity;
import com.lanvatia.commlib.signclock.view.activity.SignMainActivity;
import com.lanvatia.commlib.village.view.activity.BeautyActivity;
import com.lanvatia.commlib.widget.IconSpan;
import com.lanvatia.nflib.api2.CacheUtils;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.wubacountry.testing.MenuTaps;
import com.lanvatia.wubacountry.testing.StandIn;
import com.lanvatia.wubacountry.yicun.view.activity.MainActivity;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.tencent.qcloud.tuikit.tuiconversation.ui.view.BannerVH;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The messages tab's 签到 item opens the sign-in page, which signs the user in for today; its
 * 签到记录 opens the calendar, which marks today. A sign-in earns 活跃值; a card shared is a post of 最美家乡.
 */
@RunWith(StandIn.class)
public class SignInTest extends ClockSteps {

    /** The text of the calendar's day marked signed (the sign icon beside its number), or null. */
    private static String signedDay(View root) {
        if (root instanceof TextView && ((TextView) root).getText() instanceof Spanned
                && ((Spanned) ((TextView) root).getText()).getSpans(0, ((TextView) root).length(), IconSpan.class).length > 0) {
            return ((TextView) root).getText().toString();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                String found = signedDay(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void signInTodayMarksTheCalendar() {
        signedIn();
        CacheUtils.put("", SignMainActivity.signTimeKey, -1);
        // the messages tab's banner starts its implicit action; Android resolves it to the sign-in page
        Activity host = host();
        BannerVH.build(host, new FrameLayout(host)).itemView.findViewById(com.tencent.qcloud.tuikit.tuiconversation.R.id.sign_ll).performClick();
        Intent action = shadowOf(host).getNextStartedActivity();
        ResolveInfo info = host.getPackageManager().resolveActivity(action.addCategory(Intent.CATEGORY_DEFAULT), 0);
        assertEquals(SignMainActivity.class.getName(), info.activityInfo.name);
        SignMainActivity sign = open(SignMainActivity.class, action);
        waitFor(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> find(sign, "累计签到1天") != null);

        sign.findViewById(R.id.txt_header_right).performClick();
        CalendarActivity calendar = opened(sign, CalendarActivity.class);
        waitFor(() -> signedDay(calendar.getWindow().getDecorView()) != null);
        assertEquals("" + CalendarDay.today().getDay(), signedDay(calendar.getWindow().getDecorView()));
        waitFor(() -> find(calendar, "已连续签到1天") != null);
        assertTrue(find(calendar, CalendarDay.today().getYear() + "年" + (CalendarDay.today().getMonth() + 1) + "月") != null);
    }

    /** The calendar's day of sign-ins is kept for the user signed in, also after another one signs in. */
    @Test
    public void theCalendarKeepsItsDayForEachUser() {
        signedIn();
        for (String user : new String[]{"10001", "10009"}) {
            UserSession.setUserId(user);
            CalendarActivity calendar = open(CalendarActivity.class, new Intent());
            waitFor(() -> !PreferenceHelper.getInstance().getStringPref("liuliang_" + user, "").isEmpty());
            assertEquals(DateUtils.getToday(), PreferenceHelper.getInstance().getStringPref("liuliang_" + user, ""));
        }
    }

    @Test
    public void aDaySignedAlreadyIsNotSignedAgain() {
        signedIn();
        UserSession.setUserId("10009");
        CacheUtils.put(CalendarDay.today().getDate().getTime() + "", SignMainActivity.signTimeKey, -1);
        SignMainActivity sign = open(SignMainActivity.class, new Intent("android.intent.action.signMain"));
        waitFor(() -> find(sign, "累计签到0天") != null);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** An activity's card, shared (分享), is a post that the 最美家乡 page it opens lists. */
    @Test
    public void anActivitysCardSharedIsListedInTheHometownFeed() {
        signedIn();
        SignMainActivity sign = open(SignMainActivity.class, new Intent("android.intent.action.signMain"));
        ListView activities = sign.findViewById(R.id.list_photo);
        waitFor(() -> activities.getAdapter() != null && activities.getAdapter().getCount() == 1);
        activities.performItemClick(activities.getAdapter().getView(0, null, activities), 0, 0);
        waitFor(() -> sign.getSupportFragmentManager().findFragmentByTag("cardtag") != null);
        View card = ((DialogFragment) sign.getSupportFragmentManager().findFragmentByTag("cardtag")).getView();
        waitFor(() -> find(card, "#每日一拍#") != null);
        String text = find(card, "今天也要元气满满") != null ? "今天也要元气满满" : "乡村的清晨";
        assertTrue(find(card, text) != null);

        card.findViewById(R.id.iv_shareActivity).performClick();
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        // the area's 最美家乡 opens, beside the system share (a chooser, naming no screen)
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next.getComponent() == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BeautyActivity home = MenuTaps.open(BeautyActivity.class, next);
        waitFor(() -> find(home, "#每日一拍#" + text) != null);
    }

    /** 我的's 活跃值, once its reply is in. */
    private static int activeScore() {
        MainActivity main = MenuTaps.mainScreen();
        ((LinearLayout) main.findViewById(com.lanvatia.wubacountry.R.id.tabbar_container)).getChildAt(4).performClick();
        TextView score = main.fragments.get(4).getView().findViewById(R.id.tv_active_value);
        waitFor(() -> MenuTaps.repliesIn() && score.getText().toString().matches("\\d+"));
        return Integer.parseInt(score.getText().toString());
    }

    @Test
    public void aSignInRaisesTheActiveScore() {
        signedIn();
        UserSession.setUserId("10013");
        int before = activeScore();
        CacheUtils.put("", SignMainActivity.signTimeKey, -1);
        SignMainActivity sign = open(SignMainActivity.class, new Intent("android.intent.action.signMain"));
        waitFor(() -> find(sign, "活跃值+1") != null);
        assertEquals(before + 1, activeScore());
    }
}
