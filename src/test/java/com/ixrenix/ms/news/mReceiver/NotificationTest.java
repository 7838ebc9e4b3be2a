package com.ixrenix.ms.news.mReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.ixrenix.ms.news.Host;
import com.ixrenix.ms.news.MainWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    private Application app;
    private final List<ServiceController<MyNotificationService>> services = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Host.server();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        for (ServiceController<MyNotificationService> s : services)
            s.destroy();
    }

    private MyNotificationService start() {
        services.add(Robolectric.buildService(MyNotificationService.class).create().startCommand(0, 1));
        return services.get(services.size() - 1).get();
    }

    private ShadowNotificationManager notes() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static Thread updater(List<Thread> except) {
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.getName().equals("Updater") && !except.contains(t))
                return t;
        return null;
    }

    @Test
    public void newsNotificationOpensArticleAndDestroyStopsUpdater() throws Exception {
        int n = MyNotificationService.index + 1;
        List<Thread> before = new ArrayList<>(Thread.getAllStackTraces().keySet());
        start();
        Thread thread = updater(before);
        assertNotNull(thread);
        assertTrue(Host.idleUntil(() -> notes().size() > 0, 10000));
        Intent i = shadowOf(notes().getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(MainWindow.class.getName(), i.getComponent().getClassName());
        assertEquals("Stub News India", i.getStringExtra("Name"));
        assertTrue(i.getStringExtra("Title").startsWith("Stub News India headline " + n + ": "));
        assertTrue(i.getStringExtra("Description").startsWith("Made-up story " + n + " about "));
        assertEquals("http://img.stub.example/news/google-news-in-" + n + ".png", i.getStringExtra("Image"));
        assertEquals("http://news.stub.example/google-news-in-" + n, i.getStringExtra("URL"));

        services.remove(0).destroy();
        thread.join(5000);
        assertFalse(thread.isAlive());
    }

    @Test
    public void notesAfterDelayOnlyNewerOneWithNewsOff() throws Exception {
        prefs("news").edit().putBoolean("is_notif_on", false).commit();
        prefs("note").edit().putInt("Id", 5).commit();
        start();
        // The service that already has note 5 asks 2 s earlier, so a notification of it comes first.
        Host.idleUntil(() -> false, 2000);
        prefs("note").edit().putInt("Id", 1).commit();
        MyNotificationService fresh = start();

        assertTrue(Host.idleUntil(() -> notes().size() > 0, 40000));
        Notification n = notes().getAllNotifications().get(0);
        assertEquals(fresh, shadowOf(n.contentIntent).getSavedContext());
        Intent i = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("http://notes.stub.example/note/5", i.getDataString());
        assertEquals(5, prefs("note").getInt("Id", 0));
        assertEquals("Stub note 5", prefs("note").getString("Title", null));
        assertEquals("http://notes.stub.example/note/5", prefs("note").getString("Link", null));
    }

    @Test
    public void networkChangeStartsOrStopsService() {
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        app.sendBroadcast(change);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MyNotificationService.class.getName(), started.getComponent().getClassName());
        assertNull(shadowOf(app).getNextStoppedService());

        Host.network(null);
        app.sendBroadcast(change);
        shadowOf(Looper.getMainLooper()).idle();
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(MyNotificationService.class.getName(), stopped.getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
