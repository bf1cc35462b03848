package com.NorriRen.Admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PlayerStartTest {
    @Test
    public void launchShowsThePlayerFullScreenAndSurvivesItsLifeCycle() {
        ActivityController<CustomUnityPlayerActivity> controller =
                Robolectric.buildActivity(CustomUnityPlayerActivity.class).setup();
        CustomUnityPlayerActivity activity = controller.get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertSame(activity, UnityPlayer.currentActivity);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        int immersive = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        assertEquals(immersive, activity.getWindow().getDecorView().getSystemUiVisibility() & immersive);

        controller.pause().resume().pause().stop().destroy();
        assertTrue(Game.playerCalls().contains("quit"));
    }
}
