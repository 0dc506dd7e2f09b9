/*
 * List adapter for traffic signs: it reuses the recycled row or inflates a new one from the signs
 * row layout, then fills in the name text and the image. The image name is looked up as a drawable
 * resource each time the row is displayed.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.renmeno.mobile.autoversicherung.R;

import java.util.ArrayList;

final class TrafficSignAdapter extends ArrayAdapter {
	
	private int layoutId = R.layout.layout_signs_and_traffic_functions_list_row;

	public TrafficSignAdapter(Context context, ArrayList signList) {
		super(context, 0, signList);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (convertView == null) {
			view = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
		}

		if (((TrafficSign) getItem(position)).name != null) {
			TextView text = (TextView) view.findViewById(R.id.row_traffic_sign_name);
			text.setText(((TrafficSign) getItem(position)).name);
		}

		if (((TrafficSign) getItem(position)).imageName != null) {
			ImageView image = (ImageView) view.findViewById(R.id.image_traffic_sign);
			// getIdentifier searches the app package's drawables by name and returns 0 when
			// nothing matches; in that case the image view keeps whatever it showed before.
			int imageResource = image.getResources().getIdentifier(((TrafficSign) getItem(position)).getImageName(), "drawable",
					"de.renmeno.mobile.autoversicherung");
			if (imageResource != 0) {
				image.setImageResource(imageResource);
			}
		}

		return view;
	}
}
