/*
 * Shows the police stations near the user's position as markers on a map, with a balloon naming a
 * tapped station and menu actions for a route, satellite view, a position retry and an address
 * search. Location callbacks (onFirstFix, onXUTLocationChanged, and onResume when a last location
 * exists) ask the shared police station finder for the nearest stations only while none are
 * selected. showNearestPoliceDepartments then rebuilds the marker overlay, tagging each marker
 * with its station's index so the route action can find the Address again. mCustomMapOverlay,
 * mBalloonView and mNoInternetOverlay are only created in setupGUI, so every other method that
 * uses them depends on it having run first.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.maps.MapView;
import com.google.android.maps.MapView.LayoutParams;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.galletra.androidlib.location.MapDataManager;
import com.galletra.androidlib.location.OverlayItemListener;
import com.galletra.androidlib.location.PropertyOverlay;
import com.galletra.androidlib.location.XUTMapActivity;
import com.galletra.androidlib.util.ValueStore;

import de.renmeno.mobile.autoversicherung.AavApplication;
import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.custom.widget.MapNoInternetOverlay;
import de.renmeno.mobile.autoversicherung.model.Address;
import de.renmeno.mobile.autoversicherung.util.IntentUtils;

import java.util.Vector;

public class PoliceStationsActivity extends XUTMapActivity implements OverlayItemListener {
  private static final String TAG = PoliceStationsActivity.class.getSimpleName();

  public static final int MAX_NUMBER_POLICE_STATIONS = 10;
  /**
   * Key under which each marker's ValueStore holds the marker's station index in the finder's
   * selected stations vector.
   */
  public static final String PROPERTY_ITEM_ID = "property_item_id";

  private Overlay mNoInternetOverlay;
  /**
   * Set on the first balloon display; a view can be added to a parent only once, so later taps
   * just replace the balloon's layout params.
   */
  private boolean mBalloonViewAlreadyAdded;
  private View mClickRegionView, mBalloonView;
  /**
   * Overlay index of the item whose balloon is showing, or -1 after hideBalloonOverlay; starts at
   * 0, and the route action treats any negative value as 0.
   */
  protected int mIndexOfBalloonOverlayItem;
  private PropertyOverlay mCustomMapOverlay;
  private Drawable mPoliceStationMarker;
  public static boolean mIsLocationSelected = false;

  /**
   * Hides the balloon while retitling and moving it, stores the item's overlay index for the route
   * action, anchors the balloon above the item's point, focuses the item and pans the map there.
   */
  private void showBalloonForItem(final OverlayItem item) {
    mBalloonView.setVisibility(View.GONE);

    // Balloon oben ist kein Link, sondern dient zur Überschrift
    final TextView balloonTitle = (TextView) mBalloonView.findViewById(R.id.text_title);

    balloonTitle.setText(item.getTitle());

    // damit man sich merken kann wo mit der Balloon ist
    mIndexOfBalloonOverlayItem = mCustomMapOverlay.indexOfItem(item);

    // ziehen auf die Karte
    LayoutParams layoutParam =
        new MapView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
            item.getPoint(), MapView.LayoutParams.BOTTOM_CENTER);
    // MODE_MAP pins the balloon to the geo point, so it moves with the map instead of staying at a
    // screen position.
    layoutParam.mode = MapView.LayoutParams.MODE_MAP;

    if (mBalloonViewAlreadyAdded) {
      mBalloonView.setLayoutParams(layoutParam);
    } else {
      mBalloonViewAlreadyAdded = true;
      mMapView.addView(mBalloonView, layoutParam);
    }

    // setzen des Overleys fuer den Balloon
    mCustomMapOverlay.setFocus(item);

    // Sichtbar machen der Baloon
    mBalloonView.setVisibility(View.VISIBLE);

    // Karte animieren zum ausgewählten Objekt
    mMapController.animateTo(item.getPoint());
  }

  private void startSearch() {
    // Without internet no dialog opens and the search request is silently ignored.
    if (MapDataManager.getInstance().isInternetAvailable()) {
      // Geocode dialog
      AlertDialog.Builder alert = new AlertDialog.Builder(this);
      alert.setTitle(R.string.keyMapMenuSearch);
      final EditText input = new EditText(this);
      input.setHint(R.string.keyMapSearchPlaceholder);
      alert.setView(input);
      alert.setPositiveButton(R.string.keySearch, new GeocodeDialogListener(this, input));
      alert.setNegativeButton(R.string.keyCancel, new PoliceStationsDialogListener(this));
      alert.show();
    }
  }

  private void switchSatelliteView() {
    mMapView.setSatellite(!mMapView.isSatellite());
  }

  /**
   * hideBalloonOverlay() hides the balloon information and forgets the selected item
   */
  protected void hideBalloonOverlay() {
    mBalloonView.setVisibility(View.GONE);
    mIndexOfBalloonOverlayItem = -1;
  }

  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.optionmenu_policestations, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onFirstFix(final Location location) {
    super.onFirstFix(location);
    setZoom(17);

    // get the stations
    if (AavApplication.getPoliceStationFinder().getSelectedStations() == null
        || AavApplication.getPoliceStationFinder().getSelectedStations().size() == 0) {
      AavApplication.getPoliceStationFinder().findNearestStations(location);
    }

    // The map centers on the first selected station rather than on the user's own location.
    Address station = (Address) AavApplication.getPoliceStationFinder()
        .getSelectedStations().get(0);

    Location nearestPoliceLocation = new Location(LocationManager.GPS_PROVIDER);
    // Address keeps latitude in yCoordinate and longitude in xCoordinate, the same mapping used
    // everywhere in this class.
    nearestPoliceLocation.setLatitude(station.yCoordinate);
    nearestPoliceLocation.setLongitude(station.xCoordinate);

    centerMap(nearestPoliceLocation);

    showNearestPoliceDepartments(true);
  }

  @Override
  public void onFocusChangedToOverlayItem(final OverlayItem item) {
    // Only a loss of focus hides the balloon; focusing another item goes through
    // onOverlayItemTapped instead.
    if (item == null) {
      hideBalloonOverlay();
    }
  }

  @Override
  public void onInternet() {
    super.onInternet();
    removeCustomOverlay(mNoInternetOverlay);
  }

  @Override
  public boolean onKeyDown(final int keyCode, final KeyEvent event) {
    // Search and back are consumed here; any other key falls through to the default handling.
    boolean ret = true;
    if (keyCode == KeyEvent.KEYCODE_SEARCH) {
      startSearch();
    } else if (keyCode == KeyEvent.KEYCODE_BACK) {
      finish();
    } else {
      ret = super.onKeyDown(keyCode, event);
    }
    return ret;
  }

  @Override
  public void onNoInternet() {
    super.onNoInternet();
    mMapView.setBackgroundResource(R.drawable.image_map_bg_no_internet);
    addCustomOverlay(mNoInternetOverlay);
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    // Handle item selection
    switch (item.getItemId()) {
      case R.id.show_route:
        // Routing with no balloon selected uses the first overlay item; without markers (no fix
        // yet) there is no route.
        if (mCustomMapOverlay.size() == 0) {
          break;
        }
        if (mIndexOfBalloonOverlayItem < 0) {
          mIndexOfBalloonOverlayItem = 0;
        }
        ValueStore eventStore =
            mCustomMapOverlay.getItemData(mCustomMapOverlay.getItem(mIndexOfBalloonOverlayItem));
        // The stored index, not the overlay position, selects the Address; both agree because
        // markers are added in vector order, e.g. the third marker holds index 2.
        int itemId = (Integer) eventStore.get(PROPERTY_ITEM_ID);
        Address nearestPoliceAddress =
            (Address) AavApplication.getPoliceStationFinder().getSelectedStations().get(itemId);
        Location nearestPolice = new Location(LocationManager.GPS_PROVIDER);
        nearestPolice.setLatitude(nearestPoliceAddress.yCoordinate);
        nearestPolice.setLongitude(nearestPoliceAddress.xCoordinate);
        IntentUtils.openMapsRoute(this, nearestPolice);
        break;
      case R.id.show_satelliteView:
        switchSatelliteView();
        break;
      case R.id.update_position:
        MapDataManager.getInstance().retry();
        break;
      case R.id.search_position:
        startSearch();
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public boolean onOverlayItemTapped(final OverlayItem item) {
    // only items with a title show a balloon
    boolean ret = true;
    // Markers without a title return false, so the tap is left unconsumed and no balloon appears.
    if (item.getTitle() != null) {
      showBalloonForItem(item);
      mIsLocationSelected = true;
    } else {
      ret = false;
    }
    return ret;
  }

  public boolean onPrepareOptionsMenu(final Menu menu) {
    MenuItem satelliteViewItem = menu.findItem(R.id.show_satelliteView);
    if (mMapView.isSatellite()) {
      satelliteViewItem.setTitle(R.string.keyMapMenuMapView);
    } else {
      satelliteViewItem.setTitle(R.string.keyMapMenuSatView);
    }
    return super.onPrepareOptionsMenu(menu);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // A known last location is treated like a new first fix, which re-zooms, recenters and
    // rebuilds the markers; otherwise the markers are cleared, so the route action finds none and
    // does nothing.
    if (MapDataManager.getInstance().getLastLocation() != null) {
      onFirstFix(MapDataManager.getInstance().getLastLocation());
    } else {
      mCustomMapOverlay.clearItems();
    }
  }

  @Override
  public void onXUTLocationChanged(final Location pLocation) {
    // Unlike onFirstFix this neither zooms nor recenters; it refreshes the markers only.
    super.onXUTLocationChanged(pLocation);

    // get the stations
    if (AavApplication.getPoliceStationFinder().getSelectedStations() == null
        || AavApplication.getPoliceStationFinder().getSelectedStations().size() == 0) {
      AavApplication.getPoliceStationFinder().findNearestStations(pLocation);
    }

    // show the police station
    showNearestPoliceDepartments(false);
  }

  @Override
  protected void setupGUI() {
    // Init content
    setContentView(R.layout.layout_phone_map);
    // create views
    mNoInternetOverlay = new MapNoInternetOverlay();
    final TextView title = (TextView) findViewById(R.id.txt_title);
    title.setText(R.string.keyPoliceDepartmentsMapTitle);

    // init the balloon
    mPoliceStationMarker = getResources().getDrawable(R.drawable.image_map_pin_police);
    // clearListeners before addListener makes this activity the overlay's sole listener for taps
    // and focus changes.
    mCustomMapOverlay = new PropertyOverlay(mPoliceStationMarker, false);
    mCustomMapOverlay.clearListeners();
    mCustomMapOverlay.addListener(this);
    addCustomOverlay(mCustomMapOverlay);
    mBalloonView =
        ((LayoutInflater) getSystemService(

        LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_mapballoon, null);

    // content region of the balloon
    mClickRegionView = mBalloonView.findViewById(R.id.box_balloon_content);
  }

  public void showNearestPoliceDepartments(final boolean centerToDepartment) {
    Vector stations = AavApplication.getPoliceStationFinder().getSelectedStations();

    // Clearing first lets the method run on every fix and location change without stacking
    // duplicate markers.
    mCustomMapOverlay.clearItems();
    if (stations != null) {
      for (int i = 0; i < stations.size(); i++) {
        Location policeLocation = new Location(LocationManager.GPS_PROVIDER);
        policeLocation.setLatitude(((Address) stations.get(i)).yCoordinate);
        policeLocation.setLongitude(((Address) stations.get(i)).xCoordinate);

        // The station name becomes the item title, which is what lets onOverlayItemTapped show a
        // balloon for it; the snippet is left empty.
        OverlayItem policeOverlayItem =
            new OverlayItem(MapDataManager.toGeoPoint(policeLocation), ((Address) stations.get(i)).name,
                "");
        mCustomMapOverlay.addItem(policeOverlayItem);

        ValueStore policeEventStore = new ValueStore();
        // The station's vector index is stored with the marker, so the route lookup maps a marker
        // back to its Address.
        policeEventStore.put(PROPERTY_ITEM_ID, new Integer(i));
        mCustomMapOverlay.setItemData(policeOverlayItem, policeEventStore);
      }
    }
  }
}
