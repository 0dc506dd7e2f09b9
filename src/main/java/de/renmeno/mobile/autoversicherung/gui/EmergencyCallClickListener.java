/*
 * Any tap on a view using this listener shows, through IntentUtils, the call dialog for the
 * emergency number kept as a string resource.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.view.View;

import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.util.IntentUtils;

final class EmergencyCallClickListener implements View.OnClickListener {
	
	
	EmergencyCallClickListener( final EmergencyCallActivity pActivity ) {
		activity = pActivity;
	}

	final EmergencyCallActivity activity;

	@Override
	public final void onClick( final View pView ) {
    	IntentUtils.showCallDialog( activity,  activity.getString( R.string.keyEmergencyCallNumber ) );
    }
}
