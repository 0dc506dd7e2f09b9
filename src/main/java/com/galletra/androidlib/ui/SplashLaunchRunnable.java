/*
 * Runs once the splash delay ends. Unless the activity has cleared mStillLaunchIntent, it either
 * starts the following intent and finishes the splash, or, when there is no intent, clears the
 * flag and calls onLoadingFinished.
 */
package com.galletra.androidlib.ui;

import android.content.Intent;

final class SplashLaunchRunnable implements Runnable
{

	final SplashBackgroundTask task;

	SplashLaunchRunnable(final SplashBackgroundTask task) {
		this.task = task;
	}

	@Override
	public final void run()
	{
		// A back press clears this flag through stopIntentLaunch, so a dismissed splash launches
		// nothing.
		if (this.task.activity.mStillLaunchIntent)
		{
			final Intent intent = this.task.activity.getFollowingIntent();
			if (intent == null)
			{
				this.task.activity.mStillLaunchIntent = false;
				this.task.activity.onLoadingFinished();
			}
			else
			{
				/**
				 * all intents after splash will be ORRed with this flag
				 */
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				this.task.activity.startActivity(intent);
				this.task.activity.finish();
				this.task.activity.onBeforeFollowingIntent();

			}
		}
	}
}
