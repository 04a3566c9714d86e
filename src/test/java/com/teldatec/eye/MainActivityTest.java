/*
 * Robolectric tests of MainActivity. Each test builds and sets up the activity through start, then
 * checks the web view with id 100, the system UI flags, whether the task moved to the back, and
 * the height that AndroidBug5497Workaround's layout listener gives the content.
 */
package com.teldatec.eye;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    /** The flags that hideSystemUI sets. */
    private static final int HIDDEN = 0x1707;

    private MainActivity start(Intent intent)
    {
        // setup drives the activity through its normal start-up lifecycle, so onCreate has run
        // before any assertion.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void startLoadsPageAndHidesBars()
    {
        MainActivity activity = start(new Intent());
        WebView webView = activity.findViewById(100);
        assertEquals("file:///android_asset/www/index.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals(HIDDEN, activity.getWindow().getDecorView().getSystemUiVisibility());
        assertFalse(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void startInBackgroundMovesTaskToBack()
    {
        assertTrue(shadowOf(start(new Intent().putExtra("cdvStartInBackground", true))).isTaskMovedToBack());
    }

    @Test
    public void barsStayHidden()
    {
        MainActivity activity = start(new Intent());
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(0);
        // Clearing the flags and dispatching the change expects the activity to set HIDDEN again
        // by itself.
        decor.dispatchSystemUiVisibilityChanged(0);
        assertEquals(HIDDEN, decor.getSystemUiVisibility());

        ShadowLooper looper = shadowOf(activity.getMainLooper());
        // Runs tasks already due, so the later schedule checks see only what the focus calls post.
        looper.idle();
        activity.onWindowFocusChanged(true);
        SystemClock.sleep(20);
        activity.onWindowFocusChanged(true);
        // The second focus gain, 20 ms after the first, must leave the next task due 50 ms from
        // now.
        assertEquals(SystemClock.uptimeMillis() + 50, looper.getNextScheduledTaskTime().toMillis());
        activity.onWindowFocusChanged(false);
        // A next task time of 0 means that losing focus leaves nothing scheduled.
        assertEquals(0, looper.getNextScheduledTaskTime().toMillis());
    }

    @Test
    public void contentFitsAboveKeyboard()
    {
        WebView webView = start(new Intent()).findViewById(100);
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(300);
        // Runs the layout listener, which copies the 300-pixel visible frame height into the
        // content's layout height.
        webView.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(300, webView.getLayoutParams().height);
    }
}
