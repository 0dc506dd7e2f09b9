/*
 * Record button handler for the voice note screen that toggles on the activity's recording flag:
 * it either stops the recording and clears the flag, or starts a new recording.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.view.View;

final class VoiceNoteRecordClickListener implements android.view.View.OnClickListener {
	final VoiceNoteActivity activity;

	VoiceNoteRecordClickListener(
			final VoiceNoteActivity voiceNoteActivity) {
		this.activity = voiceNoteActivity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.recording == true) {
			activity.onClickStopRecord(v);
			activity.recording = false;
		} else {
			activity.onClickRecord(v);
		}
	}
}
