package de.renmeno.mobile.autoversicherung.gui;

import android.content.DialogInterface;

/**
 * Handles the buttons of the dialog shown before a new recording is started.
 */
public final class VoiceNoteDialogListener implements
		DialogInterface.OnClickListener {
	final VoiceNoteActivity activity;

	public VoiceNoteDialogListener(final VoiceNoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The negative button starts the recording before closing; the positive button only
		// closes; any other button is ignored.
		switch (which) {
			case DialogInterface.BUTTON_NEGATIVE:
				activity.startRecording();
				dialog.cancel();
				break;
			case DialogInterface.BUTTON_POSITIVE:
				dialog.cancel();
				break;
		}
	}
}
