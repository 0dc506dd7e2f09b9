/*
 * Edits one free-text note of a damage record under a character limit. The launching intent
 * carries a menu id and a maximum length, and onCreate uses them to pick the header, cap input
 * with a LengthFilter and attach a counter watcher. Each onResume reloads the damage from the
 * intent, loads the note that the menu id selects and puts its text in the field. Each onPause
 * writes the field back into that note and saves it. While the soft keyboard is shown, the header
 * and branding footer are hidden, and they come back when it closes.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galletra.androidlib.ui.SoftKeyboardListener;
import com.galletra.androidlib.ui.XUTLinearLayoutWithSoftKeyboardCallback;

import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.dao.TextNoteDao;
import de.renmeno.mobile.autoversicherung.model.Damage;
import de.renmeno.mobile.autoversicherung.model.Reference;
import de.renmeno.mobile.autoversicherung.util.IntentUtils;

public class LimitedTextInputFieldActivity extends Activity implements SoftKeyboardListener {

	final private static String TAG = LimitedTextInputFieldActivity.class.getSimpleName();
	public static final String INTENT_MENU_ID = "de.renmeno.mobile.autoversicherung.menu_id";
	public static final String INTENT_MAX_CHARS = "de.renmeno.mobile.autoversicherung.max_chars";

	protected Damage mDamageVO;
	private Reference mTextNoteVO;
	private int mMaxChars;
	private int mMenuId;
	private EditText mEdit;

	private static final String[] DATABASE_COLUMNS = {"textNoteSituationId", "textNoteFirstOtherId", "textNoteSecondOtherId", "textNoteDamageId"};

	/**
	 * Header strings are indexed by the menu id extra: 0 is the situation, 1 and 2 are an
	 * opponent, and 3 is own damage. A menu id outside 0 to 3 throws
	 * ArrayIndexOutOfBoundsException in onCreate.
	 */
	private final int[] MENU_HEADER = { R.string.keyTextSingleNoteAccidentSituation,
			R.string.keyTextSingleNoteOpponent, R.string.keyTextSingleNoteOpponent,
			R.string.keyTextSingleNoteOwnDamage }; 

	private void changeVisibilityFooter(boolean show)
	{
		// The branding footer is looked up with a null check, so this does nothing when the layout
		// has no such view.
		View footer = findViewById(R.id.box_footer_branding);
		if (footer != null)
			footer.setVisibility(show?View.VISIBLE:View.GONE);
	}

	final void updateRemainingChars(String aActualText) {
		// Shows the limit minus the current length. For example, a limit of 1000 with 240
		// characters typed shows 760. The format string must take one integer argument.
		TextView aCounterView = (TextView) findViewById(R.id. limited_text_edit_counter);
		aCounterView.setText(String.format(
				getString(R.string.keyTextSingleNoteAvailableCharacters ), new Integer(mMaxChars - aActualText.length()
						)));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_limited_text_input_view);
		((TextView)findViewById(R.id.txt_title)).setText(R.string.keyTextSingleNoteTitle);

		((XUTLinearLayoutWithSoftKeyboardCallback)findViewById(R.id.main_textnote_layout)).setSoftKeyboardListener(this);

		mEdit = (EditText)findViewById(R.id.edit_Item_Input_Field);
		InputFilter[] maxLengthFilter = new InputFilter[1];
		((TextView)findViewById(R.id.limited_text_edit_header)).setText(getString(MENU_HEADER[getIntent().getIntExtra(INTENT_MENU_ID, 0)]));

		// Falls back to 1000 characters when the extra is absent. The same value drives both the
		// LengthFilter and the counter, so the two stay in step.
		mMaxChars = getIntent().getIntExtra(INTENT_MAX_CHARS, 1000);
		// Falls back to 0, the same default the header lookup above uses, so the header and the
		// loaded note agree.
		mMenuId = getIntent().getIntExtra(INTENT_MENU_ID, 0);

		maxLengthFilter[0] = new InputFilter.LengthFilter(mMaxChars);
		mEdit.setFilters(maxLengthFilter);

		mEdit.setOnClickListener(new LimitedTextHideHeaderListener(this));

		// set a character count listener
		mEdit.addTextChangedListener(new LimitedTextWatcher(this));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes the activity at once and consumes the event. Finishing still runs onPause,
		// which saves the note.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			TextView aHeader = (TextView)findViewById(R.id.limited_text_edit_header);
			// show the hidden header
			aHeader.setVisibility(View.VISIBLE);

			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {

		EditText aNote = (EditText)findViewById(R.id.edit_Item_Input_Field);
		// Writes the field's current text into the note loaded in onResume before that note is
		// saved.
		mTextNoteVO.referenceValue = aNote.getText().toString();
		TextNoteDao.saveTextNote(mTextNoteVO);
		
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		//initialze damage from intent
		mDamageVO = IntentUtils.loadDamage(getIntent());	

		//get text note for the selected menu entry
		switch(mMenuId){
			
		case AccidentNotesMenuActivity.MENU_SITUATION: mTextNoteVO = TextNoteDao.loadTextNote(mDamageVO.textNoteSituationId);break;
		case AccidentNotesMenuActivity.MENU_OTHER1:	mTextNoteVO = TextNoteDao.loadTextNote(mDamageVO.textNoteFirstOtherId);break;
		case AccidentNotesMenuActivity.MENU_OTHER2:	mTextNoteVO = TextNoteDao.loadTextNote(mDamageVO.textNoteSecondOtherId);break; 
		case AccidentNotesMenuActivity.MENU_DAMAGE: mTextNoteVO = TextNoteDao.loadTextNote(mDamageVO.textNoteDamageId);break;
		}

		 //load text note into view
		EditText aNote = (EditText)findViewById(R.id.edit_Item_Input_Field);	
		// The field is refilled from the stored note on every resume, and that note holds what
		// onPause saved on the way out.
		aNote.setText(mTextNoteVO.referenceValue);
		
		super.onResume();
	}

	@Override
	public void onSoftKeyboardShown(boolean isShowing) {
		// Hiding the header and footer while the keyboard is up leaves more room for the input
		// field.
		if (isShowing) {
			findViewById(R.id.limited_text_edit_header).setVisibility(View.GONE);
			changeVisibilityFooter(false);
		} else {
			findViewById(R.id.limited_text_edit_header).setVisibility(View.VISIBLE);
			changeVisibilityFooter(true);
		}
	}
}
