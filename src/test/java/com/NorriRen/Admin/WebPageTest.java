/*
 * Tests, under Robolectric, the web page that CustomUnityPlayerActivity lays over the game:
 * opening and closing it, the game's calls that hide, show, script and resize it, its buttons and
 * back key, its JavaScript bridge, its progress dialog, where its links go, and cookie reset.
 * Views are found by walking the tree under the content view, and Game.received() gives the
 * messages the game got, in order. closePage runs after every test, so no page is left open.
 */
package com.NorriRen.Admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    private static final String PAGE = "https://example.com/";

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own activity,
     * already taken through its start-up by setup().
     */
    private final CustomUnityPlayerActivity activity = Robolectric.buildActivity(CustomUnityPlayerActivity.class).setup().get();

    @After
    public void closePage() {
        // This runs even when the test has already closed the page itself.
        activity.closeWebClient("");
    }

    /**
     * Depth-first walk: a view is added before its children, and children are visited in index
     * order. The same list is passed down and returned, so results come out in tree order.
     */
    private static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    private <T extends View> List<T> shown(Class<T> type) {
        // Only views under the content view are counted; the result is empty when no page is open.
        return find(activity.findViewById(android.R.id.content), type, new ArrayList<>());
    }

    private WebView page() {
        // Throws IndexOutOfBoundsException when no WebView is shown.
        return shown(WebView.class).get(0);
    }

    private boolean back() {
        // Sends only a key-down, with no key-up, and returns whether the activity handled it.
        return activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void thePageOpensOverTheGameAndIsSteeredByIt() {
        activity.openWebClient(PAGE);
        WebView page = page();
        // Expects the bar to be the first child of the page's parent.
        View bar = ((ViewGroup) page.getParent()).getChildAt(0);
        List<ImageButton> buttons = shown(ImageButton.class);
        assertEquals(PAGE, shadowOf(page).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Exactly two image buttons are expected anywhere under the content view.
        assertEquals(2, buttons.size());

        activity.ShowWeb("off");
        assertEquals(View.GONE, page.getVisibility());
        assertEquals(View.GONE, bar.getVisibility());
        activity.ShowWeb("on");
        assertEquals(View.VISIBLE, page.getVisibility());

        activity.Web_EvaluateJS("start()");
        assertEquals("javascript:start()", shadowOf(page).getLastLoadedUrl());
        activity.Web_SetMargins(1, 2, 3, 4);
        ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) page.getLayoutParams();
        assertEquals(Arrays.asList(1, 2, 3, 4),
                Arrays.asList(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin));
        shadowOf(Looper.getMainLooper()).idle(); // lays the page out with its margins

        // The second button in tree order is expected to send "WebPageClose X".
        buttons.get(1).performClick();
        // With no history, back is still handled and is expected to send "WebPageClose url :
        // close".
        assertTrue(back());
        // Once the page has history, back is expected to step back once instead of sending a
        // message.
        shadowOf(page).setCanGoBack(true);
        back();
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertEquals(Arrays.asList("PF_PLUGINMANAGER WebPageClose X", "PF_PLUGINMANAGER WebPageClose url : close"),
                Game.received());

        activity.closeWebClient("");
        assertTrue(shown(WebView.class).isEmpty());
        assertTrue(shown(ImageButton.class).isEmpty());
    }

    @Test
    public void thePagesJavaScriptTalksToTheGame() {
        activity.openWebClient(PAGE);
        assertTrue(page().getSettings().getJavaScriptEnabled());
        CustomUnityPlayerActivity.WebViewPluginInterface unity =
                (CustomUnityPlayerActivity.WebViewPluginInterface) shadowOf(page()).getJavascriptInterface("Unity");
        unity.call("m");
        unity.callAppOpenResult("v");
        unity.close("u");
        assertEquals(Arrays.asList("PF_PLUGINMANAGER CallFromPlugin m", "PF_PLUGINMANAGER callAppOpenResult v",
                "PF_PLUGINMANAGER CloseWeb u"), Game.received());
    }

    @Test
    public void aProgressDialogShowsWhileAPageStarts() {
        activity.openWebClient(PAGE);
        WebView page = page();
        WebViewClient client = shadowOf(page).getWebViewClient();

        // A null favicon is passed, as a real page start may do.
        client.onPageStarted(page, PAGE, null);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        client.onPageFinished(page, PAGE);
        assertFalse(progress.isShowing());

        // A second start shows a new dialog, and an error must hide it just as a finish does.
        client.onPageStarted(page, PAGE, null);
        progress = ShadowDialog.getLatestDialog();
        client.onReceivedError(page, WebViewClient.ERROR_HOST_LOOKUP, "no host", PAGE);
        assertFalse(progress.isShowing());
    }

    @Test
    public void linksGoToOtherAppsOrLoadInThePage() {
        activity.openWebClient(PAGE);
        WebView page = page();
        WebViewClient client = shadowOf(page).getWebViewClient();
        // Each of these is expected to be handed to another app: the override returns true and an
        // ACTION_VIEW intent carries the URL as its data.
        String[] others = {"rtsp://example.com/stream", "market://details?id=com.other.game", "sms:0101",
                "https://www.unipin.com/topup"};
        for (String url : others) {
            assertTrue(client.shouldOverrideUrlLoading(page, url));
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(Uri.parse(url), started.getData());
        }

        client.shouldOverrideUrlLoading(page, "intent://scan/#Intent;scheme=zxing;package=com.other.app;component=com.other.app/.Secret;end");
        Intent app = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("zxing://scan/"), app.getData());
        assertTrue(app.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertNull(app.getComponent());

        client.shouldOverrideUrlLoading(page, "whatsapp://send?text=hi");
        assertEquals("com.whatsapp", shadowOf(activity).getNextStartedActivity().getPackage());
        // From here on, Robolectric throws ActivityNotFoundException when no installed activity
        // matches, so the second WhatsApp link is expected to fail and show a toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        client.shouldOverrideUrlLoading(page, "whatsapp://send?text=hi");
        assertEquals("Whatsapp have not been installed", ShadowToast.getTextOfLatestToast());

        // Any other https link is expected to load in the page itself, with no activity started.
        client.shouldOverrideUrlLoading(page, "https://example.com/next");
        assertEquals("https://example.com/next", shadowOf(page).getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cookieResetRemovesAllCookies() {
        CookieManager.getInstance().setCookie(PAGE, "session=1");
        activity.cookieReset("");
        // After the reset, getCookie returns null because no cookie is left for the page.
        assertNull(CookieManager.getInstance().getCookie(PAGE));
    }
}
