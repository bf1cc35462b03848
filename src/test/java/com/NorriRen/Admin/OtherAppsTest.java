/*
 * Tests how the player activity hands work to other apps: SMS, e-mail, the dialer and the browser.
 * Each test calls one of the activity's methods and reads the Intent it started from Robolectric's
 * shadow. runSMS and runEMAIL take a single string of options: each "#D:" gives a number or
 * address, "#S:" a subject and "#B:" a body. The browser test also feeds the result back in and
 * checks the message the game receives.
 */
package com.NorriRen.Admin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class OtherAppsTest {
    /**
     * Launched through setup (create, start, resume), so the activity is in the state the game
     * would call it in.
     */
    private final CustomUnityPlayerActivity activity = Robolectric.buildActivity(CustomUnityPlayerActivity.class).setup().get();

    private Intent started() {
        // getNextStartedActivity removes the intent from the queue, so each call returns the next
        // start, or null when none are left.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The e-mail is wrapped in an ACTION_CHOOSER; this checks both actions and returns the inner
     * ACTION_SEND intent.
     */
    private Intent emailIn(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        return email;
    }

    @Test
    public void smsGoesToEachNumberWithTheBody() {
        activity.runSMS("#D:0101#D:0202#B:come and play");
        Intent sms = started();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // Numbers are joined with commas in the order given.
        assertEquals(Uri.parse("smsto:0101,0202"), sms.getData());
        assertEquals("come and play", sms.getStringExtra("sms_body"));

        // With no "#D:" option the recipient list is empty, which gives the bare "smsto:".
        activity.runSMS("#B:no number yet");
        assertEquals(Uri.parse("smsto:"), started().getData());
    }

    @Test
    public void emailGoesToEachAddressWithSubjectAndBody() {
        activity.runEMAIL("#D:a@example.com#D:b@example.com#S:Invitation#B:<b>come</b> and play");
        Intent email = emailIn(started());
        assertArrayEquals(new String[]{"a@example.com", "b@example.com"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Invitation", email.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body's markup is gone from EXTRA_TEXT: "<b>come</b> and play" reads as "come and
        // play".
        assertEquals("come and play", email.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
    }

    @Test
    public void optionsAreFoundInAnyOrderAndASubjectOnlyWhenGiven() {
        // Options come in reverse order and the two addresses are split by another option, yet
        // both addresses are still collected in order.
        activity.runEMAIL("#B:body#D:a@example.com#S:subject#D:b@example.com");
        Intent email = emailIn(started());
        assertArrayEquals(new String[]{"a@example.com", "b@example.com"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("subject", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("body", email.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());

        activity.runEMAIL("#D:a@example.com#B:body");
        // Without "#S:" no subject extra is added at all, not even an empty one.
        assertFalse(emailIn(started()).hasExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void callingOpensTheDialer() {
        activity.runCALLING("0101");
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:0101"), dial.getData());
    }

    @Test
    public void theBrowserOpensThePageAndItsCloseGoesToTheGame() {
        activity.openWeb("https://example.com/");
        ShadowActivity.IntentForResult browser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_VIEW, browser.intent.getAction());
        assertEquals(Uri.parse("https://example.com/"), browser.intent.getData());
        // The request code WEB_ID is what lets the browser's result be matched when it comes back.
        assertEquals(CustomUnityPlayerActivity.WEB_ID, browser.requestCode);

        // The browser comes back with RESULT_CANCELED and no data, yet the game is still told the
        // page closed, with "..." in place of a url.
        shadowOf(activity).receiveResult(browser.intent, Activity.RESULT_CANCELED, null); // how browsers return
        assertEquals(Collections.singletonList("PF_PLUGINMANAGER WebPageClose url : ..."), Game.received());
    }
}
