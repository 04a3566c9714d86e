package com.teldatec.eye;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * adjustResize does nothing in full-screen mode (Android issue 5497), so this keeps the content
 * sized to the visible part of the window, above an open soft keyboard.
 */
public class AndroidBug5497Workaround
{
    public static void assistActivity(Activity activity)
    {
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            private int _visibleHeight;

            @Override
            public void onGlobalLayout()
            {
                Rect frame = new Rect();
                content.getWindowVisibleDisplayFrame(frame);
                if (frame.height() != _visibleHeight)
                {
                    _visibleHeight = frame.height();
                    content.getLayoutParams().height = _visibleHeight;
                    content.requestLayout();
                }
            }
        });
    }
}
