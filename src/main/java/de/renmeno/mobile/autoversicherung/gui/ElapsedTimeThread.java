/*
 * Background loop for recording time: it sends the handler a message about every 10 ms whose arg1
 * holds the milliseconds since construction.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.os.Handler;
import android.os.Message;

/**
 * This class is used for updating the elapsed time of a voice note recording.
 * 
 * @see de.renmeno.mobile.autoversicherung.gui.VoiceNoteActivity
 */
final class ElapsedTimeThread extends Thread
{
	/**
	 * Volatile, so clearing it from another thread stops the loop.
	 */
	volatile boolean running = true;
	long startTime;
	Handler handler;
	int state;
    final VoiceNoteActivity activity;

    ElapsedTimeThread(final VoiceNoteActivity activity, final Handler handler)
    {
        this.activity = activity;
		this.handler = handler;
		startTime = System.currentTimeMillis();
	}

	/**
	 * Thread's run method.
	 */
	@Override
	public final void run()
	{
		state = 1;

		while (state == 1 && running)
		{
			if (handler != null)
			{
				final Message msg = handler.obtainMessage();

				if (msg != null)
				{
					// For example, constructed at 1000 ms and now at 3500 ms gives arg1 2500.
					msg.arg1 = (int) (System.currentTimeMillis() - startTime);

					if (handler != null)
					{
						handler.sendMessage(msg);
					}
					// An interrupt only cuts the sleep short; the loop goes on, so only running or
					// state ends it.
					try
					{
						Thread.sleep(10);
					}
					catch (final InterruptedException e)
					{
					}
				}
			}
		}
	}
}
