package com.galletra.androidlib.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public abstract class XUTStaticSplashActivity extends Activity
{

	/**
	 * Static and mutable, so it affects every splash subclass. Minimum splash duration in ms.
	 */
	public static long MIN_SPLASH_TIME = 3000;
	public static boolean DISABLE_SPLASH = false;

	private SplashBackgroundTask mBackgroundTask;
	/**
	 * Cleared by back press or when there is no following intent. The launch runnable checks it
	 * before starting anything.
	 */
	protected boolean mStillLaunchIntent = true;
	protected Handler mHandler;





	/**
	 * getFollowingIntent Method will create an Intent to an Activity
	 * that you want to call after the splash
	 *
	 * @return new Intent or null
	 */
	public abstract Intent getFollowingIntent();

	/***
	 * customInit is called at OnCreate Method.
	 */
	public abstract void customInit();

	/***
	 * customDoInBackground will run your custom Background Task
	 */
	public abstract void customDoInBackground();


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Cancels the task and finishes, so the delayed launch will not start the following
		// activity.
		stopIntentLaunch();

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		customInit();
		mBackgroundTask = new SplashBackgroundTask(this);
		// customInit runs before the task starts, so customDoInBackground can rely on what it sets
		// up.
		mBackgroundTask.execute(new Context[]{this});
	}

	/***
	 * onBeforeFollowingIntent will be called after the following intent has been started
	 */
	public void onBeforeFollowingIntent()
	{

	}

	/***
	 * can be overwritten, will be called when there is no following intent
	 */
	public void onLoadingFinished()
	{

	}


	private void stopIntentLaunch()
	{
		mStillLaunchIntent = false;
		if (mBackgroundTask != null)
		{
			mBackgroundTask.cancel(true);
		}
		finish();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Once launching is off, leaving the screen finishes the activity.
		if (!mStillLaunchIntent)
		{
			stopIntentLaunch();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

	}


}
