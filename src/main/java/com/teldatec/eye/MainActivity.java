/*
 * Cordova start activity that loads the launch page and, on KitKat and later, keeps the window in
 * sticky immersive full-screen mode. Gaining focus queues a hide message through the handler and
 * losing focus cancels it, while the visibility listener re-hides the bars whenever they reappear.
 * Both UI methods check _keyboardActive before changing visibility.
 */
package com.teldatec.eye;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.apache.cordova.CordovaActivity;

public class MainActivity extends CordovaActivity
{
    private static final int INITIAL_HIDE_DELAY = 50;
    private boolean _keyboardActive = false;
    /**
     * True only from API 19, where IMMERSIVE_STICKY exists; on older devices no hiding happens at
     * all.
     */
    boolean _isImmersive = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    private View _decorView;

    /**
     * Any message it receives runs hideSystemUI; delayedHide only sends what value 0.
     */
    private final Handler _hideHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            hideSystemUI();
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle params = getIntent().getExtras();
        // With the extra set to true, the task goes to the back, but the page below still loads.
        if (params != null && params.getBoolean("cdvStartInBackground", false)) {
            moveTaskToBack(true);
        }

        loadUrl(launchUrl);


        _decorView = getWindow().getDecorView();

        if (_isImmersive)
        {
            hideSystemUI();

            // Hide the system bars again whenever they become visible.
            _decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener()
            {
                @Override
                public void onSystemUiVisibilityChange(int visibility)
                {
                    hideSystemUI();
                }
            });
        }

        AndroidBug5497Workaround.assistActivity(this);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus && _isImmersive)
        {
            // Hiding waits 50 ms after focus returns instead of running at once.
            delayedHide(INITIAL_HIDE_DELAY);
        }
        else
        {
            // Also runs when immersive mode is off, so removing messages from an empty queue does
            // nothing.
            _hideHandler.removeMessages(0);
        }
    }


    private void showSystemUI()
    {
        if (_keyboardActive)
        {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    private void hideSystemUI()
    {
        // Set the IMMERSIVE_STICKY flag.
        // Set the content to appear under the system bars so that the content
        // doesn't resize when the system bars hide and show.
        // Hide navigation bar and status bar.
        if (!_keyboardActive)
        {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // This one is the hide of the navigation bar
                            | View.SYSTEM_UI_FLAG_LOW_PROFILE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Removing first keeps at most one hide pending, so a repeated call restarts the delay.
     */
    private void delayedHide(int delayMillis)
    {
        _hideHandler.removeMessages(0);
        _hideHandler.sendEmptyMessageDelayed(0, delayMillis);
    }
}
