/*
 * Stores a note's text from a Reference in the textnote table and reads it back by row id, with -1
 * marking a note not yet saved. Saving updates the row for a known id, or inserts one and writes
 * the new id into the Reference, so a second save of the same object updates that row.
 */
package de.renmeno.mobile.autoversicherung.dao;

import android.content.ContentValues;
import android.database.Cursor;

import de.renmeno.mobile.autoversicherung.AavApplication;
import de.renmeno.mobile.autoversicherung.model.Reference;

public final class TextNoteDao {
    private static final String TAG = TextNoteDao.class.getSimpleName();

    public static int saveTextNote(final Reference textNote) {
	ContentValues c = new ContentValues();
	c.put("note", textNote.referenceValue);

	int noteId;
	if (textNote.referenceId != -1) {
	    // update existing record
	    AavApplication.dataManager.updateWithArg("textnote", c, "_id=?",
		    Integer.valueOf(textNote.referenceId));
	    noteId = textNote.referenceId;
	} else {
	    // insert new note
	    noteId = AavApplication.dataManager.insert("textnote", c);
	    textNote.referenceId = noteId;
	}

	return noteId;
    }

    public static Reference loadTextNote(final int noteId) {
	Reference textNote = null;
	if (noteId == -1) {
	    textNote = new Reference();
	} else {
	    String q = "SELECT * FROM textnote WHERE _id=?";
	    Cursor c = AavApplication.dataManager.query(q, Integer.valueOf(noteId));

	    c.moveToFirst();
	    // An id that matches no row leaves textNote null, so callers get null rather than an empty
	    // note.
	    if (c.getCount() == 1) {
		textNote = new Reference();
		textNote.referenceId = c.getInt(c.getColumnIndex("_id"));
		textNote.referenceValue = c.getString(c.getColumnIndex("note"));
	    }
	    c.close();
	}
	return textNote;
    }
}
