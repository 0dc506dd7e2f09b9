/*
 * A compound button that adds nothing of its own, used as a checkable indicator whose checked
 * state the row code sets.
 */
package de.renmeno.mobile.autoversicherung.custom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

public class StateButton extends CompoundButton {

	public StateButton(Context context) {
		super(context);
	}
	
	public StateButton(Context context,  AttributeSet attrs) {
		super(context, attrs);
	}

	public StateButton(Context context,  AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle); 
	}

}
