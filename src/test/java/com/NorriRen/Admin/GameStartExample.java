package com.NorriRen.Admin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Android launches the player activity as its launcher would, then the game makes its first calls.
 * The Unity stand-in logs what the game receives (run with -Drobolectric.logging=stdout to see it).
 */
@RunWith(RobolectricTestRunner.class)
public class GameStartExample {
    @Test
    public void start() {
        // setup() creates, starts and resumes the activity, as a launch would.
        CustomUnityPlayerActivity activity = Robolectric.buildActivity(CustomUnityPlayerActivity.class).setup().get();
        // The results are only logged; nothing here is asserted.
        activity.GetOsVersion();
        activity.GetServiceInfo();
        activity.registFCMToken();
    }
}
