package de.renmeno.mobile.autoversicherung.custom.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.database.MatrixCursor;
import android.provider.BaseColumns;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CursorAdapter;
import android.widget.TextView;

import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.custom.widget.StateButton;
import de.renmeno.mobile.autoversicherung.custom.widget.StringValidatorEditText;

/**
 * Editable rows are built in getEditRowView, not through newView and bindView, so CursorAdapter's
 * own view creation is bypassed.
 */
public class EditRowAdapter extends CursorAdapter implements ColumnNames {
	protected static final String TAG = EditRowAdapter.class.getSimpleName();

	protected MatrixCursor cursor;
	protected LayoutInflater inflater;

	protected int idIndex = -1;
	protected int checkedIndex = -1;
	protected int labelIndex = -1;
	protected int valueIndex = -1;
	protected int hintIndex = -1;
	protected int mandatoryIndex = -1;
	protected int validationTypeIndex = -1;

	public EditRowAdapter(Context context, Cursor cursor) {
		super(context, cursor);
		inflater = LayoutInflater.from(context);
		// A cursor that is not a MatrixCursor makes this cast throw ClassCastException.
		this.cursor = (MatrixCursor) cursor;

		// find column indices
		idIndex = cursor.getColumnIndex(BaseColumns._ID);
		// Each index is -1 when the cursor has no column of that name.
		checkedIndex = cursor.getColumnIndex("checked");
		labelIndex = cursor.getColumnIndex("label");
		valueIndex = cursor.getColumnIndex("value");
		hintIndex = cursor.getColumnIndex("hint");
		mandatoryIndex = cursor.getColumnIndex("mandatory");
		validationTypeIndex = cursor.getColumnIndex("validation_type");
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// No need to bind
	}

	/**
	 * layoutId -1 selects the default row layout. A non-null convertView must carry an
	 * EditRowHolder tag, which only views created here have.
	 */
	public final View getEditRowView(int position, View convertView, int layoutId){
		
		View view;
		EditRowHolder holder;
		
		// The cursor is shared across rows, so every read below depends on this move.
		cursor.moveToPosition(position);

		if (convertView == null) {
			if (layoutId == -1){
				view = inflater.inflate(R.layout.layout_row_edit, null);
			} else {
				view = inflater.inflate(layoutId, null);
			}
			
			// Creates a ViewHolder and store references to the three children views
			holder = new EditRowHolder();
			holder.indicator = (StateButton) view.findViewById(R.id.img_row_indicator_checked);
			holder.label = (TextView) view.findViewById(R.id.txt_row_label);
			holder.valueEdit = (StringValidatorEditText) view.findViewById(R.id.txt_edit_row_value);

			view.setTag(holder);
		} else {
			// Get the ViewHolder back to get fast access to the TextView
			view = convertView;
			holder = (EditRowHolder) view.getTag();
		}

		// set id of the view
		view.setId(cursor.getInt(idIndex));

		// the mandatory indicator is shown depending on the value in the cursor
		if (Boolean.valueOf(cursor.getString(mandatoryIndex))) {
			// Only the string "true", in any letter case, shows the indicator; null or any other
			// text hides it.
			holder.indicator.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE still reserves the indicator's space, so the row layout does not shift.
			holder.indicator.setVisibility(View.INVISIBLE);
		}

		holder.label.setText(cursor.getString(labelIndex));
		holder.valueEdit.setText(cursor.getString(valueIndex));
		holder.valueEdit.setHint(cursor.getString(hintIndex));

		// Assign an id to an EditText, we use it to map to an object in a cursor
		holder.valueEdit.setId(cursor.getInt(idIndex));
		// set input and validator type
		int validationType = cursor.getInt(validationTypeIndex);

		// validate() and addListenersToViewAsNeeded read this type later.
		holder.valueEdit.setValidatorType(validationType);

		// Numeric types are 1, 2, 5 and 10; text types are 0, 6, 12 and 8. Any other type keeps
		// the view's current input type.
		if (validationType == 1 ||
			validationType == 2 ||
			validationType == 5 ||
			validationType == 10 ) {
			// numeric types
			holder.valueEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else if (validationType == 0 ||
				validationType == 6 ||
				validationType == 12 ||
				validationType == 8 ) {
			// text types
			holder.valueEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		} else if (validationType == 3){
			// e-mail type
			holder.valueEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		} else if (validationType == 4 ||
				validationType == 11 ||
				validationType == 9) {
			// Types 4, 11 and 9 are also the ones that get a click listener in
			// addListenersToViewAsNeeded.
			holder.valueEdit.setInputType(InputType.TYPE_NULL); // no input (this won't display a keyboard on focus!)
		} else if (validationType == 7) {
			holder.valueEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
		}
		// else keep default input type

		if (cursor.getInt(idIndex) < cursor.getCount() - 1) {
			// Ids are assumed to run from 0 to count - 1. With 5 rows and ids 0 to 4, only id 4
			// gets Done and the others get Next.
			holder.valueEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		} else {
			holder.valueEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		}
		return view;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return null;
	}
	
	@Override
	public Cursor getCursor() {
		return cursor;
	}
	
	@Override
	public int getCount() {
		return this.cursor.getCount();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the row's data.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public boolean isEmpty() {
		return false;
	}
	
	@Override
	public int getItemViewType(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    return getEditRowView(position, convertView, -1);
	}
	
	/**
	 * Observers are never kept, so cursor changes do not refresh attached views by themselves.
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	    // NOP
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	    // NOP
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public int getViewTypeCount() {
		// Each row is its own type (getItemViewType), so a list reuses a row only for itself.
		return Math.max(1, getCount());
	}
}
