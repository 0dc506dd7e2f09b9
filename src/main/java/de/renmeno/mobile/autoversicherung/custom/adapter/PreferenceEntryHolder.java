/*
 * Caches a preference row's indicator, label and value views, kept in the row's tag.
 */
package de.renmeno.mobile.autoversicherung.custom.adapter;

import android.widget.TextView;

import de.renmeno.mobile.autoversicherung.custom.widget.StateButton;

public final class PreferenceEntryHolder {
	public StateButton indicator;
	public TextView label;
	public TextView valueView;
}
