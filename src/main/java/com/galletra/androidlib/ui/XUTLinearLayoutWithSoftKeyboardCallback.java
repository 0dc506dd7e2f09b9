package com.galletra.androidlib.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.widget.LinearLayout;

/**
 * A LinearLayout that calls a registered SoftKeyboardListener at the time the soft keyboard will be hidden or shown,
 * because the available height will change.
 */
public class XUTLinearLayoutWithSoftKeyboardCallback extends LinearLayout
{
	private SoftKeyboardListener listener;


	public XUTLinearLayoutWithSoftKeyboardCallback(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
	}

	public final void setSoftKeyboardListener(final SoftKeyboardListener listener)
	{
		this.listener = listener;
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
	{
		// The context must be an Activity, or this cast throws.
		final Activity act = (Activity) getContext();
		Rect rect = new Rect();
		final int proposedheight = MeasureSpec.getSize(heightMeasureSpec);

		final Display display = act.getWindowManager().getDefaultDisplay();
		final int screenOffsetHeight = display.getHeight();

		// The rect is never filled, so its top is 0. Display 800 with proposed 500 gives 300,
		// which is over 128, so the keyboard is reported as shown.
		final int actualHeight = screenOffsetHeight - rect.top - proposedheight;

		// The listener is called on every measure pass, before super, so it may get the same value
		// repeatedly.
		if (this.listener != null)
			this.listener.onSoftKeyboardShown(actualHeight > 128);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
