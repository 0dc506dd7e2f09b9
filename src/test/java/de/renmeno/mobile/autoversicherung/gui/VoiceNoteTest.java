/*
 * Robolectric tests for the voice-note screen opened from a new damage report: microphone
 * recording settings, playback with pause and resume, Back releasing the player or recorder, and a
 * dialog before a second recording. openMemo must run first, since the other helpers read the
 * fields it sets. It runs again after each Back because Back destroys the activity. The shadow
 * player moves on the main looper's clock, while the recording counter needs real sleeps.
 * SilentRecorder makes stop throw, so the second test checks that release still happens.
 */
package de.renmeno.mobile.autoversicherung.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import de.renmeno.mobile.autoversicherung.R;

/** Issue 6, job 6: the voice note. */
@RunWith(RobolectricTestRunner.class)
public class VoiceNoteTest extends ReportTestCase {

	private ActivityController<VoiceNoteActivity> controller;
	private VoiceNoteActivity memo;

	/**
	 * Clicks the report's voice-note menu item and follows the started activity; both fields are
	 * replaced on every call.
	 */
	private void openMemo(AddNewDamageOnlineActivity report) {
		shadowOf(report).clickMenuItem(R.id.opt_damage_voice_note);
		controller = follow(VoiceNoteActivity.class);
		memo = controller.get();
	}

	/**
	 * Idles after the click so work the click posted to the main looper runs before the caller
	 * asserts.
	 */
	private void click(int button) {
		memo.findViewById(button).performClick();
		idle();
	}

	private String text(int id) {
		return ((TextView) memo.findViewById(id)).getText().toString();
	}

	/** Lets the player's clock run, then lets the counter thread report once more. */
	private void run(int millis) throws Exception {
		// Moves the main looper's clock, so the shadow player's position advances by exactly this
		// many milliseconds with no real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		// The sleep is wall time, which the looper clock does not give other threads; the idle
		// after it runs what was queued meanwhile.
		Thread.sleep(100);
		idle();
	}

	/** Job 6; the memo file is the only thing the player is given here. */
	@Test
	public void recordPlayPauseResumeAndOverwriteOnlyAfterAsking() throws Exception {
		// Every file-descriptor data source maps to the key memo, so the player opening the
		// recorded file finds the MediaInfo registered below.
		DataSource.setFileDescriptorTransform((fd, offset) -> "memo");
		AddNewDamageOnlineActivity report = openNewReport();
		openMemo(report);
		assertFalse(memo.findViewById(R.id.button_voicenote_play).isEnabled());

		click(R.id.button_voicenote_record);
		ShadowMediaRecorder mic = shadowOf(memo.mRecorder);
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, mic.getState());
		assertEquals(MediaRecorder.AudioSource.MIC, mic.getAudioSource());
		assertEquals(MediaRecorder.OutputFormat.THREE_GPP, mic.getOutputFormat());
		assertEquals(MediaRecorder.AudioEncoder.AMR_NB, mic.getAudioEncoder());
		new FileOutputStream(mic.getOutputFileDescriptor()).write("#!AMR\n".getBytes("US-ASCII"));
		// Duration 3000 ms and no preparation delay; this later shows as 00:03.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("memo"), new ShadowMediaPlayer.MediaInfo(3000, 0));
		// A real 1.1 s wait lets the counter pass one second; the pattern accepts 01 to 09 in case
		// the thread runs late.
		Thread.sleep(1100);
		idle();
		assertTrue(text(R.id.txt_voicememo_current_position).matches("00:0[1-9]"));
		click(R.id.button_voicenote_record);
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, mic.getState());
		assertEquals("00:03", text(R.id.txt_voicememo_duration));

		// Trace: 1000 ms gives 00:01; while paused the position holds; a second pause click
		// resumes to 00:02; 1500 ms more passes the 3000 ms end, so playing turns false.
		click(R.id.button_voicenote_play);
		assertTrue(memo.playing);
		run(1000);
		assertEquals("00:01", text(R.id.txt_voicememo_current_position));
		click(R.id.button_voicenote_pause);
		run(1000);
		assertEquals("00:01", text(R.id.txt_voicememo_current_position));
		click(R.id.button_voicenote_pause);
		run(1000);
		assertEquals("00:02", text(R.id.txt_voicememo_current_position));
		run(1500);
		assertFalse(memo.playing);
		assertFalse(memo.findViewById(R.id.button_voicenote_pause).isEnabled());

		// Back while playing releases the player.
		click(R.id.button_voicenote_play);
		// Kept before Back so its state can be read after the activity is destroyed.
		MediaPlayer player = memo.mPlayer;
		back();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		openMemo(report);
		assertEquals("00:03", text(R.id.txt_voicememo_duration));
		assertTrue(memo.findViewById(R.id.button_voicenote_play).isEnabled());
		click(R.id.button_voicenote_record);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(memo.getString(R.string.keyVoiceNoteActionSheetTitle), shadowOf(ask).getMessage());
		// The positive button leaves no recorder; the negative one, used next, starts recording.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertNull(memo.mRecorder);
		click(R.id.button_voicenote_record);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(memo.recording);
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(memo.mRecorder).getState());
		click(R.id.button_voicenote_record);
		assertFalse(memo.recording);
	}

	private void back() {
		// Only the key-down is sent; once the activity reports finishing, the controller drives
		// pause, stop and destroy.
		memo.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(memo.isFinishing());
		controller.pause().stop().destroy();
	}

	/** A device's recorder, whose stop fails while no audio has come in. */
	@Implements(MediaRecorder.class)
	public static class SilentRecorder extends ShadowMediaRecorder {
		@Implementation
		protected void stop() {
			// Because this replaces ShadowMediaRecorder's stop, the state can reach RELEASED only
			// through the activity's release call.
			throw new RuntimeException("stop failed");
		}
	}

	/** Stopping right after the start, and Back while recording, release the microphone. */
	@Test
	@Config(shadows = SilentRecorder.class)
	public void aRecordingStoppedAtOnceOrLeftByBackIsReleased() throws Exception {
		openMemo(openNewReport());
		click(R.id.button_voicenote_record);
		ShadowMediaRecorder mic = shadowOf(memo.mRecorder);
		// Stop comes right after start and throws; the recorder must still be released and
		// recording cleared.
		click(R.id.button_voicenote_record);
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, mic.getState());
		assertFalse(memo.recording);

		click(R.id.button_voicenote_record);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		mic = shadowOf(memo.mRecorder);
		back();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, mic.getState());
	}
}
