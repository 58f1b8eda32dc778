package com.lanvatia.wubacountry.yicun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.testing.StandIn;
import com.lanvatia.wubacountry.yicun.view.activity.AdSplashActivity;
import com.lanvatia.wubacountry.yicun.view.activity.AppWelcomeActivity;
import com.lanvatia.wubacountry.yicun.view.activity.GuideActivity;
import com.lanvatia.wubacountry.yicun.view.activity.MainActivity;
import com.lanvatia.wubacountry.yicun.view.activity.StartAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * A first start runs launcher → guide (four pages, the last one goes on) → welcome (browse) →
 * the main screen with its tab bar; the advert splash skips to the welcome page.
 */
@RunWith(StandIn.class)
public class StartChainTest {

    private static Intent next(Class<? extends Activity> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void launcherGuideWelcomeMain() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Robolectric.buildActivity(StartAppActivity.class, launcher).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next(GuideActivity.class)).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        guide.findViewById(R.id.view_go_to_main).performClick();
        assertTrue(guide.isFinishing());

        AppWelcomeActivity welcome = Robolectric.buildActivity(AppWelcomeActivity.class, next(AppWelcomeActivity.class)).setup().get();
        welcome.findViewById(R.id.tv_toMain).performClick();

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next(MainActivity.class)).setup().get();
        LinearLayout bar = main.findViewById(R.id.tabbar_container);
        assertEquals(5, bar.getChildCount());
    }

    @Test
    public void advertSkipsToWelcome() {
        Intent intent = new Intent().putExtra("imgUrl", "http://127.0.0.1/ad.png");
        AdSplashActivity splash = Robolectric.buildActivity(AdSplashActivity.class, intent).setup().get();
        splash.findViewById(R.id.tv_skip).performClick();
        next(AppWelcomeActivity.class);
        assertTrue(splash.isFinishing());
    }
}
