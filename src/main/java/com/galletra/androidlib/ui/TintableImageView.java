package com.galletra.androidlib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A clickable image view with alpha on pressed state
 */
public class TintableImageView extends ImageView {

    /**
     * Tracks whether the dark tint is on, so DOWN and UP (or CANCEL) each change the filter only once.
     */
    private boolean pressed = false;

    public TintableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && pressed == false) {
            // Alpha 0x99 black darkens the image while pressed. The all-zero filter removes the
            // tint on release or cancel.
            setColorFilter(0x99000000);
            pressed = true;
        }
        else if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && pressed == true) {
            setColorFilter(0x00000000);
            pressed = false;
        }

        // The event still goes to super, so click handling is kept.
        return super.onTouchEvent(event);
    }
}
