/*
 * Lets the user pick one traffic sign from one of four categories and returns the choice to the
 * calling activity. The caller passes the category in the SIGNS_INDEX extra. onResume sets the
 * matching title and fills the list from AavApplication.getSketchMap for that category, and it
 * finishes with RESULT_CANCELED if MapDataManager reports no internet. A tap returns RESULT_OK
 * with the list position in SIGNS_INDEX, while back returns RESULT_CANCELED with -1.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.app.ListActivity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galletra.androidlib.location.MapDataManager;
import com.galletra.androidlib.location.XUTMapActivity;

import de.renmeno.mobile.autoversicherung.AavApplication;
import de.renmeno.mobile.autoversicherung.R;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class SignsAndTrafficActivity extends ListActivity {
    @SuppressWarnings("unused")
    private static final String TAG = SignsAndTrafficActivity.class.getSimpleName();
    private TrafficSignAdapter mOwnSignListAdapter;

    /**
     * The same key carries the category index coming in and the chosen position going out.
     */
    public static final String SIGNS_INDEX = "signs_index";

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // A repeat count of 0 limits this to the first key event, so holding back does not repeat
        // it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            final Intent intent = new Intent();
            // -1 tells the caller that no sign was chosen.
            intent.putExtra(SignsAndTrafficActivity.SIGNS_INDEX, -1);
            setResult(RESULT_CANCELED, intent);

            finish();
            // Runs after finish so the closing screen slides down while the caller stays in place.
            overridePendingTransition(R.anim.animation_stay, R.anim.animation_push_down);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onListItemClick(final ListView l, final View v, final int position, final long id) {
        super.onListItemClick(l, v, position, id);

        final Intent intent = new Intent();
        // The position counts rows in the order the map's entries were iterated in onResume.
        intent.putExtra(SignsAndTrafficActivity.SIGNS_INDEX, position);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.animation_stay, R.anim.animation_push_down);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The class name goes into a static field on XUTMapActivity on every pause.
        XUTMapActivity.mLastPausedClassName = getClass().getName();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The layout is set again on each resume, so the view and list are rebuilt every time.
        setContentView(R.layout.layout_signs_and_traffic_list);

        Intent intent = this.getIntent();
        // A missing extra defaults to 0, the "other signs" category.
        final int index = intent.getIntExtra(SIGNS_INDEX, 0);

        int titleResource = 0;

        // Indices 0 to 3 each select a title; any other value leaves titleResource at 0.
        switch(index) {
        case 0:
            titleResource = R.string.keyAccidentSketchOtherSigns;
            break;
        case 1:
            titleResource = R.string.keyAccidentSketchRightOfWay;
            break;
        case 2:
            titleResource = R.string.keyAccidentSketchRoadUsers;
            break;
        case 3:
            titleResource = R.string.keyAccidentSketchTrafficLights;
            break;
        }

        TextView titleText = (TextView) findViewById(R.id.txt_title);
        titleText.setText(titleResource);

        ArrayList<TrafficSign> trafficSigns = new ArrayList<TrafficSign>();

        // The list is filled after the adapter is created and before setListAdapter attaches it.
        mOwnSignListAdapter = new TrafficSignAdapter(this, trafficSigns);

        Map<String, String> map = AavApplication.getSketchMap(index);
        Set<Map.Entry<String, String>> setSketch = map.entrySet();

        for (Map.Entry<String, String> entry : setSketch) {
            // Each map entry becomes one sign, built from its key and its value.
            trafficSigns.add(new TrafficSign(entry.getKey(), entry.getValue()));
        }

        setListAdapter(mOwnSignListAdapter);
        // The status is refreshed before availability is checked, so the check below reads current
        // state.
        MapDataManager.getInstance().refreshStatus();

        // Without internet the screen closes with RESULT_CANCELED and no SIGNS_INDEX extra, and
        // without the push-down animation used by the other exits.
        if (!MapDataManager.getInstance().isInternetAvailable()) {
            final Intent cancelIntent = new Intent();
            setResult(RESULT_CANCELED, cancelIntent);
            finish();
        }
    }
}
