package com.galletra.androidlib.location;

import android.app.AlertDialog;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import java.util.List;
import java.util.Vector;

/**
 * Base map screen. Subclasses build the layout in setupGUI, and it must contain a MapView with the
 * id from getMapViewId.
 */
public abstract class XUTMapActivity extends MapActivity implements LocationObserver {

	private final static String TAG = XUTMapActivity.class.getSimpleName();
	private static XUTMapActivity mInstance;
	/**
	 * Counts instances created and not yet destroyed.
	 */
	private static int mNumOfInstances = 0;
	private MapDataManager mMapDataManager;
	private LocationOverlay mLocationOverlay;
	private Vector mCustomOverlays;
	protected MapController mMapController;
	protected MapView mMapView;
	/**
	 * Fully qualified name of the activity paused most recently. XUTLocationActivity reads and
	 * writes it too.
	 */
	public static String mLastPausedClassName = null;
	protected boolean mFirstCall;
	private static AlertDialog mAlertDialog = null;
	
	/**
	 * Returns the current class id
	 * @return The current class id
	 */
	private String getClassID() {
		return this.getClass().getName();
	}
	
	/**
	 * Returns the most recently created instance
	 * @return The most recently created instance of this class, or null once it is destroyed
	 */
	public static XUTMapActivity getInstance() {
		return mInstance;
	}
	
	/**
	 * Setup all gui components
	 */
	protected abstract void setupGUI();
	
	/** Called when the activity is first created. */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	mNumOfInstances++;
    	mMapDataManager = MapDataManager.getInstance();
    	mFirstCall = true;
    	mCustomOverlays = new Vector();
    	mInstance = this;
    	
    	// Only the first live instance clears the last location, so a second map activity keeps
    	// it.
    	if (mNumOfInstances == 1)
    		mMapDataManager.clearLastLocation();
    	
    	// setupGUI must run first, because initMapView looks the map view up in the layout it
    	// creates.
    	setupGUI();
        initMapView();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	mNumOfInstances--;
    	mMapDataManager.removeListener(this);
    	if (mInstance == this) {
    		mInstance = null;
    		mAlertDialog = null;
    	}
    }
    
    public void onSearchPosition() {
    	updateMapOverlays();
    }
    
    public void onGeoCoderResult(Address result) {}

	public void onCenterTimerCalled() {
		if (MapDataManager.getInstance().getLastLocation() != null)
			centerMap(MapDataManager.getInstance().getLastLocation());
	}

	public void onFirstFix(android.location.Location location) {}

	public void onImprecisePosition() {}
	
	public void onNoPositionFound() {}

	public void onNoGPSAvailable() {}

	public void onXUTLocationChanged(android.location.Location location) {
		updateMapOverlays();
	}

	public void onMapScrolledByUser(android.location.Location center) {}
	
	public void onNoInternet() {}

	public void onNoNetworkAvailable() {}

	public void onInternet() {}
	
    @Override
    protected boolean isRouteDisplayed() {
        return false;
    }
	
    @Override
    protected void onPause() {
    	super.onPause();
    	XUTMapActivity.mLastPausedClassName = this.getClassID();
    	mMapDataManager.stopUpdates();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // this activity paused itself or no location is known yet
        if ((XUTMapActivity.mLastPausedClassName != null 
        		&& XUTMapActivity.mLastPausedClassName.equals(this.getClassID())) 
        		|| mMapDataManager.getLastLocation() == null) {
        	mMapDataManager.retry();
        	
        	// With no usable fix, the map starts at the manager's default coordinates at zoom
        	// level 5.
        	if (MapDataManager.isLocationEnabled()) {
            	Location loc = new Location(LocationManager.NETWORK_PROVIDER);
            	loc.setLatitude(mMapDataManager.getDefaultLatitude());
            	loc.setLongitude(mMapDataManager.getDefaultLongitude());
            	centerMap(loc);
            	mMapController.setZoom(5);
        	}
        } else {
        	mMapDataManager.resetAndRestart();
        }
        // Cleared after the comparison, so a later resume matches only if this class pauses again.
        mLastPausedClassName = null;
        // Dropping all listeners first makes this activity the sole receiver of location
        // callbacks.
        mMapDataManager.listeners.removeAllElements();
        mMapDataManager.addListener(this);
        mMapDataManager.clearStatus();
        mMapDataManager.refreshStatus();
        mMapDataManager.startPolling();
        checkServiceRequester();
        updateMapOverlays();
        mMapView.setBuiltInZoomControls(true);
    }
    
    /**
     * Shows the service requesters if internet or location services are unavailable
     */
    protected void checkServiceRequester() {
    	// Internet is checked first; the location dialog is only tried when that left mAlertDialog
    	// null. A dialog dismissed earlier no longer counts.
    	if (mAlertDialog != null && !mAlertDialog.isShowing())
    		mAlertDialog = null;
    	if (mMapDataManager.isDialogEnabled() && mAlertDialog == null && !mMapDataManager.isInternetAvailable()) {
    		showRequesterToConfigInternetService();
    	}
    	
    	if (mMapDataManager.isDialogEnabled() && mAlertDialog == null && !mMapDataManager.isLocationAvailable()) {
			showRequesterToConfigLocatingService();
		}
    }
    
    /**
     * Centers the map to the given location
     */
    public void centerMap(Location location) {
    	// GeoPoint takes microdegrees, so 12.5 degrees becomes 12500000; the cast truncates toward
    	// zero.
    	centerMap(new GeoPoint((int) (location.getLatitude() * 1E6),
    			(int) (location.getLongitude() * 1E6)));
    }
    
    /**
     * Shows the location service requester dialog
     */
    protected void showRequesterToConfigLocatingService() {
    	if (mAlertDialog != null && mAlertDialog.isShowing()) return;
    	mAlertDialog = mMapDataManager.showDialog(this);
    }
    
    /**
     * Shows the internet service requester dialog
     */
    protected void showRequesterToConfigInternetService() {
    	if (mAlertDialog != null && mAlertDialog.isShowing()) return;
    	mAlertDialog = mMapDataManager.showConnectionDialog(this);
    }
    
    /**
     * Looks up the map view by its id and sets up its controller and the location overlay
     */
    private void initMapView() {
    	mMapView = (MapView) findViewById(mMapDataManager.getMapViewId());
    	mMapController = mMapView.getController();
    	mLocationOverlay = new LocationOverlay();
    }

	/**
	 * Center the map to the location parameter
	 * @param center The new center as GeoPoint
	 */
	protected void centerMap(GeoPoint center) {
		if (mMapController != null) {
			mMapController.animateTo(center);
		}
	}
	
	/**
	 * Sets the zoom level of the map
	 * @param level The zoom level
	 */
	protected void setZoom(int level) {
		// Requires initMapView to have run, since mMapController is null before that.
		mMapController.setZoom(level);
	}

	public void updateMap() {
		mMapView.requestFocus();
		setZoom(mMapView.getZoomLevel());
	}
	
	/**
	 * Updates all overlays by first clearing them and then adding them again
	 */
	protected void updateMapOverlays() {
		// Does nothing until initMapView has set mMapView.
		if (mMapView != null) {
			mMapView.invalidate();
			List<Overlay> overlays = mMapView.getOverlays();
			// The list is rebuilt from scratch. The location overlay goes first, and only while a
			// location is known; custom overlays follow in insertion order.
			overlays.clear();
			if (MapDataManager.getInstance().getLastLocation() != null)
				overlays.add(mLocationOverlay);
			for (int i = 0; i < mCustomOverlays.size(); ++i) {
				overlays.add((Overlay) mCustomOverlays.elementAt(i));
			}
		}
	}
	
	/**
	 * Adds an overlay to the current map view
	 * @param overlay
	 */
	public void addCustomOverlay(Overlay overlay) {
		// An overlay already present is not added twice.
		if (!mCustomOverlays.contains(overlay)) {
			mCustomOverlays.add(overlay);
		}
		updateMapOverlays();
	}

	/**
	 * Removes a given overlay from the current map view
	 * @param overlay
	 */
	public void removeCustomOverlay(Overlay overlay) {
		mCustomOverlays.remove(overlay);
		updateMapOverlays();
	}
	
	/**
	 * Removes all overlays from the current map view
	 */
	public void removeCustomOverlays() {
		mCustomOverlays.removeAllElements();
		updateMapOverlays();
	}
}
