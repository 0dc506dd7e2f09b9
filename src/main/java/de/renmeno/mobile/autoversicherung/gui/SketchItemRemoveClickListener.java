/*
 * Closes the sketch item editor with an OK result that asks the caller to remove the item at the
 * activity's index. No name is sent.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class SketchItemRemoveClickListener implements View.OnClickListener {
	
	
	SketchItemRemoveClickListener( final EditSketchItemActivity pActivity  ) {
		activity = pActivity;
	}

	
	final EditSketchItemActivity activity;
	

	@Override
	public final void onClick(final View view) {
		Intent resultData = new Intent();
		resultData.putExtra("edit_index", activity.mItemIndex);
		// Set to true, this flag is what tells the caller to delete the item.
		resultData.putExtra("remove_item", true);
		activity.setResult(Activity.RESULT_OK, resultData);
		
		activity.finish();
	}

}
