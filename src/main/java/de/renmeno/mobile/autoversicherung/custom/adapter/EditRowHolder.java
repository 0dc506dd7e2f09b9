/*
 * Caches a row's mandatory indicator, label and editable value in the view's tag, so a reused row
 * skips repeated view lookups.
 */
package de.renmeno.mobile.autoversicherung.custom.adapter;

import android.widget.TextView;

import de.renmeno.mobile.autoversicherung.custom.widget.StateButton;
import de.renmeno.mobile.autoversicherung.custom.widget.StringValidatorEditText;

public final class EditRowHolder {
	public StateButton indicator;
	public TextView label;
	public StringValidatorEditText valueEdit;
}
