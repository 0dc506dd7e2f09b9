/*
 * Runs the splash activity's background work off the main thread and times it. It then posts
 * SplashLaunchRunnable on a new Handler, so that loading plus waiting lasts at least
 * MIN_SPLASH_TIME milliseconds.
 */
package com.galletra.androidlib.ui;

import android.os.AsyncTask;
import android.os.Handler;

/**
 * Started by XUTStaticSplashActivity - DON'T USE !
 */
public final class SplashBackgroundTask extends AsyncTask
{

	final XUTStaticSplashActivity activity;


	protected SplashBackgroundTask(final XUTStaticSplashActivity activity)
	{
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(final Object[] params)
	{
		final long timeStampBeginLoading = System.currentTimeMillis();
		activity.customDoInBackground();
		final long timeStampEnd = System.currentTimeMillis();
		final long loadTime = timeStampEnd - timeStampBeginLoading;
		// The elapsed milliseconds are autoboxed to a Long, which onPostExecute casts back.
		return loadTime;
	}


	@Override
	protected final void onPostExecute(final Object resultValue)
	{
		final Long loadTime = (Long) resultValue;
		// With the default of 3000 ms, a 1200 ms load waits 1800 ms; a load longer than the
		// minimum, or a disabled splash, waits 0.
		long waitTime = XUTStaticSplashActivity.MIN_SPLASH_TIME - loadTime;
		if ((waitTime < 0) || XUTStaticSplashActivity.DISABLE_SPLASH)
		{
			waitTime = 0;
		}



		// onPostExecute runs on the main thread, so this Handler posts the launch back to it; the
		// handler is kept on the activity.
		activity.mHandler = new Handler();
		activity.mHandler.postDelayed(new SplashLaunchRunnable(this), waitTime);
	}

	@Override
	protected final void onPreExecute()
	{
	}

}
