/*
 * Shared cursor column names, _ID first, for the edit and preference rows.
 */
package de.renmeno.mobile.autoversicherung.custom.adapter;

import android.provider.BaseColumns;

public interface ColumnNames {
	String[] COLUMNS={BaseColumns._ID,"checked","label","value","hint","mandatory","validation_type"};
}
