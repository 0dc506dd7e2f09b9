/*
 * Binds cursor rows to read-only rows that show a mandatory indicator, a checked state, a label
 * and a value with a hint. The constructor resolves each column index once by name, and a missing
 * column leaves its index at -1. Following the CursorAdapter flow, newView inflates a row through
 * inflateRow and bindView fills it through bindViewHolder, which depends on the holder that
 * inflateRow stored in the view's tag. The cursor is cast to MatrixCursor, so any other cursor
 * type throws at construction.
 */
package de.renmeno.mobile.autoversicherung.custom.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.BaseColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.custom.widget.StateButton;

public class PreferenceEntryAdapter extends CursorAdapter implements ColumnNames {
	protected static final String TAG = PreferenceEntryAdapter.class.getSimpleName();

	protected LayoutInflater inflater;
	protected MatrixCursor cursor;
	
	protected int idIndex = -1;
	protected int checkedIndex = -1;
	protected int labelIndex = -1;
	protected int valueIndex = -1;
	protected int hintIndex = -1;
	protected int mandatoryIndex = -1;
	protected int validationTypeIndex = -1;

	public PreferenceEntryAdapter(Context context, Cursor cursor) {
		super(context, cursor);
		inflater = LayoutInflater.from(context);
		this.cursor = (MatrixCursor) cursor;
		
		// find column indices
		idIndex = cursor.getColumnIndex(BaseColumns._ID);
		checkedIndex = cursor.getColumnIndex("checked");
		labelIndex = cursor.getColumnIndex("label");
		valueIndex = cursor.getColumnIndex("value");
		hintIndex = cursor.getColumnIndex("hint");
		mandatoryIndex = cursor.getColumnIndex("mandatory");
		validationTypeIndex  = cursor.getColumnIndex("validation_type");
	}
	
	/**
	 * Inflates the default edit row layout when layoutId is -1, else the given layout, and stores
	 * a new holder as its tag. The view id comes from the cursor's current row, so the cursor must
	 * already be positioned.
	 */
	protected final View inflateRow(Cursor cursor, int layoutId) {
		View view;
		
		if (layoutId == -1){
			view = inflater.inflate(R.layout.layout_row_edit, null);
		} else {
			view = inflater.inflate(layoutId, null);
		}
		
		PreferenceEntryHolder holder = new PreferenceEntryHolder();
		holder.indicator = (StateButton) view.findViewById(R.id.img_row_indicator_checked);
		holder.label = (TextView) view.findViewById(R.id.txt_row_label);
		holder.valueView = (TextView) view.findViewById(R.id.txt_edit_row_value);
		
		view.setTag(holder);
		
		// set id of the view
		view.setId(cursor.getInt(idIndex));
		
		return view;
	}
	
	protected final PreferenceEntryHolder bindViewHolder(View view, Cursor cursor) {
		PreferenceEntryHolder holder = (PreferenceEntryHolder) view.getTag();

		// The mandatory and checked columns hold strings; Boolean.valueOf treats only "true",
		// ignoring case, as true, so null or any other text gives false.
		if (Boolean.valueOf(cursor.getString(mandatoryIndex))) {
			holder.indicator.setVisibility(View.VISIBLE);
		} else {
			holder.indicator.setVisibility(View.INVISIBLE);
		}
		holder.indicator.setChecked(Boolean.valueOf(cursor.getString(checkedIndex)));
		holder.label.setText(cursor.getString(labelIndex));
		holder.valueView.setText(cursor.getString(valueIndex));
		holder.valueView.setHint(cursor.getString(hintIndex));

		// Assign an id to a TextView, we use it to map to an object in a cursor
		holder.valueView.setId(cursor.getInt(idIndex));
		
		return holder;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		bindViewHolder(view,cursor);
	}

	@Override
	public int getCount() {
		return cursor.getCount();
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return inflateRow(cursor, -1);
	}
}
