/*
 * Tests the showMsg activity, which shows an alert dialog over the lock screen using the "title"
 * and "msg" extras. The positive button closes it, and the negative one starts the game and then
 * closes it. Each test instance launches the activity with those extras and keeps the latest alert
 * dialog.
 */
package com.NorriRen.Admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;

import com.ralmefen.mingplay.resources.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ShowMsgTest {
    private final showMsg activity = Robolectric.buildActivity(showMsg.class,
            new Intent(RuntimeEnvironment.getApplication(), showMsg.class).putExtra("title", "News").putExtra("msg", "A new table"))
            .setup().get();
    /**
     * Field initializers run in order, so the activity has been set up and its dialog shown before
     * this reads it.
     */
    private final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

    @Test
    public void theMessageShowsOverTheLockScreen() {
        int lockScreen = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
        // All three flags must be set: shown when locked, screen turned on, keyguard dismissed.
        assertEquals(lockScreen, activity.getWindow().getAttributes().flags & lockScreen);
        assertTrue(dialog.isShowing());
        assertEquals("News", shadowOf(dialog).getTitle());
        assertEquals("A new table", shadowOf(dialog).getMessage());
        assertEquals(R.drawable.app_icon, shadowOf(dialog).getIconId());
    }

    @Test
    public void closeFinishes() {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click is handled through a message posted to the main looper, so the looper is idled
        // before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playStartsTheGameInANewTask() {
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The game's start is read from the application's shadow, where this test expects it; it
        // must be in a new task, and the dialog's activity finishes.
        Intent game = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CustomUnityPlayerActivity.class.getName(), game.getComponent().getClassName());
        assertTrue((game.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(activity.isFinishing());
    }
}
