/*
 * Tests the four text notes of a report and how the note screen reacts to the window's visible
 * area. Each note is opened from the notes menu and edited in LimitedTextInputFieldActivity. It is
 * then closed with the back key followed by back to the menu, and the text must be there again
 * when the note is reopened. The StatusBar shadow makes the display's visible rect start 150 px
 * down, so a test can check that this offset alone does not hide the header.
 */
package de.renmeno.mobile.autoversicherung.gui;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.view.Display;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDisplay;

import de.renmeno.mobile.autoversicherung.R;

/** Issue 5, job 7: the four text notes. */
@RunWith(RobolectricTestRunner.class)
public class TextNotesTest extends DamageTestCase {

	/**
	 * The notes menu controller shared by openNote and close. Each test must set it before calling
	 * either one.
	 */
	private ActivityController<AccidentNotesMenuActivity> notes;

	/** Plays a status bar of 150 px, as on a high-density display: the window's visible part starts below it. */
	@Implements(Display.class)
	public static class StatusBar extends ShadowDisplay {
		@RealObject
		Display display;

		@Implementation
		protected void getRectSize(Rect rect) {
			rect.set(0, 150, display.getWidth(), display.getHeight());
		}
	}

	/**
	 * Taps the given menu row and follows to the note screen it starts.
	 */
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

	/**
	 * The back key comes first so the note screen handles its own back before back returns to the
	 * menu.
	 */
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
		// The counter counts down from 1000. A 1005-character text is cut to 1000 and the counter
		// reads 0, and the 22 characters of the second text leave 978.
		assertEquals("Noch 1000 Zeichen", shown(note, R.id.limited_text_edit_counter));
		// new char[1005] is all '\0', and the replace turns it into 1005 x characters.
		edit(note).setText(new String(new char[1005]).replace('\0', 'x'));
		assertEquals(1000, edit(note).length());
		assertEquals("Noch 0 Zeichen", shown(note, R.id.limited_text_edit_counter));
		edit(note).setText("Stoßstange eingedrückt");
		assertEquals("Noch 978 Zeichen", shown(note, R.id.limited_text_edit_counter));
		// Filling only the own-damage note and closing the report is enough for the report to be
		// saved and listed.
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
		// Only three headers are listed because both opponent notes share one header string.
		int[] headers = { R.string.keyTextSingleNoteAccidentSituation, R.string.keyTextSingleNoteOpponent,
				R.string.keyTextSingleNoteOpponent };
		for (int i = 0; i < 3; i++) {
			note = openNote(i);
			assertEquals(note.get().getString(headers[i]), shown(note, R.id.limited_text_edit_header));
			edit(note).setText(texts[i]);
			close(note);
		}
		// All four notes, reopened, must show their text, including the own-damage note entered
		// before the report was closed.
		for (int i = 0; i < 4; i++) {
			note = openNote(i);
			assertEquals(texts[i], edit(note).getText().toString());
			close(note);
		}
	}

	/** Issue 14, find 26: with no keyboard open, the status bar is not taken for one; the header stays. */
	@Test
	@Config(shadows = StatusBar.class)
	public void statusBarIsNoKeyboard() throws Exception {
		newReport();
		notes = section(3, AccidentNotesMenuActivity.class);
		LimitedTextInputFieldActivity note = openNote(0).get();
		View layout = note.findViewById(R.id.main_textnote_layout);
		// below is the display height less the 150 px bar. Measuring the layout to exactly that
		// height plays the smaller visible area, and the header must stay visible afterwards.
		int below = note.getWindowManager().getDefaultDisplay().getHeight() - 150;
		layout.measure(MeasureSpec.makeMeasureSpec(layout.getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(below, MeasureSpec.EXACTLY));
		assertEquals(View.VISIBLE, note.findViewById(R.id.limited_text_edit_header).getVisibility());
	}
}
