package com.lanvatia.wubacountry.testing;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.standin.StandInServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Runs a test under Robolectric with the stand-in for the app's backend up (stubs/server): the server
 * starts once per JVM on a free port of this machine with every routes*.tsv and seed*.json of the
 * test class path, and the system property api.host points the app at it before Robolectric creates
 * the Application. Use: {@code @RunWith(StandIn.class)}.
 */
public class StandIn extends RobolectricTestRunner {

    public StandIn(Class<?> testClass) throws InitializationError {
        super(testClass);
        host();
    }

    /**
     * Each test is a new start of the app (a new Application), but the sandbox's static fields outlive
     * the test: the open screens (nflib.api2.ActivityManager) and their event subscriptions, the session's in-memory fields
     * (UserSession's user, areas, location) are cleared as a process end would clear them (the access
     * token is kept, as the app keeps it on disk across starts), and the replies the
     * app cached on disk (CacheUtils, under the cache directory) as a new install would have none.
     */
    @Override
    protected void afterTest(FrameworkMethod method, java.lang.reflect.Method bootstrappedMethod) {
        ClassLoader loader = bootstrappedMethod.getDeclaringClass().getClassLoader();
        try {
            // requests still on their way are let end, so that their replies are dropped with this
            // test's main looper instead of reaching the next test's screens; those still queued
            // after 5 s (screens of earlier tests reloading on an event) are cancelled, not left to
            // hold up the next test's requests
            Object client = loader.loadClass("com.zhy.http.okhttp.OkHttpUtils").getMethod("getInstance").invoke(null);
            Object calls = client.getClass().getMethod("getOkHttpClient").invoke(client);
            calls = calls.getClass().getMethod("dispatcher").invoke(calls);
            for (int i = 0; i < 300 && (int) calls.getClass().getMethod("runningCallsCount").invoke(calls)
                    + (int) calls.getClass().getMethod("queuedCallsCount").invoke(calls) > 0; i++) {
                if (i == 250) calls.getClass().getMethod("cancelAll").invoke(calls);
                Thread.sleep(20);
            }
            Class<?> manager = loader.loadClass("com.lanvatia.nflib.api2.ActivityManager");
            manager.getMethod("finishAll").invoke(manager.getMethod("getInstance").invoke(null));
            // the finished screens are never destroyed here: their subscriptions to the app's event
            // bus end as with the process, or an event of a later test reaches every earlier screen
            Object bus = loader.loadClass("com.lanvatia.nflib.event.EventBus").getMethod("getInstance").invoke(null);
            java.lang.reflect.Field receivers = bus.getClass().getDeclaredField("receivers");
            receivers.setAccessible(true);
            ((java.util.Map<?, ?>) receivers.get(bus)).clear();
            // nor to the library's bus (EventBusUtils): a later test's MechanismEvent reloaded the services
            // page of every earlier main screen, whose reload cancelled the new page's menu request
            Object library = loader.loadClass("org.greenrobot.eventbus.EventBus").getMethod("getDefault").invoke(null);
            for (String name : new String[] {"subscriptionsByEventType", "typesBySubscriber", "stickyEvents"}) {
                java.lang.reflect.Field subscribers = library.getClass().getDeclaredField(name);
                subscribers.setAccessible(true);
                ((java.util.Map<?, ?>) subscribers.get(library)).clear();
            }
            // nor is the time of the last tap (ClickUtils' fast-click guard) left to the next test
            java.lang.reflect.Field lastClick = loader.loadClass("com.lanvatia.nflib.utils.ClickUtils").getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            lastClick.setLong(null, 0);
            for (java.lang.reflect.Field f : loader.loadClass("com.lanvatia.nflib.api2.UserSession").getDeclaredFields()) {
                if (!java.lang.reflect.Modifier.isStatic(f.getModifiers()) || java.lang.reflect.Modifier.isFinal(f.getModifiers())
                        || f.getName().equals("cachedToken")) {
                    continue;
                }
                f.setAccessible(true);
                f.set(null, f.getType() == String.class ? "" : f.getName().equals("currentUser") ? null : f.getType().getConstructor().newInstance());
            }
            Object app = loader.loadClass("org.robolectric.RuntimeEnvironment").getMethod("getApplication").invoke(null);
            java.io.File[] cached = new java.io.File((java.io.File) app.getClass().getMethod("getCacheDir").invoke(app), "nfcache").listFiles();
            for (java.io.File f : cached == null ? new java.io.File[0] : cached) {
                f.delete();
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        super.afterTest(method, bootstrappedMethod);
    }

    /** The stand-in's address (http://localhost:PORT/); starts it once per JVM. */
    public static synchronized String host() {
        if (System.getProperty("standin.host") == null) {
            try {
                String host = StandInServer.start().host();
                System.setProperty("standin.host", host);
                System.setProperty("api.host", host);
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
        return System.getProperty("standin.host");
    }

    /** The last sms code the stand-in "sent" to mobile ("" if none). */
    public static String lastSms(String mobile) throws Exception {
        try (InputStream in = new URL(host() + "__standin/sms?mobile=" + mobile).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** What the stand-in answers to a GET of the API path (data), asked with the session's token. */
    public static JSONObject get(String pathAndQuery) throws Exception {
        String url = host() + "api/" + pathAndQuery + (pathAndQuery.contains("?") ? "&" : "?") + "access_token=" + UserSession.getToken();
        try (InputStream in = new URL(url).openStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
        }
    }
}
