/*
 * Shows an emergency phone-number screen: the nearest police station found from the device
 * location, a fixed list of service numbers from string resources, and the user's own numbers read
 * from the database. The static mNearestPoliceStation is the shared state; setLocation fills it
 * from a location fix, and removeLocation and updateLocationText clear it. The GUI-state methods
 * pick the map, route and call controls from two inputs: whether the station is known and whether
 * internet is available. onResume opens the own-numbers cursor and builds that list, and onPause
 * closes the cursor and the data manager again, so the two must stay paired.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galletra.androidlib.location.MapDataManager;
import com.galletra.androidlib.location.XUTLocationActivity;

import de.renmeno.mobile.autoversicherung.AavApplication;
import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.custom.adapter.ColumnNames;
import de.renmeno.mobile.autoversicherung.custom.widget.DatabasedListActivity;
import de.renmeno.mobile.autoversicherung.custom.widget.DynamicListView;
import de.renmeno.mobile.autoversicherung.model.Address;
import de.renmeno.mobile.autoversicherung.util.IntentUtils;

import java.util.ArrayList;

public class PhoneNumbersActivity extends XUTLocationActivity
{
    /**
     * Log tag derived from the class name, so it follows a rename.
     */
    static final String TAG = PhoneNumbersActivity.class.getSimpleName();

    private DynamicListView mRouteListView;
    private DynamicListView mMapListView;

    ArrayList mContactsList;
    private DynamicListView mPhoneNumbersListView;
    /**
     * Static, so the found station outlives this activity instance and is shared by every
     * instance; onResume keeps it on the first resume of a fresh instance.
     */
    static Address mNearestPoliceStation = null;

    public static boolean mIsLocationSelected = false;

    /**
     * True only until the first onResume finishes; it lets that first resume keep an earlier
     * station when no last location is known.
     */
    public boolean mActivityFreshlyBuild = true;

    // the cursor pointing to the database table data
    Cursor mOwnPhoneNumbersCursor;
    OwnPhoneNumberClickListener mOwnPhoneNumbersClickListener;
    // declare the listadapter to show own phone numbers from the db
    private OwnPhoneNumbersCursorAdapter mOwnPhoneNumbersListAdapter;


    /**
     * Derives one of four GUI states from internet availability and whether a station is known.
     * updateLocationText runs first because it may clear the station when no location is
     * available, and that changes which state is chosen.
     */
    private void checkInitialGuiStates()
    {
        this.updateLocationText();

        if(!MapDataManager.getInstance().isInternetAvailable() && mNearestPoliceStation == null)
        {
            this.setGuiStateNoInternetNoLocation();
        }
        else if(MapDataManager.getInstance().isInternetAvailable() && mNearestPoliceStation == null)
        {
            this.setGuiStateInternetOkNoLocation();
        }
        else if(!MapDataManager.getInstance().isInternetAvailable() && mNearestPoliceStation != null)
        {
            this.setGuiStateNoInternetLocationOk();
        }
        else
        {
            this.setGuiStateInternetOkLocationOk();
        }
    }

    /**
     * Counterpart of dbOperationsOnStart; called from onPause, so the cursor and the data manager
     * are closed every time the screen leaves the foreground.
     */
    private void dbOperationsOnStop()
    {
        // clean up database action
        if(mOwnPhoneNumbersCursor != null) mOwnPhoneNumbersCursor.close();
        // clean up
        AavApplication.dataManager.close();
    }

    /**
     * Fills the title with the station name and the details with street, zip and town and the
     * phone number on three lines, then shows the station shape. The policeStation argument must
     * be non-null.
     */
    private void displayAccuratePositionText(Address policeStation)
    {
        TextView tv = (TextView) this.findViewById(R.id.txt_phone_numbers_policestation_title);
        tv.setText(policeStation.name);
        tv.setVisibility(TextView.VISIBLE);

        tv = (TextView) this.findViewById(R.id.txt_phone_numbers_policestation_details);
        tv.setText(policeStation.street+"\n"+policeStation.zipCode+" "+policeStation.town + "\n" +
                getString(R.string.keyTelefonShortcut) + policeStation.phoneNumber);
        tv.setVisibility(TextView.VISIBLE);

        (this.findViewById(R.id.shape_policestation)).setVisibility(ImageView.VISIBLE);
    }

    /**
     * The title gets the not-located text but stays invisible; only the details line shows the
     * combined not-located and activate message, and the station shape is removed from the layout.
     */
    private void displayTextNoAccuratePosition()
    {
        TextView tv = (TextView) findViewById(R.id.txt_phone_numbers_policestation_title);
        tv.setText(R.string.keyTelefonNumbersNextPoliceNotLocated);
        tv.setVisibility(TextView.INVISIBLE);

        tv = (TextView) this.findViewById(R.id.txt_phone_numbers_policestation_details);
        tv.setText(getString(R.string.keyTelefonNumbersNextPoliceNotLocated) + " " +
                getString(R.string.keyTelefonNumbersNextPoliceNotLocatedActivate));

        tv.setVisibility(TextView.VISIBLE);

        (this.findViewById(R.id.shape_policestation)).setVisibility(ImageView.GONE);
    }

    /**
     * Fills the list of fixed contact phone numbers.
     *
     * @param contactsList
     * @return the filled contacts list
     */
    private ArrayList fillInPhoneNumbersListData(ArrayList contactsList)
    {
        // A new list is built on every call and stored in mContactsList before it is returned.
        mContactsList = new ArrayList();

        // Each entry keeps the number as displayed and a copy with all asterisks removed, e.g.
        // "0800*123" becomes "0800123"; the pattern also matches empty runs, which replace with
        // nothing.
        mContactsList.add(new ContactItem(getString(R.string.keyTelefonNumbersSection2Germany),
                getString(R.string.keyTelefonNumbersSection2GermanyNumber),
                getString(R.string.keyTelefonNumbersSection2GermanyNumber).replaceAll("[*]*", "")));

        mContactsList.add(new ContactItem(getString(R.string.keyTelefonNumbersSection2Abroad),
                getString(R.string.keyTelefonNumbersSection2AbroadNumber),
                getString(R.string.keyTelefonNumbersSection2AbroadNumber).replaceAll("[*]*", "")));

        mContactsList.add(new ContactItem(getString(R.string.keyTelefonNumbersSection2MotorBike),
                getString(R.string.keyTelefonNumbersSection2MotorBikeNumber),
                getString(R.string.keyTelefonNumbersSection2MotorBikeNumber).replaceAll("[*]*", "")));

        mContactsList.add(new ContactItem(getString(R.string.keyTelefonNumbersSection2Central),
                getString(R.string.keyTelefonNumbersSection2CentralNumber),
                getString(R.string.keyTelefonNumbersSection2CentralNumber).replaceAll("[*]*", "")));

        mContactsList.add(new ContactItem(getString(R.string.keyTelefonNumbersSection2Renting),
                getString(R.string.keyTelefonNumbersSection2RentingNumber),
                getString(R.string.keyTelefonNumbersSection2RentingNumber).replaceAll("[*]*", "")));

        mContactsList.add(new ContactItem(getString(R.string.keyTelefonNumbersSection2Medical),
                getString(R.string.keyTelefonNumbersSection2MedicalNumber),
                getString(R.string.keyTelefonNumbersSection2MedicalNumber).replaceAll("[*]*", "")));

        mContactsList.add(new ContactItem(getString(R.string.keyTelefonNumbersSection2Law),
                getString(R.string.keyTelefonNumbersSection2LawNumber),
                getString(R.string.keyTelefonNumbersSection2LawNumber).replaceAll("[*]*", "")));

        mContactsList.add(new ContactItem(getString(R.string.keyTelefonNumbersSection2Contract),
                getString(R.string.keyTelefonNumbersSection2ContractNumber),
                getString(R.string.keyTelefonNumbersSection2ContractNumber).replaceAll("[*]*", "")));

        mContactsList.add(new ContactItem(getString(R.string.keyTelefonNumbersSection2Membership),
                getString(R.string.keyTelefonNumbersSection2MembershipNumber),
                getString(R.string.keyTelefonNumbersSection2MembershipNumber).replaceAll("[*]*", "")));

        mContactsList.add(new ContactItem(getString(R.string.keyTelefonNumbersSection2Victims),
                getString(R.string.keyTelefonNumbersSection2VictimsNumber),
                getString(R.string.keyTelefonNumbersSection2VictimsNumber).replaceAll("[*]*", "")));

        return mContactsList;
    }

    /**
     * Hides both text views but keeps their space (INVISIBLE), while the shape is removed entirely
     * (GONE).
     */
    private void hidePositionText()
    {
        TextView tv = (TextView) findViewById(R.id.txt_phone_numbers_policestation_title);
        tv.setVisibility(TextView.INVISIBLE);
        tv = (TextView) this.findViewById(R.id.txt_phone_numbers_policestation_details);
        tv.setVisibility(TextView.INVISIBLE);
        (this.findViewById(R.id.shape_policestation)).setVisibility(ImageView.GONE);
    }

    /**
     * Only clears the station; the GUI is updated later by checkInitialGuiStates in onResume.
     */
    private void removeLocation()
    {
        mNearestPoliceStation = null;
    }

    // Button besitzt einen Phone numbers Eintrag mit Telefonnummer der Polizei
    // Button, police call activated

    private void setGuiStateInternetOkLocationOk()
    {
        // Internet and station known: map and route rows plus an enabled call button.
        this.setVisibilityShowOnMapButton(true);
        this.setVisibilityRouteToButton(true);

        this.findViewById(R.id.button_phone_numbers_call).setVisibility(View.VISIBLE);
        this.findViewById(R.id.button_phone_numbers_call).setEnabled(true);
    }

    private void setGuiStateInternetOkNoLocation()
    {
        // Internet without a station: the map can still open, but there is no route target and
        // nothing to call.
        this.setVisibilityShowOnMapButton(true);
        this.setVisibilityRouteToButton(false);

        this.findViewById(R.id.button_phone_numbers_call).setVisibility(View.GONE);
        this.findViewById(R.id.button_phone_numbers_call).setEnabled(false);
    }

    private void setGuiStateNoInternetLocationOk()
    {
        // Station known without internet: map functions need the network, but the station's number
        // can still be called.
        this.setVisibilityShowOnMapButton(false);
        this.setVisibilityRouteToButton(false);
        this.findViewById(R.id.button_phone_numbers_call).setVisibility(View.VISIBLE);
        this.findViewById(R.id.button_phone_numbers_call).setEnabled(true);
    }

    private void setGuiStateNoInternetNoLocation()
    {
        // Neither input available: every map and call control is hidden and disabled.
        this.setVisibilityShowOnMapButton(false);
        this.setVisibilityRouteToButton(false);

        this.findViewById(R.id.button_phone_numbers_call).setVisibility(View.GONE);
        this.findViewById(R.id.button_phone_numbers_call).setEnabled(false);
    }

    private void setLocation(Location loc)
    {
        // Takes the first entry of the finder's result for this location as the nearest station,
        // replacing any earlier one.
        mNearestPoliceStation = (Address) AavApplication.getPoliceStationFinder().findNearestStations(loc).elementAt(0);

        // The station is known at this point, so only the internet check decides between the two
        // located states.
        if (!MapDataManager.getInstance().isInternetAvailable())
        {
            this.setGuiStateNoInternetLocationOk();
        }
        else
        {
            this.setGuiStateInternetOkLocationOk();
        }

        this.displayAccuratePositionText(mNearestPoliceStation);
    }

    private void setVisibilityRouteToButton(boolean visible)
    {
        // The route row and the separator above the lists are shown or hidden together, so no
        // stray separator stays when the route is gone.
        View nearestPoliceStationRow = this.findViewById(R.id.phone_numbers_map_functions_list_route);
        View separator = this.findViewById(R.id.phone_numbers_separator_maps_lists);

        if (visible)
        {
            nearestPoliceStationRow.setVisibility(View.VISIBLE);
            separator.setVisibility(View.VISIBLE);
        }
        else
        {
            nearestPoliceStationRow.setVisibility(View.GONE);
            separator.setVisibility(View.GONE);
        }
    }

    private void setVisibilityShowOnMapButton(boolean visible)
    {
        // GONE rather than INVISIBLE, so the layout closes the gap of the hidden row.
        View policeMapRow = this.findViewById(R.id.phone_numbers_map_functions_list_map);

        if (visible)
        {
            policeMapRow.setVisibility(View.VISIBLE);
        }
        else
        {
            policeMapRow.setVisibility(View.GONE);
        }
    }

    private void showOwnPhoneNumbers()
    {
        // create a matrix cursor
        MatrixCursor mc = new MatrixCursor(ColumnNames.COLUMNS);

        // dbOperationsOnStart has already moved the cursor to its first row, so reading starts
        // there without another move.
        if (mOwnPhoneNumbersCursor.getCount() > 0)
        {
            // The loop ends only through the moveToNext break below; count numbers the rows 0, 1,
            // 2 in the order the cursor returns them.
            for (int count = 0; mOwnPhoneNumbersCursor.getCount() > 0; count++)
            {
                String contactName = mOwnPhoneNumbersCursor.getString(mOwnPhoneNumbersCursor.getColumnIndex("name"));
                String phoneNumber = mOwnPhoneNumbersCursor.getString(mOwnPhoneNumbersCursor.getColumnIndex("phoneNumber"));
                // Null columns become empty strings, so the matrix row never holds null for name
                // or number.
                contactName = contactName == null ? "" : contactName;
                phoneNumber = phoneNumber == null ? "" : phoneNumber;

                // The last two arguments are fixed for every own-number row: false and 6.
                mc.addRow(DatabasedListActivity.createColumnRowForCursor(count, contactName, phoneNumber, "", false, 6));
                if(!mOwnPhoneNumbersCursor.moveToNext()) break;
            }
        }

        // footer row below the own phone numbers list
        ListView lv = (ListView)findViewById(R.id.listOwnPhoneNumbers);
        // Inflated without a parent, so it takes no layout parameters from the list.
        View footerView = LayoutInflater.from(this).inflate(R.layout.layout_row_footer_phone_numbers, null);

        // The footer is added only while the list has none.
        if(lv.getFooterViewsCount() > 0)
        {
            lv.removeFooterView(footerView);
        }
        else lv.addFooterView(footerView);

        // create the adapter
        mOwnPhoneNumbersListAdapter = new OwnPhoneNumbersCursorAdapter(this, this, mc);
        // display the phone numbers
        lv.setAdapter(mOwnPhoneNumbersListAdapter);
    }

    /**
     * Clears the station when no location is available. The early return is reached only when a
     * location exists and a station is already known. In every other path, the last line
     * overwrites the hidden state with the not-located text. Example: internet on and location off
     * gives null station, then hide, then hide again, then the not-located message.
     */
    private void updateLocationText()
    {
        if(!MapDataManager.getInstance().isLocationAvailable())
        {
            mNearestPoliceStation = null;
            this.hidePositionText();
        }

        if (MapDataManager.getInstance().isLocationAvailable() || MapDataManager.getInstance().isInternetAvailable())
        {
            if (mNearestPoliceStation != null)
            {
                this.displayAccuratePositionText(mNearestPoliceStation);
                return;
            }
            this.hidePositionText();
        }

        this.displayTextNoAccuratePosition();
    }

    /**
     * Does nothing when no station is known, so the button, the details text and the menu item all
     * depend on mNearestPoliceStation.
     */
    public void callPolice()
    {
        if(mNearestPoliceStation != null)
        {
            IntentUtils.showCallDialog(PhoneNumbersActivity.this, mNearestPoliceStation.phoneNumber);
        }
    }

    /**
     * Opens the cursor that showOwnPhoneNumbers reads. It must run before that method, and
     * dbOperationsOnStop closes it on pause.
     */
    public void dbOperationsOnStart()
    {
        // select all phone numbers from the database
        String query = "SELECT _id, name, phoneNumber FROM phonenumbers";
        // The query selects _id with the columns, and name and phoneNumber are the names
        // showOwnPhoneNumbers looks up.
        mOwnPhoneNumbersCursor = AavApplication.dataManager.query(query);

        // Positions the cursor on its first row; on an empty result this returns false and
        // showOwnPhoneNumbers skips the loop through getCount.
        mOwnPhoneNumbersCursor.moveToFirst();
    }

    public void onClickEditOwnPhoneNumbers(View v)
    {
        // Opens the screen for editing own numbers; onResume reloads the list when it returns.
        IntentUtils.openActivity(PhoneNumbersActivity.this, ManageOwnPhoneNumbersActivity.class);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, otherwise they return null.
        this.setContentView(R.layout.layout_phone_numbers);

        final TextView title = (TextView) this.findViewById(R.id.txt_title);
        title.setText(R.string.keyTelefonNumbersTitle);


        // init click listener
        mOwnPhoneNumbersClickListener = new OwnPhoneNumberClickListener(this);

        // ------------------------------ Other
        ScrollView scroll = (ScrollView)this.findViewById(R.id.phone_numbers_scrollview);
        // Posted so scrolling runs after the first layout pass, when the scroll view has measured
        // content.
        scroll.post(new PhoneNumbersScrollToTopRunnable(this, scroll));

        //-------------- Map functions

        /*
         * map function: near police
         */
        ArrayList list = new ArrayList(1);
        // A single-row list whose click opens the police stations map.
        list.add(new ContactItem(getString(R.string.keyTelefonNumbersShowMap)));

        ListAdapter adapter = new ContactItemArrayAdapter(this, list, R.layout.layout_phone_numbers_maps_functions_list_row);

        mMapListView = (DynamicListView) findViewById(R.id.phone_numbers_map_functions_list_map);
        mMapListView.setAdapter(adapter);

        OnItemClickListener nearPoliceListener = new OpenPoliceStationsItemClickListener(this);

        mMapListView.setOnItemClickListener(nearPoliceListener);

        /*
         * map function: nearest police
         */
        list = new ArrayList(1);
        // A single-row list whose click routes to the nearest station; its visibility is driven by
        // setVisibilityRouteToButton.
        list.add(new ContactItem(getString(R.string.keyTelefonNumbersShowRoute)));

        adapter = new ContactItemArrayAdapter(this, list, R.layout.layout_phone_numbers_maps_functions_list_row);

        mRouteListView = (DynamicListView) findViewById(R.id.phone_numbers_map_functions_list_route);
        mRouteListView.setAdapter(adapter);

        OnItemClickListener nearestPoliceListener = new NearestPoliceStationItemClickListener(this);

        mRouteListView.setOnItemClickListener(nearestPoliceListener);

        /* Button besitzt einen Phone numbers Eintrag mit Telefonnummer der Polizei */

        OnClickListener callPoliceListener = new CallPoliceClickListener(this);
        // The button and the details text share one listener, so tapping the station details also
        // starts a call.
        Button policeNumberButton = (Button) this.findViewById(R.id.button_phone_numbers_call);
        policeNumberButton.setOnClickListener(callPoliceListener);

        TextView tv = (TextView) this.findViewById(R.id.txt_phone_numbers_policestation_details);
        tv.setOnClickListener(callPoliceListener);

        //-------------- Phone numbers
        mContactsList = fillInPhoneNumbersListData(new ArrayList(10));

        // The fixed list from fillInPhoneNumbersListData backs the contacts list view;
        // ContactItemClickListener handles taps.
        ListAdapter contactAdapter = new ContactItemArrayAdapter(this, mContactsList, R.layout.layout_phone_numbers_list_row);

        mPhoneNumbersListView = (DynamicListView) findViewById(R.id.phone_numbers_list);
        mPhoneNumbersListView.setAdapter(contactAdapter);

        mPhoneNumbersListView = (DynamicListView) findViewById(R.id.phone_numbers_list);
        mPhoneNumbersListView.setAdapter(contactAdapter);

        ContactItemClickListener contactsListener = new ContactItemClickListener(this);

        mPhoneNumbersListView.setOnItemClickListener(contactsListener);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.optionmenu_phone_numbers, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onFirstFix(Location firstFix)
    {
        // Passes the fix to the base class as a location change and then looks up the nearest
        // station for it.
        super.onXUTLocationChanged(firstFix);
        this.setLocation(firstFix);
    }

    /**
     * Internet on ..
     */
    @Override
    public void onInternet()
    {
        super.onInternet();
        // Refreshes the station text first and restarts the location search, then sets a state
        // from location availability.
        this.updateLocationText();

        // restart search and check for location availability
        MapDataManager.getInstance().restartSearch(false);

        if(MapDataManager.getInstance().isLocationAvailable())
        {
            this.setGuiStateInternetOkLocationOk();
        }
        else
        {
            this.setGuiStateInternetOkNoLocation();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.galletra.androidlib.location.XUTLocationActivity#onNoInternet()
     */
    @Override
    public void onNoInternet()
    {
        // The base class is notified before the text and the GUI state are updated.
        super.onNoInternet();

        this.updateLocationText();

        if(MapDataManager.getInstance().isLocationAvailable())
        {
            this.setGuiStateNoInternetLocationOk();
        }
        else
        {
            this.setGuiStateNoInternetNoLocation();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.galletra.androidlib.location.XUTLocationActivity#onNoPositionFound()
     */
    @Override
    public void onNoPositionFound()
    {
        // No position means no station, so only internet availability chooses between the two
        // no-location states.
        if (MapDataManager.getInstance().isInternetAvailable())
        {
            this.setGuiStateInternetOkNoLocation();
        }
        else
        {
            this.setGuiStateNoInternetNoLocation();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // Menu counterpart of the call button; onPrepareOptionsMenu disables it when no
            // station is known.
            case R.id.opt_call_police:
            {
                callPolice();
                break;
            }
            case R.id.opt_edit_numbers:
            {
                IntentUtils.openActivity(PhoneNumbersActivity.this, ManageOwnPhoneNumbersActivity.class);
            }
        }

        // Both handled items still return the base class result.
        return super.onOptionsItemSelected(item);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause()
    {
        // Closes the database before the base class pause; onResume reopens it, so pause and
        // resume stay balanced.
        dbOperationsOnStop();
        super.onPause();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onPrepareOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        MenuItem item = menu.findItem(R.id.opt_call_police);

        // Re-evaluated each time the menu opens, so the item follows station changes made after
        // creation.
        if(mNearestPoliceStation != null)
        {
            item.setEnabled(true);
        }
        else
        {
            item.setEnabled(false);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        // The cursor is opened and the list built before the location is handled, so own numbers
        // show even without a fix.
        dbOperationsOnStart();
        this.showOwnPhoneNumbers();

        // A cached last location refreshes the station at once; without one, only a later resume
        // clears the station.
        if (MapDataManager.getInstance().getLastLocation() != null)
        {
            this.setLocation(MapDataManager.getInstance().getLastLocation());
        }
        else if (mActivityFreshlyBuild == false)
        {
            this.removeLocation();
        }

        mActivityFreshlyBuild = false;
        // Runs last, after the station may have been set or removed above, so the GUI matches the
        // final state.
        this.checkInitialGuiStates();
    }
}
