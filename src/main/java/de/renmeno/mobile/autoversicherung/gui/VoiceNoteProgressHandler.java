/*
 * Message handler that refreshes the voice note screen's position text. During playback or pause
 * it shows the player's current position. Once the player has stopped, it resets the progress
 * thread state to 0 and stops playback. While recording, it shows the time carried in the
 * message's arg1.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import de.renmeno.mobile.autoversicherung.R;

final class VoiceNoteProgressHandler extends Handler {
	final VoiceNoteActivity activity;

	VoiceNoteProgressHandler(final VoiceNoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		try {
			final TextView currentPosition = (TextView) activity
					.findViewById(R.id.txt_voicememo_current_position);
			// The player is checked before the recorder, so when both exist the recording time in
			// arg1 is never shown.
			if (activity.mPlayer != null) {
				// display replay time
				int pos = 0;

				if (activity.mPlayer.isPlaying() == true
						|| activity.paused == true) {
					pos = activity.mPlayer.getCurrentPosition();
					currentPosition.setText(activity.formatTime(pos));
				} else {
					/*
					 * reset counter after playing
					 */
					activity.progressThread.state = 0;
					activity.onClickStopPlay(null);
				}
			} else if (activity.mRecorder != null) {
				// display recording time
				currentPosition.setText(activity.formatTime(msg.arg1));
			}
		} catch (Exception e) {
			System.out.println();
		}
	}
}
