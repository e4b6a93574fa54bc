/*
 * Seek bar that ignores touches starting away from its thumb, so tapping the track does not make
 * the value jump. Drags must begin on or near the thumb.
 */
package com.galnotix.mybb.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class NoSkipSeekBar extends SeekBar {

    public NoSkipSeekBar(Context context) {
        super(context);
    }

    public NoSkipSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NoSkipSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Whether the touch lies within an enlarged area around the thumb.
    public final boolean isOnThumb(MotionEvent event) {
        Rect thumbBounds = getThumb().getBounds();
        // With a thumb from x=100 to x=140, halfWidth is 20 and the hit box spans x=80 to x=180,
        // at the thumb's own height.
        int halfWidth = (thumbBounds.right - thumbBounds.left) / 2;
        return new Rect(thumbBounds.left - halfWidth, thumbBounds.top,
                thumbBounds.right + halfWidth * 2, thumbBounds.bottom)
                .contains((int)event.getX(), (int)event.getY());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getThumb() == null) {
            return super.onTouchEvent(event);
        }
        int action = event.getAction();
        switch ( action ) {
            case MotionEvent.ACTION_DOWN:
                if (!isOnThumb(event)) {
                    // Returning false on the down event declines the gesture, so the following
                    // move and up events are not delivered to this view.
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                return super.onTouchEvent(event);
            default:
                // Every event is handed to super once, below.
                break;
        }
        return super.onTouchEvent(event);
    }

}
