/*
 * Play button handler for the voice note screen that toggles playback: while the activity's
 * playing flag is set it stops playback, and otherwise it starts it.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.view.View;

final class VoiceNotePlayClickListener implements android.view.View.OnClickListener {
	final VoiceNoteActivity activity;

	VoiceNotePlayClickListener(final VoiceNoteActivity voiceNoteActivity) {
		this.activity = voiceNoteActivity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.playing == true) {
			activity.onClickStopPlay(v);
		} else {
			activity.onClickPlay(v);
		}
	}

}
