package com.lanvatia.wubacountry;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app as Android would: the stand-in server up, the Application from the manifest, the
 * launcher activity started with the launcher intent, then each screen it starts in turn; prints
 * what the screen it ends on shows. Run: mvn -q test -Dtest=RunAppTest
 */
@RunWith(StandIn.class)
public class RunAppTest {

    @Test
    public void startsTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        Activity screen = null;
        int opened = 0;
        while (intent != null && opened < 10) {
            if (intent.getComponent() == null) {
                ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
                intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            }
            String name = intent.getComponent().getClassName();
            System.out.println("-> " + name);
            opened++;
            Class<? extends Activity> type;
            try {
                type = Class.forName(name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("(" + name + " is not in the build yet; the screen before it:)");
                break;
            }
            screen = Robolectric.buildActivity(type, intent).setup().get();
            intent = nextStarted(app);
        }
        System.out.println("screen: " + screen.getClass().getName());
        System.out.println("title: " + screen.getTitle());
        printTexts(screen.getWindow().getDecorView());
        assertTrue("the launcher screen opened no other", opened > 1);
    }

    /** Runs the main looper past the start screen's 0.5 s animation, then waits up to 3 s for the stand-in's replies. */
    private static Intent nextStarted(Application app) throws InterruptedException {
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(100);
        }
        return null;
    }

    private static void printTexts(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() : ((TextView) view).getHint();
            if (text != null && text.length() > 0) System.out.println(text);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
    }
}
