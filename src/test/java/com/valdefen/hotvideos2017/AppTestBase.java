package com.valdefen.hotvideos2017;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;
import stub.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against the stand-in server, with the app's settings pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Runs before every test, so each test has the server and the settings pointing at it.
     */
    @Before
    public void serveApp() throws Exception {
        StubServer.serveApp();
    }

    /**
     * The default bus and the channel list are static and outlive a test, so that the next test's
     * Application starts on fresh ones with one YoutubeService.
     */
    @After
    public void resetStatics() throws Exception {
        // EventBus keeps its default bus in this private static field. Clearing it makes
        // getDefault build a new bus, which drops every earlier subscriber.
        Field defaultInstance = EventBus.class.getDeclaredField("defaultInstance");
        defaultInstance.setAccessible(true);
        defaultInstance.set(null, null);
        MyApplication.channelItemList.clear();
    }

    /**
     * Runs the main looper, with the clock going on, until the condition holds, since answers come
     * back from other threads.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // A 15 s wall-clock limit. Each pass runs 20 ms of looper time, then sleeps 20 ms of real
        // time for the worker threads.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            // This is checked after the condition, so a condition met on the last pass still
            // passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /**
     * The view under id must be a TextView.
     */
    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
