/*
 * Finishes the sketch item editor when the keyboard reports Done or a plain enter action. It
 * returns the item index and the typed name as an OK result, with removal switched off.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import de.renmeno.mobile.autoversicherung.R;

final class SketchItemEditorActionListener implements TextView.OnEditorActionListener {
	
	
	SketchItemEditorActionListener( final EditSketchItemActivity pActivity  ) {
		activity = pActivity;
	}

	
	final EditSketchItemActivity activity;
	
	
	@Override
	public final boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
		boolean handled = false;
		
		// Auf 'Fertig' (IME_ACTION_DONE) oder IME_NULL reagieren.
		if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
			
			// Reads the input field from the activity rather than from v. Appending "" turns the
			// Editable into a String for the extra.
			EditText inputField = (EditText) 
					activity.findViewById(R.id.edit_Item_Input_Field);
			Intent resultData = new Intent();
			resultData.putExtra("edit_index", activity.mItemIndex);
			resultData.putExtra("edit_name", inputField.getText() + "");
			resultData.putExtra("remove_item", false);
			activity.setResult(Activity.RESULT_OK, resultData);
			
			activity.finish();
		
			// Returning true consumes the action. Other action ids return false, so default
			// handling goes on.
			handled = true;
		}
		return handled;
	}

}
