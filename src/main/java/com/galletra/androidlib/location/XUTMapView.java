/*
 * Map view that marks the center timer in MapDataManager on every touch and reports the current
 * map center as a user scroll when the finger lifts; the event still reaches MapView.
 */
package com.galletra.androidlib.location;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.maps.MapView;

public class XUTMapView extends MapView {
	public XUTMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		MapDataManager.getInstance().markCenterTimer();
		
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			MapDataManager.getInstance().notifyMapScrolled(this.getMapCenter());
		}
		
		return super.onTouchEvent(ev);
	}
}
