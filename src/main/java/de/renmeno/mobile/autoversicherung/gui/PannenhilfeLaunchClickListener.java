/*
 * Uses MainActivity.isIntentAvailable to choose between two intents for the breakdown-help app.
 * One is its custom launch action; the other is an ACTION_VIEW on a market URI built from the
 * app's package name.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class PannenhilfeLaunchClickListener implements View.OnClickListener {
	
	PannenhilfeLaunchClickListener( MainActivity pActivity ) {
		activity = pActivity;
	}

	final MainActivity activity;

	
	@Override
	public final void onClick(final View view) {
        String packageName = null;
        
        // Starts the app if it is installed, otherwise opens its market page.
        String intentID = "de.renmeno.mobile.pannenhilfe.LAUNCH_APP";
        Intent pannenhilfe = null;
        
        // The start is guarded even after the availability check, so a launch that still fails is
        // swallowed without any message.
        if(activity.isIntentAvailable(intentID)) {
        	pannenhilfe = new Intent(intentID);
        
	        try{
	        	activity.startActivity(pannenhilfe);
	        }catch (ActivityNotFoundException e) {
	        	// ignored
			}
        }else {
        	pannenhilfe = new Intent(Intent.ACTION_VIEW);
        	packageName = "de.renmeno.mobile.pannenhilfe";
        	// Builds the market details URI from packageName.
        	pannenhilfe.setData(Uri.parse("market://details?id="+packageName));
	        try{
	        	activity.startActivity(pannenhilfe);
	        }catch (ActivityNotFoundException e) {
	        	// no app handles market links: the tap does nothing
			}
        }
	}
}
