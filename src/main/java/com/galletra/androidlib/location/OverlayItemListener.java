/*
 * Receives PropertyOverlay focus changes and item taps; a true tap result stops later listeners.
 */
package com.galletra.androidlib.location;

import com.google.android.maps.OverlayItem;

public interface OverlayItemListener {

	void onFocusChangedToOverlayItem(OverlayItem item);

	boolean onOverlayItemTapped(OverlayItem item);
}
