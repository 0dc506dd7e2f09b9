package de.renmeno.mobile.autoversicherung.gui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import de.renmeno.mobile.autoversicherung.R;

/** Issue 5, job 7: the four text notes. */
@RunWith(RobolectricTestRunner.class)
public class TextNotesTest extends DamageTestCase {

	private ActivityController<AccidentNotesMenuActivity> notes;

	private ActivityController<LimitedTextInputFieldActivity> openNote(int row) {
		tap((ListView) notes.get().findViewById(R.id.listLayoutRowEditOverview), row);
		return go(notes, LimitedTextInputFieldActivity.class);
	}

	private static EditText edit(ActivityController<LimitedTextInputFieldActivity> note) {
		return (EditText) note.get().findViewById(R.id.edit_Item_Input_Field);
	}

	private static String shown(ActivityController<LimitedTextInputFieldActivity> note, int view) {
		return ((TextView) note.get().findViewById(view)).getText().toString();
	}

	private void close(ActivityController<LimitedTextInputFieldActivity> note) {
		backKey(note.get());
		back(note, notes);
	}

	/** Issue 5, job 7 and slip W8: counter and limit, each note saved and shown again; the own-damage note alone keeps the report. */
	@Test
	public void notesAreLimitedSavedAndShownAgain() throws Exception {
		newReport();
		notes = section(3, AccidentNotesMenuActivity.class);
		ListView rows = (ListView) notes.get().findViewById(R.id.listLayoutRowEditOverview);
		String[] titles = { "Unfallhergang", "Unfallgegner 1", "Unfallgegner 2", "Eigener Schaden" };
		assertEquals(4, rows.getAdapter().getCount());
		for (int i = 0; i < 4; i++) {
			assertEquals(titles[i], label(rows, i));
		}

		ActivityController<LimitedTextInputFieldActivity> note = openNote(3);
		assertEquals(note.get().getString(R.string.keyTextSingleNoteOwnDamage), shown(note, R.id.limited_text_edit_header));
		assertEquals("Noch 1000 Zeichen", shown(note, R.id.limited_text_edit_counter));
		edit(note).setText(new String(new char[1005]).replace('\0', 'x'));
		assertEquals(1000, edit(note).length());
		assertEquals("Noch 0 Zeichen", shown(note, R.id.limited_text_edit_counter));
		edit(note).setText("Stoßstange eingedrückt");
		assertEquals("Noch 978 Zeichen", shown(note, R.id.limited_text_edit_counter));
		close(note);
		back(notes, editor);
		closeReport();
		assertEquals(View.GONE, list.get().findViewById(R.id.txt_damage_no_data_saved).getVisibility());
		ListView reports = (ListView) list.get().findViewById(R.id.listDamageOnlineSaved);
		assertEquals(1, reports.getAdapter().getCount());

		tap(reports, 0);
		editor = go(list, AddNewDamageOnlineActivity.class);
		notes = section(3, AccidentNotesMenuActivity.class);
		String[] texts = { "Auffahrunfall an der Ampel", "Fuhr bei Rot", "Bog ohne Blinker ab", "Stoßstange eingedrückt" };
		int[] headers = { R.string.keyTextSingleNoteAccidentSituation, R.string.keyTextSingleNoteOpponent,
				R.string.keyTextSingleNoteOpponent };
		for (int i = 0; i < 3; i++) {
			note = openNote(i);
			assertEquals(note.get().getString(headers[i]), shown(note, R.id.limited_text_edit_header));
			edit(note).setText(texts[i]);
			close(note);
		}
		for (int i = 0; i < 4; i++) {
			note = openNote(i);
			assertEquals(texts[i], edit(note).getText().toString());
			close(note);
		}
	}
}
