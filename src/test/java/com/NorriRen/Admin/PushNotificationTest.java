/*
 * Tests that MyFirebaseMessagingService turns a data push into a posted notification. It holds a
 * wake lock for three seconds, creates four sound channels, picks a channel by the push's
 * "soundtype", and shows a big picture when "imgurl" loads or big text when it does not. Each push
 * starts the service with a MESSAGING_EVENT intent whose extras are the push data. The
 * notification with id 1 is then read back from the NotificationManager shadow, and a local HTTP
 * server supplies the picture.
 */
package com.NorriRen.Admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;

import com.ralmefen.mingplay.resources.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    private final NotificationManager notifications =
            (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

    /** Firebase starts the service with the push's data as the Intent's extras. */
    private Notification push(String... data) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
        // The data comes as key and value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException at data[i + 1].
        for (int i = 0; i < data.length; i += 2) {
            intent.putExtra(data[i], data[i + 1]);
        }
        // Creates the service, then delivers the intent through onStartCommand with flags 0 and
        // start id 1.
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        // Every push is read back under id 1, so each new push replaces the one posted before it.
        return shadowOf(notifications).getNotification(1);
    }

    @Test
    public void aPushIsPostedAsANotificationThatOpensTheGame() {
        Notification notification = push("title", "Hello", "body", "Your turn", "soundtype", "1");

        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        // The lock is still held at 2999 ms and released by 3001 ms, so it is let go 3000 ms after
        // the push.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertTrue(wakeLock.isHeld());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2));
        assertFalse(wakeLock.isHeld());

        String sounds = "android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/";
        // Channel message_0 uses the default notification sound, and message_1 to message_3 use
        // the raw sounds push_1 to push_3 through android.resource URIs built from resource ids.
        Uri[] expected = {Settings.System.DEFAULT_NOTIFICATION_URI, Uri.parse(sounds + R.raw.push_1),
                Uri.parse(sounds + R.raw.push_2), Uri.parse(sounds + R.raw.push_3)};
        for (int i = 0; i < 4; i++) {
            NotificationChannel channel = notifications.getNotificationChannel("message_" + i);
            assertEquals(expected[i], channel.getSound());
        }

        // A "soundtype" of "1" chooses message_1.
        assertEquals("message_1", notification.getChannelId());
        assertEquals("Hello", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your turn", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.ic_stat_name, notification.getSmallIcon().getResId());
        assertNotNull(notification.getLargeIcon());
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // The body also appears as the big text of the expanded notification.
        assertEquals("Your turn", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // Tapping the notification opens CustomUnityPlayerActivity.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(CustomUnityPlayerActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void theSoundTypeChoosesTheChannel() {
        // No "soundtype" gives message_0, "3" gives message_3, and an unknown value like "9" falls
        // back to message_0.
        assertEquals("message_0", push("title", "t", "body", "b").getChannelId());
        assertEquals("message_3", push("title", "t", "body", "b", "soundtype", "3").getChannelId());
        assertEquals("message_0", push("title", "t", "body", "b", "soundtype", "9").getChannelId());
    }

    @Test
    public void aPictureThatLoadsIsShownAndOneThatFailsGivesTheText() throws Exception {
        // A real PNG so that decoding succeeds; the relative path means the tests have to run from
        // the module directory.
        byte[] picture = Files.readAllBytes(Paths.get("src/main/res/drawable/app_icon.png"));
        // Port 0 lets the system choose a free port, which is read back when the base URL is
        // built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/picture.png", exchange -> {
            exchange.sendResponseHeaders(200, picture.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(picture);
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            Notification shown = push("title", "t", "body", "b", "imgurl", base + "/picture.png");
            assertEquals(Notification.BigPictureStyle.class.getName(), shown.extras.getString(Notification.EXTRA_TEMPLATE));

            // No context is registered for /missing.png, so the server answers 404 and the
            // notification falls back to big text.
            Notification failed = push("title", "t", "body", "b", "imgurl", base + "/missing.png");
            assertEquals(Notification.BigTextStyle.class.getName(), failed.extras.getString(Notification.EXTRA_TEMPLATE));
        } finally {
            // Stopping inside finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
