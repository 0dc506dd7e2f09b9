/*
 * Shows each list entry as a row with an icon and a title, both given as resource ids. Each item
 * is itself a list whose first element is the drawable id and whose second is the string id.
 * getView reuses a recycled row when one is passed, otherwise it inflates the row layout, then it
 * sets both views from the item.
 */
package de.renmeno.mobile.autoversicherung.custom.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.renmeno.mobile.autoversicherung.R;

import java.util.ArrayList;
import java.util.List;

public final class MainListAdapter extends ArrayAdapter {
	private final Activity activity;
	@SuppressWarnings("rawtypes")
	private final List items;

	public MainListAdapter(Activity activity, ArrayList items) {
		super(activity, R.layout.layout_main_list_row, items);
		this.activity = activity;
		this.items = items;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ArrayList<Integer> item;
		int iconId;
		int titleId;

		if (convertView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(R.layout.layout_main_list_row, parent, false);
		}

		// Precondition: every element is a list of at least two Integers, or the cast or the get
		// calls below throw.
		item = (ArrayList<Integer>) items.get(position);

		// Read values
		iconId = item.get(0);
		titleId = item.get(1);

		// Get references to data view objects
		final ImageView imgIcon = (ImageView) convertView.findViewById(R.id.image_icon);
		final TextView txtTitle = (TextView) convertView.findViewById(R.id.txt_title);

		// Set icon and title
		imgIcon.setImageResource(iconId);
		txtTitle.setText(titleId);

		return convertView;
	}
}
