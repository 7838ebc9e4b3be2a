/*
 * Test host shared by the Robolectric tests. server starts the local StubServer once per JVM and
 * routes the app's traffic to it. launch starts MainWindow through the launcher intent, always
 * after server. network swaps the active network. idleUntil runs the main looper until replies
 * from background threads have been delivered and a condition holds.
 */
package com.ixrenix.ms.news;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.ixrenix.ms.news.stubs.StubServer;
import com.ixrenix.ms.news.youtube.Constants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The host's part for tests and the start command: the stand-in server with the app pointed at
 * it, the launcher's start of MainWindow, and time for the main looper while replies arrive.
 */
public class Host {

    /**
     * Static, so every test in the JVM reuses one server.
     */
    private static StubServer server;

    public static synchronized StubServer server() throws IOException {
        if (server == null) {
            // Port 0 lets the system pick a free port, read back through port().
            server = StubServer.start(0);
            // These proxy properties send plain-http traffic, such as the http News API address,
            // to the local server.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
        // Assigned on every call, not only the first, so the YouTube base address always points at
        // the running server.
        Constants.YOUTUBE_API_BASE = "http://127.0.0.1:" + server.port() + "/youtube/v3/";
        return server;
    }

    public static Intent launcherIntent() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    public static MainWindow launch() throws IOException {
        server();
        // setup runs the activity through create, start and resume, so its views and dialogs exist
        // when this returns.
        return Robolectric.buildActivity(MainWindow.class, launcherIntent()).setup().get();
    }

    /** Sets the active network, null for none, and returns the one there was. */
    public static NetworkInfo network(NetworkInfo info) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Read before the shadow replaces it, so the caller can restore it later.
        NetworkInfo old = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(info);
        return old;
    }

    /**
     * Runs the main looper, its clock moving on with real time, until the condition holds or the
     * time is up; checks after every task, so no notification is missed under a later one of the
     * same id. Returns the condition.
     */
    public static boolean idleUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // The deadline is real time, not the shadow clock, because the replies come from real
        // background threads.
        long end = System.currentTimeMillis() + millis;
        do {
            // Moves the shadow clock 50 ms per round, so delayed tasks come due.
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            // The condition is checked before each task, so running more tasks cannot overwrite a
            // state it was waiting for.
            while (!condition.getAsBoolean() && !main.isIdle())
                main.runOneTask();
            if (condition.getAsBoolean())
                return true;
            // The real sleep gives background threads time to post their replies to the looper.
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        return false;
    }
}
