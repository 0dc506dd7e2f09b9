package com.galletra.androidlib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * A Gallery that ignores fling gestures
 */
public class OneReboundGallery extends Gallery {

	public OneReboundGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public OneReboundGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Returns false without calling super, so a fling is dropped and the gallery moves only while
	 * dragged.
	 */
	@Override
	public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
		/*
		 * do really nothing, we dont want that creepy fling
		 */
		return false;
	}
}
