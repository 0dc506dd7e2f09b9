/*
 * Records and plays back one voice memo for a damage record, kept as a 3GP file in the app's
 * private "voicememo" directory. onCreate works out the file from the damage in the intent and
 * creates it if it is missing. It then opens the file with a throwaway MediaPlayer to decide
 * whether a memo already exists and to show its length. The record, stop-record, play, pause,
 * resume and stop-play methods share the recorder, the player, the two file streams and the
 * recording/playing/paused/hasVoiceMemo flags. Each of them resets the drawables and enabled state
 * of the three buttons to match the new state. Recording and playback each start a daemon
 * ElapsedTimeThread that reports through the shared handler, and the stop paths drop that thread.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.model.Damage;
import de.renmeno.mobile.autoversicherung.util.IntentUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class VoiceNoteActivity extends Activity
{
	private static final String TAG = VoiceNoteActivity.class.getSimpleName();
	
	protected Damage mDamageVO;	
	private static final String mDirName = "voicememo";
	private File mVoiceMemoDir;
	/**
	 * Static, so whichever instance ran onCreate last sets it; onCreate also builds savedFile from
	 * it.
	 */
	private static String mFileName = null;

	private ImageButton recordButton;
	private ImageButton playButton;
	private ImageButton pauseButton;
	
	private FileInputStream mFileInputStream;
	private FileOutputStream mFileOutputStream;
	private File savedFile;
	
	public static final String FILE_EXTENSION = "3gp";
	/**
	 * onDestroy reads recording and playing to choose which stop routine must release the recorder
	 * or the player.
	 */
	boolean recording = false;
	boolean playing = false;
	boolean paused = false;
	
	/**
	 * Set when the onCreate probe finds a duration above 0, or once recording has started;
	 * onClickRecord then asks before recording over the memo.
	 */
	private boolean hasVoiceMemo = false;
	
	/**
	 * Visibility modes for setMode: NO_SHOW hides all four time views, SHOW_DURATION_ONLY and
	 * SHOW_RUNNING_TIME_ONLY each add the minutes label to their one value, and SHOW_ALL also
	 * shows the separator.
	 */
	private static int NO_SHOW = 0;
	private static int SHOW_DURATION_ONLY = 1;
	private static int SHOW_RUNNING_TIME_ONLY = 2;
	private static int SHOW_ALL = 3;
	

	public  MediaRecorder mRecorder = null;
	public MediaPlayer mPlayer = null;
	
	/**
	 * Replaced each time recording or playback starts; the stop paths set its state to 0 and drop
	 * the reference.
	 */
	ElapsedTimeThread progressThread = null;
	
	/**
	 * Passed to every ElapsedTimeThread created below, together with this activity.
	 */
	final Handler handler = new VoiceNoteProgressHandler(this);	
	
	/**
	 * Formatiert eine Zeit in Millisekunden als mm:ss.
	 * 
	 * @param time Zeit in Millisekunden
	 * @return die formatierte Zeit
	 */
	final String formatTime( int time )
	{
		// Integer division truncates, so for 75500 ms: totalSeconds 75, minutes 1, seconds 15,
		// giving "01:15". At 100 minutes and above the minutes take three or more digits, for
		// example 6000000 ms gives "100:00".
		int totalSeconds = time / 1000;
		int minutes = totalSeconds / 60;
		int seconds = totalSeconds - minutes * 60;
		
		StringBuffer result = new StringBuffer ( 6 );
		if ( minutes < 10 )
		{
			result.append ( '0' );
		}
		
		result.append ( minutes );
		result.append ( ':' );
		
		if ( seconds < 10 )
		{
			result.append ( '0' );
		}
		
		result.append ( seconds );
	
		return result.toString();
	}
	
	final void onClickPause ( View view )
	{
		try
		{
			// An exception here, including a null player, is swallowed, and the UI still switches
			// to the paused look.
			mPlayer.pause();
		}
		catch ( Exception ex )
		{
			
		}
		ImageView image = ( ImageView )findViewById ( R.id.image_voicenote_state_indicator );
		image.setImageDrawable ( this.getResources().getDrawable ( R.drawable.image_voicenote_pause ) );
		image.setVisibility ( View.VISIBLE );
		
		// Recording is offered again while paused, and the pause button takes the play drawable;
		// onClickResume and onClickStopPlay clear paused.
		recordButton.setImageDrawable ( this.getResources().getDrawable ( R.drawable.image_voicenote_button_record ) );
		recordButton.setEnabled ( true );
		
		pauseButton.setImageDrawable ( this.getResources().getDrawable ( R.drawable.image_voicenote_button_play ) );

		paused = true;
	}
	
	final void onClickPlay ( View view )
	{
		try
		{
			// Returns with no change while the player is actively playing.
			if ( mPlayer != null )
			{
				if ( mPlayer.isPlaying() )
				{
					return;
				}
			}
			// The player reads through this stream's descriptor, so the stream stays open until
			// onClickStopPlay closes it.
			mFileInputStream = new FileInputStream ( savedFile );
			
			// A new player is built, prepared and started only when none exists.
			if ( mPlayer == null )
			{
				mPlayer = new MediaPlayer();
				mPlayer.setDataSource ( mFileInputStream.getFD() );

				mPlayer.prepare();		
				mPlayer.start();		
			}
						
			try
			{
				// Each playback gets a fresh daemon thread, so the timer does not keep the process
				// alive.
				progressThread = null;				
				progressThread = new ElapsedTimeThread ( this, handler );
				progressThread.setDaemon ( true );	
				progressThread.start();
			}
			catch ( Exception ex )
			{
				
			}
			
			ImageView image = ( ImageView )findViewById ( R.id.image_voicenote_state_indicator );
			image.setImageDrawable ( this.getResources().getDrawable ( R.drawable.image_voicenote_play ) );
			image.setVisibility ( View.VISIBLE );
			
			setMode ( SHOW_ALL );
			
			// Recording is blocked during playback; the play button shows the stop drawable and
			// pause becomes available.
			recordButton.setImageDrawable ( this.getResources().getDrawable ( R.drawable.image_voicenote_button_record_inactive ) );		
			recordButton.setEnabled ( false );		
			playButton.setImageDrawable ( this.getResources().getDrawable ( R.drawable.image_voicenote_button_stop ) );
						
			pauseButton.setImageDrawable ( this.getResources().getDrawable ( R.drawable.image_voicenote_button_pause ) );
			pauseButton.setEnabled ( true );				
			
			playing = true;
		}
		catch ( Exception e )
		{
			// A player that failed to set up is released and its stream closed.
			onClickStopPlay ( null );
		}
	}
	
	final void onClickResume ( View view )
	{
		try
		{
			mPlayer.start();
		}
		catch ( Exception ex )
		{
			
		}		
		
		ImageView image = ( ImageView )findViewById ( R.id.image_voicenote_state_indicator );
		image.setImageDrawable ( this.getResources().getDrawable ( R.drawable.image_voicenote_play ) );
		image.setVisibility ( View.VISIBLE );
		
		recordButton.setImageDrawable ( this.getResources().getDrawable ( R.drawable.image_voicenote_button_record_inactive ) );
		recordButton.setEnabled ( false );
		
		pauseButton.setImageDrawable ( this.getResources().getDrawable ( R.drawable.image_voicenote_button_pause ) );

		paused = false;
	}
	
	final void onClickStopPlay ( View view )
	{		
		// Each teardown step sits in its own try with a finally that nulls the field, so a null or
		// failing part never skips the others. Calling this with nothing playing only resets the
		// UI. A null thread throws on the state write and is caught.
		try
		{
			progressThread.state = 0;
			progressThread.stop();			
		}
		catch ( Exception ex )
		{
			
		}
		finally
		{
			progressThread = null;
		}
		
		try		
		{
			mPlayer.stop();
			mPlayer.release();
		}
		catch ( Exception ex )
		{

		}
		finally
		{
			mPlayer = null;
		}		
		
		try
		{
			mFileInputStream.close();
		}
		catch ( Exception ex )
		{
			
		}
		finally
		{
			mFileInputStream = null;
		}
	
		ImageView image = ( ImageView )findViewById ( R.id.image_voicenote_state_indicator );
		image.setVisibility ( View.GONE );
		
		setMode ( SHOW_DURATION_ONLY );
		
		playButton.setImageDrawable ( this.getResources().getDrawable ( R.drawable.image_voicenote_button_play ) );
		
		pauseButton.setImageDrawable ( this.getResources().getDrawable ( R.drawable.image_voicenote_button_pause_inactive ) );		
		pauseButton.setEnabled ( false );
		paused = false;	
		
		recordButton.setImageDrawable ( this.getResources().getDrawable ( R.drawable.image_voicenote_button_record ) );
		recordButton.setEnabled ( true );		
				
		playing = false;
	}
	
	/**
	 * Example: SHOW_DURATION_ONLY (1) makes the duration and minutes views visible and hides the
	 * running time and separator. NO_SHOW (0) is the only mode that hides the minutes view.
	 */
	private void setMode ( int mode )
	{
		TextView runningTime = ( TextView )findViewById ( R.id.txt_voicememo_current_position );
		TextView duration = ( TextView )findViewById ( R.id.txt_voicememo_duration );		
		TextView positionSeparator = ( TextView )findViewById ( R.id.txt_voicememo_position_separator );
		TextView minutes = ( TextView ) findViewById ( R.id.txt_voicememo_minutes );
		
		if ( ( mode == SHOW_RUNNING_TIME_ONLY ) || ( mode == SHOW_ALL ) )
		{
			runningTime.setVisibility( View.VISIBLE );			
		}
		else
		{
			runningTime.setVisibility( View.GONE );
		}
		
		if ( ( mode == SHOW_DURATION_ONLY ) || ( mode == SHOW_ALL ) )
		{
			duration.setVisibility( View.VISIBLE );			
		}
		else
		{
			duration.setVisibility( View.GONE );
		}		
		
		if ( mode == SHOW_ALL )
		{
			positionSeparator.setVisibility( View.VISIBLE );
		}
		else
		{
			positionSeparator.setVisibility( View.GONE );
		}
		
		if ( mode == NO_SHOW )
		{
			minutes.setVisibility ( View.GONE );
		}
		else
		{
			minutes.setVisibility ( View.VISIBLE );
		}
	}	

	
	/**
	 * Uses a temporary player only to read the file's duration, writes it as mm:ss into the
	 * duration label and releases the player again. If setting up the player fails, the label
	 * keeps its old text, and the player is still released below.
	 */
	private void setRecordedTimeLength()
	{
		// Any earlier player is released first, so that only one holds the file.
		if ( mPlayer != null )
		{
			mPlayer.release();
			mPlayer = null;
		}
		
		try
		{				
			mPlayer = new MediaPlayer();
			mFileInputStream = new FileInputStream ( savedFile );
			
			mPlayer.setDataSource ( mFileInputStream.getFD() );
			
			mPlayer.prepare();			
					
			int duration = mPlayer.getDuration();
			TextView textView = ( TextView )findViewById ( R.id.txt_voicememo_duration );
			String durationString = formatTime ( duration );
			textView.setText ( durationString );
			
			mFileInputStream.close();
			mFileInputStream = null;
		}
		catch( Exception ex )
		{
			
		}
		
		if ( mPlayer != null )
		{
			mPlayer.release();
			mPlayer = null;
		}		
	}

	
	/**
	 * Starts the voice recording.
	 */
	final void startRecording()
	{
		// Stops any playback first. A null player throws, which is caught, and the finally always
		// nulls the field.
		try
		{
			mPlayer.stop();		
			mPlayer.release();		
			
			playing = false;
			paused = false;
		}
		catch ( Exception ex )
		{
			
		}
		finally
		{
			mPlayer = null;
		}
				
		// An active recorder is stopped and released before a new one replaces it.
		if ( mRecorder != null )
		{
			mRecorder.stop();
			mRecorder.release();
			mRecorder = null;
		}
		
		try
		{
			// MediaRecorder needs this order: audio source, then output format, then output file
			// and encoder, all before prepare.
			mRecorder = new MediaRecorder();
			mRecorder.setAudioSource ( MediaRecorder.AudioSource.MIC );
			mRecorder.setOutputFormat ( MediaRecorder.OutputFormat.THREE_GPP );

			// Opening a FileOutputStream truncates savedFile, so the previous memo is discarded
			// from this point on.
			mFileOutputStream = new FileOutputStream ( savedFile );
			mRecorder.setOutputFile (mFileOutputStream.getFD() );
			mRecorder.setAudioEncoder ( MediaRecorder.AudioEncoder.AMR_NB );
		}
		catch ( Exception ex )
		{
			
		}
		
		// Only an IOException aborts, and it returns before hasVoiceMemo is set or any button
		// changes.
		try 
		{
			mRecorder.prepare();
			mRecorder.start();
		}
		catch ( java.io.IOException ioex )
		{			
			return;
		}		
		
		hasVoiceMemo = true;
		
		// The previous thread is only flagged with state 0 and dropped, not stopped.
		if ( progressThread != null )
		{
			progressThread.state = 0;
			progressThread = null;
		}
		progressThread = new ElapsedTimeThread ( this, handler );
		progressThread.setDaemon ( true );	
		progressThread.start();
		
		setMode ( SHOW_RUNNING_TIME_ONLY );
		
		ImageView image = ( ImageView )findViewById ( R.id.image_voicenote_state_indicator );
		image.setImageDrawable ( this.getResources().getDrawable ( R.drawable.image_voicenote_recorded ) );
		image.setVisibility ( View.VISIBLE );
		
		// While recording, the record button shows the stop drawable and play and pause are
		// disabled.
		recordButton.setImageDrawable ( this.getResources().getDrawable ( R.drawable.image_voicenote_button_stop ) );
		
		playButton.setImageDrawable ( this.getResources().getDrawable ( R.drawable.image_voicenote_button_play_inactive ) );
		playButton.setEnabled ( false );
		
		pauseButton.setImageDrawable ( this.getResources().getDrawable ( R.drawable.image_voicenote_button_pause_inactive ) );
		pauseButton.setEnabled ( false );
		
		recording = true;
	}
	
	/**
	 * @param view The 'record' button in the layout.
	 */
	public void onClickRecord ( View view )
	{
		// The first recording starts at once. Otherwise a dialog offers Cancel as the positive
		// button and Overwrite as the negative one, and both are handled by
		// VoiceNoteDialogListener.
		if ( !hasVoiceMemo )
		{
			startRecording();
		}
		else
		{
			AlertDialog.Builder builder = new AlertDialog.Builder ( this );
			DialogInterface.OnClickListener listener = new VoiceNoteDialogListener ( this );
			builder.setPositiveButton ( R.string.keyVoiceNoteActionSheetCancel, listener );			
			builder.setNegativeButton ( R.string.keyVoiceNoteActionSheetButtonOverwrite, listener );
			builder.setMessage ( R.string.keyVoiceNoteActionSheetTitle );
			builder.setTitle( R.string.keyInfo );
			AlertDialog alert = builder.create();
			alert.show();
		}
	}
	
	/**
	 * Action event called when 'stop' button in the voice note view is pressed.
	 * @param view the clicked view
	 */
	public void onClickStopRecord ( View view )
	{
		// The progress thread is flagged through state and running and then dropped, rather than
		// stopped.
		if ( progressThread != null )
		{
			progressThread.state = 0;
			progressThread.running = false;
			progressThread = null;
		}
		
		if ( mRecorder != null )
		{
			// stop throws when no audio was received yet, e.g. right after the start.
			try
			{
				mRecorder.stop();
			}
			catch ( RuntimeException ex )
			{
				
			}
			// Release runs whether or not stop succeeded.
			mRecorder.release();
		}
		
		mRecorder = null;
		
		// The file is complete at this point, so its length is read back to fill the duration
		// label.
		setRecordedTimeLength();		
		setMode ( SHOW_DURATION_ONLY );	
		
		ImageView image = ( ImageView )findViewById ( R.id.image_voicenote_state_indicator );
		// INVISIBLE keeps the indicator's layout space, whereas onClickStopPlay uses GONE.
		image.setVisibility ( View.INVISIBLE );
		
		recordButton.setImageDrawable ( this.getResources().getDrawable ( R.drawable.image_voicenote_button_record ) );
		
		playButton.setImageDrawable ( this.getResources().getDrawable ( R.drawable.image_voicenote_button_play ) );
		playButton.setEnabled ( true );
		
		pauseButton.setImageDrawable ( this.getResources().getDrawable ( R.drawable.image_voicenote_button_pause_inactive ) );
		pauseButton.setEnabled ( false );
		paused = false;
		
		try
		{
			// Closed only after the recorder has been released, because the recorder wrote through
			// this stream's descriptor.
			mFileOutputStream.close();
			mFileOutputStream = null;
		}
		catch ( IOException ex )
		{
			
		}
		
		recording = false;
	}
	
	@Override
	protected void onCreate ( Bundle savedInstanceState )
	{
		
		super.onCreate ( savedInstanceState );
		
		// The file name is the damage's voiceNoteFileName field, inside the private memo directory.
		mDamageVO = IntentUtils.loadDamage ( getIntent() );	
		
		// getDir creates the private directory when it does not exist.
		mVoiceMemoDir = this.getDir ( mDirName, Context.MODE_PRIVATE );	

		try
		{
			mFileName = mVoiceMemoDir.getCanonicalPath() + "/" + mDamageVO.voiceNoteFileName;
			savedFile = new File ( mFileName );			
			// Creates an empty file so that the probe below and later recordings have a target.
			if ( !savedFile.isFile() )
			{
				savedFile.createNewFile();
			}
		}
		catch ( java.io.IOException ex )
		{
			
		}		
				
		this.setContentView ( R.layout.layout_voicenote );
		
		recordButton = ( ImageButton )findViewById ( R.id.button_voicenote_record );
		playButton = ( ImageButton )findViewById ( R.id.button_voicenote_play );
		pauseButton = ( ImageButton )findViewById ( R.id.button_voicenote_pause );
		
		// Play and pause stay disabled until the probe finds a memo.
		playButton.setImageDrawable ( this.getResources().getDrawable ( R.drawable.image_voicenote_button_play_inactive ) );
		playButton.setEnabled ( false );
		
		pauseButton.setImageDrawable ( this.getResources().getDrawable ( R.drawable.image_voicenote_button_pause_inactive ) );
		pauseButton.setEnabled ( false );
		
		// Time labels stay hidden until a duration is known.
		setMode ( NO_SHOW );		
		ImageView image = (ImageView)findViewById ( R.id.image_voicenote_state_indicator );
		image.setVisibility ( View.INVISIBLE );
		
		// Probe: if setup or prepare throws, or the duration is 0, hasVoiceMemo stays false and
		// play stays disabled.
		try 
			{
			mPlayer = new MediaPlayer();		
			mFileInputStream = new FileInputStream ( savedFile );
			mPlayer.setDataSource ( mFileInputStream.getFD() );
			mPlayer.prepare();
			
			if ( mPlayer != null )
			{
				if ( mPlayer.getDuration() > 0 )
				{
					hasVoiceMemo = true;
					
					playButton.setImageDrawable ( this.getResources().getDrawable ( R.drawable.image_voicenote_button_play ) );
					playButton.setEnabled ( true );
					
					int duration = mPlayer.getDuration();
					TextView textView = ( TextView )findViewById ( R.id.txt_voicememo_duration );
					String durationString = formatTime ( duration );
					textView.setText ( durationString  );
					setMode ( SHOW_DURATION_ONLY );					
					
					mPlayer.release();
					mPlayer = null;
				}
			}		
		}
		catch( java.io.IOException ex )
		{
			
		}
		catch ( Exception ex )
		{
			
		}
		
		// The probe player and its stream are released whether or not a memo was found.
		if ( mPlayer != null )
		{
			mPlayer.release();
			mPlayer = null;
		}
		try
		{
			mFileInputStream.close();
		}
		catch ( Exception ex )
		{
			
		}
		mFileInputStream = null;
		
		// Click listeners are attached last, after the buttons have their initial state.
		recordButton.setOnClickListener ( new VoiceNoteRecordClickListener ( this ) );
		playButton.setOnClickListener ( new VoiceNotePlayClickListener ( this ) );
		pauseButton.setOnClickListener ( new VoiceNotePauseClickListener ( this ) );
	}	


	@Override
	protected void onResume()
	{
			
		super.onResume();
	}

	@Override
	protected void onPause()
	{		
		super.onPause();		
	}
	
	/**
	 * A recording or playback still running when the screen goes is stopped, so the microphone,
	 * player and file streams are released.
	 */
	@Override
	protected void onDestroy()
	{
		if ( recording )
		{
			onClickStopRecord ( null );
		}
		if ( playing )
		{
			onClickStopPlay ( null );
		}
		super.onDestroy();
	}
	
  	/*
	 * Die Zurück-Taste beendet die Activity mit Animation.
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown ( int keyCode, KeyEvent event )
	{
		if ( event.getKeyCode() == KeyEvent.KEYCODE_BACK )
		{
			finish();
			// The screen being entered keeps its place while this one slides down.
			overridePendingTransition ( R.anim.animation_stay, R.anim.animation_push_down );
			return true;
		}
		return super.onKeyDown ( keyCode, event );
	}
}
