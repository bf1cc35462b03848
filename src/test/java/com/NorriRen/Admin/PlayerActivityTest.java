/*
 * Tests the player activity's launch, life cycle and the calls the game makes into it. A
 * controller keeps driving the same activity through later life-cycle steps. Two lists read from
 * the log check the results: Game.received for messages sent to the game, and Game.playerCalls for
 * calls passed to the Unity player. Network state is changed through the ConnectivityManager
 * shadow and then a broadcast, and contacts come from a test ContentProvider registered under the
 * contacts authority.
 */
package com.NorriRen.Admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    /**
     * These are the five system UI flags of the immersive full screen; systemUi masks the decor's
     * flags down to them, so other flags don't affect the comparisons.
     */
    private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

    /**
     * The controller is kept so tests can pause, resume, reconfigure and destroy this same
     * activity.
     */
    private final ActivityController<CustomUnityPlayerActivity> controller =
            Robolectric.buildActivity(CustomUnityPlayerActivity.class).setup();
    private final CustomUnityPlayerActivity activity = controller.get();

    private int systemUi() {
        return activity.getWindow().getDecorView().getSystemUiVisibility() & IMMERSIVE;
    }

    @Test
    public void launchShowsThePlayerFullScreenAndSurvivesItsLifeCycle() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The Unity player must be the first child of the content view, and its static
        // currentActivity must point back at this activity.
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertSame(activity, UnityPlayer.currentActivity);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(IMMERSIVE, systemUi());

        // A full cycle that ends in destroy; by then the player must have received "quit".
        controller.pause().resume().pause().stop().destroy();
        assertTrue(Game.playerCalls().contains("quit"));
    }

    @Test
    public void deviceFactsGoToTheGame() {
        activity.GetOsVersion();
        // In this environment both the phone number and the IMEI come back as the text "null".
        activity.GetMyPhoneNumber("");
        activity.GetIMEINumber();
        // The tag is placed in brackets before the message: "[tag]msg".
        activity.initActivity("tag", "msg");

        assertEquals(Arrays.asList(
                "PF_PLUGINMANAGER GetOSVersion " + Build.VERSION.SDK_INT,
                "PF_PLUGINMANAGER RecMyPhoneNumber null",
                "PF_PLUGINMANAGER RecIMEINumber null",
                "PF_PLUGINMANAGER AndroidLog [tag]msg"), Game.received());
    }

    private void connect(NetworkInfo network) {
        // Setting the active network alone changes nothing the activity sees; it only learns from
        // the CONNECTIVITY_CHANGE broadcast, which idling the main looper delivers.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
        activity.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static NetworkInfo network(int type) {
        // A connected network of the given type; only the type differs between calls.
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
    }

    private String lastReceived() {
        List<String> received = Game.received();
        // Returns the latest message; it throws if nothing has been received.
        return received.get(received.size() - 1);
    }

    @Test
    public void networkStateFollowsTheBroadcasts() {
        activity.GetServiceInfo();
        // Before any broadcast the reply is "x/0/1": "x" for no known network and 0 in the signal
        // field.
        assertEquals("PF_PLUGINMANAGER RecSystemInfo x/0/1", lastReceived());

        connect(network(ConnectivityManager.TYPE_WIFI));
        // An RSSI of -50 shows up as 4 in the second field.
        activity.sendBroadcast(new Intent("android.net.wifi.RSSI_CHANGED").putExtra("newRssi", -50));
        shadowOf(Looper.getMainLooper()).idle();
        activity.GetServiceInfo();
        assertEquals("PF_PLUGINMANAGER RecSystemInfo WIFI/4/1", lastReceived());
    }

    @Test
    public void networkTypesMapToTheGamesNames() {
        int[] types = {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_MOBILE_HIPRI,
                ConnectivityManager.TYPE_WIMAX, ConnectivityManager.TYPE_ETHERNET};
        // Mobile and mobile-hipri both map to "3G", WiMAX maps to "4G", and any other type, such
        // as Ethernet, maps to "x".
        String[] names = {"WIFI", "3G", "3G", "4G", "x"};
        for (int i = 0; i < types.length; i++) {
            connect(network(types[i]));
            activity.GetServiceInfo();
            assertEquals(names[i] + "/0/1", lastReceived().substring("PF_PLUGINMANAGER RecSystemInfo ".length()));
        }
        // Losing the network also falls back to "x".
        connect(null);
        activity.GetServiceInfo();
        assertEquals("PF_PLUGINMANAGER RecSystemInfo x/0/1", lastReceived());
    }

    @Test
    public void callTestShowsAToast() {
        activity.callTest("hello");
        // The toast is posted to the main looper, so the looper is idled before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startApplicationLaunchesAnInstalledGame() {
        ComponentName other = new ComponentName("com.other.game", "com.other.game.Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(other);
        // The MAIN/LAUNCHER filter is what makes the package count as launchable here.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(other, launcher);

        // A package that isn't installed starts nothing and gives "N"; an installed one starts its
        // launcher activity in a new task and gives "Y".
        activity.startApplication("com.absent.game");
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.startApplication("com.other.game");
        Intent started = shadowOf(activity).getNextStartedActivity();

        assertEquals(other, started.getComponent());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(Arrays.asList("PF_PLUGINMANAGER callAppOpenResult N", "PF_PLUGINMANAGER callAppOpenResult Y"),
                Game.received());
    }

    /** The device's contacts: one person with a phone number, one with an e-mail address. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection, and RowBuilder.add skips any column that
            // isn't in it, so the rows fit whatever columns the activity asks for.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.newRow().add(ContactsContract.Data.DISPLAY_NAME, "Ann").add(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
                    .add(Phone.TYPE, Phone.TYPE_MOBILE).add(Phone.NUMBER, "0101");
            cursor.newRow().add(ContactsContract.Data.DISPLAY_NAME, "Bob").add(ContactsContract.Data.MIMETYPE, Email.CONTENT_ITEM_TYPE)
                    .add(Email.ADDRESS, "bob@example.com");
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Only query is used by the tests; the other operations return empty results.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void contactsGoToTheGivenMethod() {
        // Registering under ContactsContract.AUTHORITY sends the activity's contact queries to
        // this provider.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        activity.GetContactDatas("RecContact");
        // Each contact becomes one message to the method named in the argument: "#N:" and the
        // name, then "#P:" with the phone number or "#E:" with the e-mail address.
        assertEquals(Arrays.asList("PF_PLUGINMANAGER RecContact #N:Ann#P:0101",
                "PF_PLUGINMANAGER RecContact #N:Bob#E:bob@example.com"), Game.received());
    }

    @Test
    public void pushTokenGoesToTheGame() {
        activity.registFCMToken();
        // SetFCMToken is static, and a null token reaches the game as the text "null".
        CustomUnityPlayerActivity.SetFCMToken(null);
        assertEquals(Arrays.asList("PF_PLUGINMANAGER RecFCMToken " + FirebaseInstanceId.getInstance().getToken(),
                "PF_PLUGINMANAGER RecFCMToken null"), Game.received());
    }

    @Test
    public void theImmersiveScreenComesBack() {
        View decor = activity.getWindow().getDecorView();
        // The flags are cleared before each of the three ways the immersive screen is restored, so
        // every assertion shows that path setting them again.
        decor.setSystemUiVisibility(0);
        activity.ReSizeScreen();
        assertEquals(IMMERSIVE, systemUi());
        decor.setSystemUiVisibility(0);
        activity.onAppChange(decor);
        assertEquals(IMMERSIVE, systemUi());
        decor.setSystemUiVisibility(0);
        activity.onWindowFocusChanged(true);
        assertEquals(IMMERSIVE, systemUi());
    }

    @Test
    public void keysAndLifeCycleGoToThePlayer() {
        // Key codes 4 and 24 are back and volume up; orientation 2 in the expected list is
        // landscape.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        controller.pause().resume();
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        activity.onWindowFocusChanged(false);

        // The configuration change keeps the same activity instance instead of recreating it.
        assertSame(activity, controller.get());
        assertTrue(Game.playerCalls().containsAll(Arrays.asList("onKeyDown 4", "onKeyUp 4", "onKeyDown 24",
                "pause", "resume", "configurationChanged 2", "windowFocusChanged false")));
    }
}
