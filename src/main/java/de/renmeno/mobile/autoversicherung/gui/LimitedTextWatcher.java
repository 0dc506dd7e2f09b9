/*
 * Reports each change of the limited text field to the activity, which recomputes the remaining
 * characters from the current text.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.text.Editable;
import android.text.TextWatcher;

final class LimitedTextWatcher implements TextWatcher {


	LimitedTextWatcher( final LimitedTextInputFieldActivity pActivity ) {
		activity = pActivity;
	}
	
	final LimitedTextInputFieldActivity activity;

	@Override
	public final void afterTextChanged( final Editable s ) {	}

	@Override
	public final void beforeTextChanged( final CharSequence s, final int start, 
			final int count, final int after ) { }

	@Override
	public final void onTextChanged( final CharSequence s, final int start, 
			final int before, final int count) {

		// Passes the whole text, not just the changed span, so pastes and deletions reach the
		// activity the same way single keystrokes do.
		activity.updateRemainingChars(s.toString());
	}


}
