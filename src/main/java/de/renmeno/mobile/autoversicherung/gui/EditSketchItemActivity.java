/*
 * Activity that shows the item name from the launching intent in an edit field. It hands the
 * field's editor action and the remove button to two listener classes that receive this activity.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.galletra.androidlib.location.XUTMapActivity;

import de.renmeno.mobile.autoversicherung.R;

/**
 * Renames or removes an editable sketch item. The result goes back to AccidentSketchActivity with
 * "edit_index", "edit_name" and "remove_item"; Back returns RESULT_CANCELED.
 */
public class EditSketchItemActivity extends Activity {

	int mItemIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_edit_sketch_item);
		((TextView)findViewById(R.id.txt_title)).setText(R.string.keyEditSketchItemTitle);

		// Set to -1 when the caller passed no index.
		mItemIndex = getIntent().getIntExtra("edit_index", -1);

		EditText edit = (EditText)findViewById(R.id.edit_Item_Input_Field);
		edit.setText(getIntent().getStringExtra("edit_name"));
		edit.setOnEditorActionListener(new SketchItemEditorActionListener(this));

		findViewById(R.id.button_edit_sketch_item_remove).setOnClickListener(new SketchItemRemoveClickListener(this));
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Records this class on every pause in a static field of XUTMapActivity.
		XUTMapActivity.mLastPausedClassName = getClass().getName();
	}
}
