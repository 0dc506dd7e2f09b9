/*
 * Shows ContactItem objects as list rows, putting title and display number into a row layout
 * chosen by the caller.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.renmeno.mobile.autoversicherung.R;

import java.util.ArrayList;

final class ContactItemArrayAdapter extends ArrayAdapter
{
    private int layoutResId;
    public ContactItemArrayAdapter(Context context, ArrayList contactlist, int layoutId)
		{
		// Resource id 0 is passed because getView inflates layoutResId itself and never uses the
		// base class layout.
		super(context, 0, contactlist);
		layoutResId=layoutId;
		}
	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent)
		{
		View view = convertView;
		if (view == null)
			{
			LayoutInflater inflater = LayoutInflater.from(getContext());
			// attachToRoot is false because the list adds the returned row itself.
			view = inflater.inflate(layoutResId, parent, false);
			}
		// A null title or number leaves that TextView with whatever text it already holds.
		if (((ContactItem) getItem(position)).title != null)
			{
			TextView rowTitle = (TextView) view.findViewById(R.id.row_title);
			rowTitle.setText(((ContactItem) getItem(position)).title);
			}
		if (((ContactItem) getItem(position)).displayNumber != null)
			{
			TextView phoneNumberToDisplay = (TextView) view.findViewById(R.id.phone_number_to_display);
			phoneNumberToDisplay.setText(((ContactItem) getItem(position)).displayNumber);
			}
		return view;
		}
}
