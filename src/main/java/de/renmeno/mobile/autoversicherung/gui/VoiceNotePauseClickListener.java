/*
 * Pause button handler for the voice note screen that reads the activity's recording, playing and
 * paused flags to choose between pausing and resuming playback.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.view.View;

final class VoiceNotePauseClickListener implements android.view.View.OnClickListener {
	final VoiceNoteActivity activity;

	VoiceNotePauseClickListener(
			final VoiceNoteActivity voiceNoteActivity) {
		this.activity = voiceNoteActivity;
	}

	@Override
	public final void onClick(View v) {
		// Pausing needs active playback with no recording and no pause; any paused state resumes,
		// and in all other states the click does nothing.
		if (activity.recording == false && activity.playing == true && activity.paused == false) {
			activity.onClickPause(v);
		} else if (activity.paused == true) {
			activity.onClickResume(v);
		}
	}
}
