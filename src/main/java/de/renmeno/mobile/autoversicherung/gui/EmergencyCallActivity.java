/*
 * Shows the emergency screen. It sets the emergency layout and title, then passes clicks on the
 * call button to an EmergencyCallClickListener built with this activity. The pause and resume
 * overrides do nothing beyond calling the superclass.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import de.renmeno.mobile.autoversicherung.R;

public class EmergencyCallActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_emergency);
		((TextView)findViewById(R.id.txt_title)).setText(R.string.keyMainEmergency);

		View emergencyCallButton = findViewById(R.id.button_call_emergency);
		emergencyCallButton.setOnClickListener(new EmergencyCallClickListener(this));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
