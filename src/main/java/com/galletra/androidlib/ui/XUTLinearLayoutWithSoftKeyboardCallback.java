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
		final Activity activity = (Activity) getContext();
		Rect rect = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		final int proposedHeight = MeasureSpec.getSize(heightMeasureSpec);

		final Display display = activity.getWindowManager().getDefaultDisplay();
		final int displayHeight = display.getHeight();

		// The rect's top is the status bar's height. Display 800, status bar 50 and proposed 500
		// give 250, which is over 128, so the keyboard is reported as shown.
		final int coveredHeight = displayHeight - rect.top - proposedHeight;

		// The listener is called on every measure pass, before super, so it may get the same value
		// repeatedly.
		if (this.listener != null)
			this.listener.onSoftKeyboardShown(coveredHeight > 128);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
