/*
 * Hides the header above the limited text field when a view using this listener is tapped.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.view.View;
import android.widget.TextView;

import de.renmeno.mobile.autoversicherung.R;

final class LimitedTextHideHeaderListener implements View.OnClickListener {


	LimitedTextHideHeaderListener( final LimitedTextInputFieldActivity pActivity ) {
		activity = pActivity;
	}

	final LimitedTextInputFieldActivity activity;


	@Override
	public final void onClick(final View v) {
		TextView limitedTextHeader = ( TextView) activity.findViewById( R.id.limited_text_edit_header);
		// Uses GONE rather than INVISIBLE, so the header also stops taking layout space.
		limitedTextHeader.setVisibility(View.GONE);
	}

}
