package de.renmeno.mobile.autoversicherung.gui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import de.renmeno.mobile.autoversicherung.R;

public class StartActivity extends Activity {
    final String TAG = getClass().getSimpleName();

    private final boolean DISABLE_SPLASH = false; // Disable splash

    /** Task running in a separate thread to start the application */
    private StartupTask mBackgroundTask;

    /** Minimum time the splashscreen will be visible */
    private static final long MIN_SPLASH_TIME = 3000;

    Handler mHandler;

    /**
     * Use this to indicate if the launch intent should still be started. It is cleared when the user leaves this
     * activity while it is still launching.
     */
    boolean mStillLaunchIntent = true;

    /**
     * Call when the user leaves before the launch is done.
     */
    private void stopIntentLaunch() {
        // The flag is cleared before the task is cancelled, so anything checking it sees that the
        // launch intent must not be started.
        this.mStillLaunchIntent = false;

        if (this.mBackgroundTask != null) {
            // cancel(true) also asks to interrupt the running task. Without it, the startup work
            // would continue after the user has left.
            this.mBackgroundTask.cancel(true);
        }

        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed already finishes the activity. The call still clears the flag and
        // cancels the task.
        stopIntentLaunch();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_splash);

        // The task gets the activity and is started at once, so the splash layout must be set
        // before it runs.
        mBackgroundTask = new StartupTask(this);
        mBackgroundTask.execute(new Context[]{this});// Start the splashscreen loading task
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause before the launch completes stops it, including leaving through Home.
        stopIntentLaunch();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
