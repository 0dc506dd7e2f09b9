package de.renmeno.mobile.autoversicherung.gui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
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
import de.renmeno.mobile.autoversicherung.dao.AccidentSketchItemDao;
import de.renmeno.mobile.autoversicherung.dao.ImageDao;
import de.renmeno.mobile.autoversicherung.dao.SketchDao;
import de.renmeno.mobile.autoversicherung.model.AccidentSketch;
import de.renmeno.mobile.autoversicherung.model.Damage;
import de.renmeno.mobile.autoversicherung.model.SketchItem;
import de.renmeno.mobile.autoversicherung.util.IntentUtils;

import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Vector;

/**
 * Accident Sketch Activity application. This application displays a accident sketch view to
 * create a new accident sketch drawing.
 */
public class AccidentSketchActivity extends XUTMapActivity   implements OverlayItemListener
{
    /**
     * Prefix for the sketch screenshot.
     */
    public static final String SCREENSHOT_FILENAME = "unfallskizze_";

    /**
     * Tag for log messages.
     */
    static final String TAG = AccidentSketchActivity.class.getSimpleName();

    /**
     * Request code for the traffic signs selection dialog.
     */
    public static final int REQUEST_CODE_SIGNS = 0;

    /**
     * Request code for the right of way selection dialog.
     */
    public static final int REQUEST_CODE_RIGHTOFWAY = 1;

    /**
     * Request code for the road users selection dialog.
     */
    public static final int REQUEST_CODE_ROADUSERS = 2;

    /**
     * Request code for the traffic light selection dialog.
     */
    public static final int REQUEST_CODE_TRAFFICLIGHTS = 3;

    /**
     * Request code for the selection edit dialog.
     */
    private static final int REQUEST_CODE_EDIT = 4;

    /**
     * Key for the property editable.
     */
    private static final String PROPERTY_EDITABLE = "property_editable";

    /**
     * Flag to indicate if a position has been selected.
     */
    public static boolean mIsLocationSelected = false;

    /**
     * Alert dialog for the accident sketch activity
     */
    static AlertDialog mAlertDialog;

    /**
     * Static, so the value is shared by all instances of this activity.
     */
    private static boolean mReturnedFromSubActivity;

    /**
     * Key for the property item id.
     */
    private static final String PROPERTY_ITEM_ID = "property_item_id";

    /**
     * Intern index of the balloon overlay item for selection purposes.
     */
    protected int mIndexOfBalloonOverlayItem;

    /** Current custom overlay for the map. */
    PropertyOverlay mCustomMapOverlay;

    /** Map overlay for no-Internet messages. */
    private Overlay mNoInternetOverlay;

    /**
     * VO for the current accident sketch
     */
    private AccidentSketch mAccidentSketchVO;

    /**
     * VO for the current damage item
     */
    private Damage mDamageVO;

    private View mBalloonView;
    private View mClickRegionView;
    private boolean mBalloonViewAlreadyAdded;
    private Vector mDeleteItemIds;

    /**
     * Set by any user change; decides whether the back key asks to save.
     */
    private boolean mShowSaveRequester = false;

    /**
     * Delete all accident sketch item entries based on the current
     * selected activity.
     */
    private void deleteAccidentItems()
    {
        Vector items = AccidentSketchItemDao.findByParentId(
            mAccidentSketchVO.sketchId);

        for (int i = 0; i < items.size(); i++)
        {
            SketchItem actItem = (SketchItem) items.elementAt(i);
            AccidentSketchItemDao.deleteById(actItem.itemId);
        }

        // The in-memory list is emptied to match the deleted database rows.
        mAccidentSketchVO.items = new Vector();
    }

    /**
     * Delete all entries in the database which have been created with this
     * application for the current selected activity.
     */
    final void deleteAllAccidentSketchData()
    {
        deleteAccidentItems();
        ImageDao.deleteByFilename(mAccidentSketchVO.getFileName());
        ImageDao.deleteById(mAccidentSketchVO.screenshotId);

        // Resetting to -1 makes the next screenshot insert a new image row; the sketch is saved so
        // the reset persists.
        mAccidentSketchVO.screenshotId = -1;
        SketchDao.save(mAccidentSketchVO);
    }

    /**
     * Save the created sketch into the database for the current selected activity.
     */
    final void saveDataToDB()
    {
        // delete all marked items
        // Ids queued by removeMoveableItem and removeAllMoveableItems are deleted from the
        // database before the remaining items are written.
        for (Iterator it = mDeleteItemIds.iterator(); it.hasNext();)
        {
            Integer actDeleteId = (Integer) it.next();
            AccidentSketchItemDao.deleteById(actDeleteId);
        }

        if (mAccidentSketchVO != null)
        {
            // save sketch info
            mAccidentSketchVO.satellite = mMapView.isSatellite();
            // The map center is stored in microdegrees, e.g. 48.137154 degrees is kept as
            // 48137154.
            mAccidentSketchVO.latitude = mMapView.getMapCenter().getLatitudeE6();
            mAccidentSketchVO.longitude = mMapView.getMapCenter().getLongitudeE6();
            mAccidentSketchVO.zoom = mMapView.getZoomLevel();

            // iterate all items and
            // set all relevant data into database
            LinkedList allItems = (mCustomMapOverlay != null)
                ? mCustomMapOverlay.toDataList()
                : null;

            if (allItems != null)
            {
                int i = 0;
                for (Iterator it = allItems.iterator(); it.hasNext(); i++)
                {
                    ValueStore actValueStore = (ValueStore) it.next();

                    SketchItem item = new SketchItem();
                    item.parentId = mAccidentSketchVO.sketchId;
                    // The item id and editable flag come from the data set in addMoveableItemAt.
                    // Title, image id and position are read from the keys below.
                    item.itemId = (Integer) actValueStore.get(PROPERTY_ITEM_ID);
                    item.editable = (Boolean) actValueStore.get(PROPERTY_EDITABLE);

                    item.title = (String) actValueStore.get("property_title");
                    item.imageId = (Integer) actValueStore.get("property_image_id");
                    item.latitude = (Integer) actValueStore.get("property_lat");
                    item.longitude = (Integer) actValueStore.get("property_long");

                    // The id returned by the DAO is written back into the overlay item's data, so a
                    // second save updates the row instead of inserting it again.
                    item.itemId = AccidentSketchItemDao.save(item);
                    mCustomMapOverlay.getItemData(mCustomMapOverlay.getItem(i)).put(PROPERTY_ITEM_ID, Integer.valueOf(item.itemId));
                }
            }

            // update and save sketch vo
            SketchDao.save(mAccidentSketchVO);
        }
    }

    /**
     * Display the balloon overlay for a selected overlay item.
     *
     * @param overlay Overlay item.
     */
    private void showBalloonForItem(OverlayItem overlay)
    {
        // Hidden while it is filled and moved, and shown again at the end.
        mBalloonView.setVisibility(View.GONE);
        mShowSaveRequester = true;

        TextView text_title;

        text_title = (TextView) mBalloonView.findViewById(R.id.text_title);
        text_title.setText(overlay.getTitle());

        ImageView image_buttonDelete;
        ImageView image_buttonMore;

        image_buttonDelete = (ImageView) mBalloonView.findViewById(R.id.image_buttonRemove);
        image_buttonMore = (ImageView) mBalloonView.findViewById(R.id.image_buttonMore);

        // Editable items get the "more" button for editing; other items only get the delete
        // button.
        if ((Boolean) mCustomMapOverlay.getItemData(overlay).get(PROPERTY_EDITABLE))
        {
            image_buttonMore.setVisibility(View.VISIBLE);
            image_buttonDelete.setVisibility(View.GONE);

        }
        else
        {
            image_buttonMore.setVisibility(View.GONE);
            image_buttonDelete.setVisibility(View.VISIBLE);
        }

        // Remembered so edit results and focus changes can tell whether the balloon belongs to the
        // affected item.
        mIndexOfBalloonOverlayItem = mCustomMapOverlay.indexOfItem(overlay);

        MapView.LayoutParams params;

        params = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
                MapView.LayoutParams.WRAP_CONTENT, overlay.getPoint(),
                MapView.LayoutParams.BOTTOM_CENTER);
        // MODE_MAP anchors the balloon to the item's geo point so it moves with the map.
        params.mode = MapView.LayoutParams.MODE_MAP;

        // The balloon is added to the map only once; afterwards only its position is updated,
        // because adding a view that already has a parent throws.
        if (mBalloonViewAlreadyAdded)
        {
            mBalloonView.setLayoutParams(params);
        }
        else if (mMapView != null)
        {
            mBalloonViewAlreadyAdded = true;
            mMapView.addView(mBalloonView, params);
        }

        mCustomMapOverlay.setFocus(overlay);

        mBalloonView.setVisibility(View.VISIBLE);
        mBalloonView.setOnClickListener(new BalloonItemClickListener(this));
    }

    /**
     * Input field for a position search.
     */
    private void startSearch()
    {
        // Without internet the search does nothing.
        if (MapDataManager.getInstance().isInternetAvailable())
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.keyMapMenuSearch);
            final EditText edit = new EditText(this);
            edit.setHint(R.string.keyMapSearchPlaceholder);
            builder.setView(edit);
            builder.setPositiveButton(R.string.keySearch,
                    new GeocodeClickListener(this, edit));
            builder.setNegativeButton(R.string.keyCancel,
                    new NoOpSketchDialogListener(this));

            builder.show();
        }
    }

    /**
     * Create a screenshot of the current map and store the
     * screenshot in accident sketch db.
     */
    final void takeScreenshot()
    {
        // The balloon is a child of the map view and would otherwise appear in the captured
        // drawing cache.
        hideBalloonOverlay();

        mMapView.setDrawingCacheEnabled(true);
        Bitmap bitmap = mMapView.getDrawingCache();

        new StringBuilder("screenshot ").append(bitmap.getWidth()).append(bitmap.getHeight());

        String uri =
            getFilesDir().getAbsolutePath() + "/" + mAccidentSketchVO.getFileName() + ".jpg";

        // -1 means the sketch has no image row yet. The row is inserted only once; later
        // screenshots overwrite the same file name.
        if (mAccidentSketchVO.screenshotId == -1)
        {
            int imageId = ImageDao.insert("" + (mAccidentSketchVO.sketchId), "0",
                    mAccidentSketchVO.getFileName(), uri);
            mAccidentSketchVO.screenshotId = imageId;
        }

        try
        {
            // The file goes to the app's private files directory, the same path stored as uri
            // above; JPEG quality is 100.
            FileOutputStream out = openFileOutput(mAccidentSketchVO.getFileName() +
                    ".jpg", Context.MODE_PRIVATE);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        }
        catch( Exception e )
        {
            // Failures are only printed; an image row inserted above stays in place.
            e.printStackTrace();
        }
    }

    /**
     * Update all buttons state based on the Internet availability.
     */
    private void updateButtons()
    {
        // All four list buttons depend on internet availability.
        boolean internetAvailable = MapDataManager.getInstance().isInternetAvailable();

        final ImageButton roadUsersButton = (ImageButton) findViewById(R.id.bar_button_roadusers);
        roadUsersButton.setEnabled(internetAvailable);

        final ImageButton trafficLightsButton = (ImageButton) findViewById(R.id.bar_button_trafficlights);
        trafficLightsButton.setEnabled(internetAvailable);

        final ImageButton signsButton = (ImageButton) findViewById(R.id.bar_button_othersigns);
        signsButton.setEnabled(internetAvailable);

        final ImageButton rightOfWayButton = (ImageButton) findViewById(R.id.bar_button_rightofway);
        rightOfWayButton.setEnabled(internetAvailable);
    }

    /**
     * Add a new draggable item to the showing map.
     *
     * @param position      Geopoint of the selected map position.
     * @param markerResId   The id of the marker image.
     * @param markerText    The optional text for the marker.
     * @param isEditable    Flag to determine, if the marker is editable.
     * @param modelId       Model id for the overlay.
     * @param showBalloon   Decides if the balloon for this item should be visible or not.
     */
    public void addMoveableItemAt(final GeoPoint position, final int markerResId,
        final String markerText, final boolean isEditable, final int modelId, final boolean showBalloon)
    {
        // Only items added by the user pass showBalloon; items restored in setupGUI pass false and
        // so do not count as a change for the back-key prompt.
        if (showBalloon) mShowSaveRequester = true;

        Drawable eventMarkerDrawable = getResources().getDrawable(markerResId);

        // The overlay is created with the first item, so it stays null for a sketch without items
        // and callers check for null.
        if (mCustomMapOverlay == null)
        {
            mCustomMapOverlay = new PropertyOverlay(getResources().getDrawable(
                        R.drawable.sketch_bg_icon), true);

            mCustomMapOverlay.addListener(this);

            addCustomOverlay(mCustomMapOverlay);

            ImageView dragImage = (ImageView) findViewById(R.id.drag);
            mCustomMapOverlay.setInfoImage(dragImage);
        }

        ValueStore data = new ValueStore();
        // Each item carries its editable flag and database id, which saveDataToDB and the removal
        // methods read back.
        data.put(PROPERTY_EDITABLE, new Boolean(isEditable));
        data.put(PROPERTY_ITEM_ID, new Integer(modelId));

        OverlayItem overlayItem = new OverlayItem(position, markerText, "");

        // setupGUI passes the stored imageId back in as markerResId, so the image id kept for an
        // item is this drawable resource id.
        mCustomMapOverlay.addItemWithMarker(overlayItem, eventMarkerDrawable,
            markerResId);

        mCustomMapOverlay.setItemData(overlayItem, data);

        if (showBalloon) showBalloonForItem(overlayItem);
    }

    /**
     * Hide the balloon overlay immediately.
     */
    protected void hideBalloonOverlay()
    {
        mBalloonView.setVisibility(View.GONE);
        // -1 matches no overlay index, so edit results leave the balloon alone after this.
        mIndexOfBalloonOverlayItem = -1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onActivityResult(final int requestCode,
        final int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK)
        {
            // Request codes 0 to 3 are the list screens started by openListView, which passes its
            // index as the request code, so the code also selects the sketch map.
            // REQUEST_CODE_EDIT (4) falls outside this range.
            if ((requestCode >= REQUEST_CODE_SIGNS) && (requestCode <= REQUEST_CODE_TRAFFICLIGHTS ))
            {
                // -1 means no entry was chosen, and the result is ignored.
                int listIndex = data.getIntExtra("signs_index", -1);

                if (listIndex >= 0)
                {
                    LinkedHashMap signList = AavApplication.getSketchMap(
                            requestCode);

                    // The entry is picked by position, so this relies on LinkedHashMap keeping
                    // insertion order: the values array and the keys array hold the same entry at
                    // listIndex.
                    String imageName = (String) signList.values().toArray()[listIndex];
                    String fullName = (String) signList.keySet().toArray()[listIndex];
                    // The title is the key up to its last underscore, e.g. "Stop_sign_2" gives
                    // "Stop_sign". A key without an underscore makes lastIndexOf return -1, and
                    // substring(0, -1) throws.
                    String title = fullName.substring(0, fullName.lastIndexOf("_"));

                    // The image name is resolved as a drawable of this package; getIdentifier
                    // returns 0 when no drawable has that name.
                    int imageRes = this.getResources().getIdentifier(imageName, "drawable",
                            "de.renmeno.mobile.autoversicherung");

                    GeoPoint geoPoint = mMapView.getMapCenter();
                    // New items appear at the current map center. Only road users are editable,
                    // the id starts at -1, and the balloon is shown at once.
                    addMoveableItemAt(geoPoint, imageRes, title, (requestCode == REQUEST_CODE_ROADUSERS), -1, true);
                }
            }
            else if(requestCode == REQUEST_CODE_EDIT)
            {
                int listIndex = data.getIntExtra("edit_index", -1);

                if (listIndex >= 0)
                {
                    // The index is the overlay index sent by openBalloonItem.
                    OverlayItem actItem = mCustomMapOverlay.getItem(listIndex);
                    boolean removeItem = data.getBooleanExtra("remove_item", false);

                    if (removeItem)
                    {
                        // close balloon view if balloon is open
                        removeMoveableItem(actItem);

                        // The balloon is hidden only if it belonged to the removed item.
                        if (listIndex == mIndexOfBalloonOverlayItem)
                        {
                            hideBalloonOverlay();
                        }
                    }
                    else
                    {
                        String newTitle = data.getStringExtra("edit_name");
                        // replaceItem returns a new item, so an open balloon is shown again for
                        // that item rather than the old one.
                        OverlayItem updatedItem = this.mCustomMapOverlay.replaceItem(this, listIndex,
                                newTitle, actItem.getSnippet());

                        if (listIndex == mIndexOfBalloonOverlayItem)
                        {
                            hideBalloonOverlay();
                            showBalloonForItem(updatedItem);
                        }
                    }
                }
            }

        }

        // Set after every result, so the following onResume keeps the current view instead of
        // jumping back to the stored sketch position; onResume clears it again.
        mReturnedFromSubActivity = true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        final MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.optionmenu_accident_sketch, menu);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onFirstFix(Location location)
    {
        super.onFirstFix(location);

        // On the first fix the map zooms to level 17 and centers on it.
        setZoom(17);
        centerMap(location);
    }

    /**
     * Called if the focus has changed to a different over lay item.
     *
     * @param item The currently selected item or null.
     */
    @Override
    public void onFocusChangedToOverlayItem(final OverlayItem item)
    {
        // A null item means nothing is focused any more, so the balloon is closed.
        if (item == null)
        {
            // Deselect current selected item
            hideBalloonOverlay();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onInternet()
    {
        super.onInternet();

        removeCustomOverlay(mNoInternetOverlay);

        updateButtons();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event)
    {
        boolean success = true;

        if (keyCode == KeyEvent.KEYCODE_SEARCH)
        {
            startSearch();
        }
        else if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Shall we save any modifications
            //
            if (mShowSaveRequester)
            {
                // Only ask for saving if the map still contains items; an emptied map is stored
                // as empty.
                if (mCustomMapOverlay != null && mCustomMapOverlay.size() == 0)
                {
                    deleteAllAccidentSketchData();
                    finish();
                }
                else
                {
                    showSaveRequester();
                }
            }
            else // User only wants to exit
            {
                // Delete the stored sketch data, if the accident sketch is empty
                //
                if (mCustomMapOverlay != null && mCustomMapOverlay.size() == 0)
                {
                    deleteAllAccidentSketchData();
                }

                finish();
            }
        }
        else
        {
            success = super.onKeyDown(keyCode, event);
        }

        return success;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onNoInternet()
    {
        super.onNoInternet();

        mMapView.setBackgroundResource(R.drawable.image_map_bg_no_internet);

        addCustomOverlay(mNoInternetOverlay);

        updateButtons();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        switch (item.getItemId())
        {
        case R.id.search_accident_position:
            startSearch();
            break;

        case R.id.save_all_positions:
            saveDataToDB();
            Toast.makeText(this, getText(R.string.keyTextPositionsSaved), Toast.LENGTH_SHORT)
                 .show();
            break;

        case R.id.update_accident_position:
            // Location tracking and its dialogs are switched on again and retried so a new fix can
            // be obtained.
            MapDataManager.setLocationEnabled(true);
            MapDataManager.getInstance().setDialogResources(true, -1, -1, -1, -1);
            checkServiceRequester();
            MapDataManager.getInstance().retry();

            break;

        case R.id.delete_all_signs:
            showDeleteAllItemsRequester();
            break;

        default:
            // DO NOTHING
            break;
        }

        // The superclass is still called after any of the cases above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onOptionsMenuClosed(final Menu menu)
    {
        super.onOptionsMenuClosed(menu);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onOverlayItemTapped(final OverlayItem item)
    {
        boolean success = true;

        if (item.getTitle() != null)
        {
            showBalloonForItem(item);
            mIsLocationSelected = true;
        }
        else
        {
            success = false;
        }

        return success;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPause()
    {

        // Location and dialogs are set to enabled when pausing; onResume decides again on return.
        MapDataManager.setLocationEnabled(true);
        MapDataManager.getInstance().setDialogResources(true, -1, -1, -1, -1);

        super.onPause();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onPrepareOptionsMenu(final Menu menu)
    {
        MenuItem deleteMenuItem = menu.findItem(R.id.delete_all_signs);
        // Delete-all is enabled only when the overlay holds items.
        deleteMenuItem.setEnabled((mCustomMapOverlay != null) && (mCustomMapOverlay.size() > 0));

        MenuItem searchMenuItem = menu.findItem(R.id.search_accident_position);
        searchMenuItem.setEnabled(MapDataManager.getInstance().isInternetAvailable());

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onResume()
    {
        // A zoom level of 0 or more means a map state was stored for this sketch. Location updates
        // are then switched off so a fix cannot move the map away from it.
        if (mAccidentSketchVO.zoom >= 0)
        {
            MapDataManager.setLocationEnabled(false);
            MapDataManager.getInstance().setDialogResources(false, -1, -1, -1, -1);

            // The stored view is restored only on a fresh start, not when coming back from a list
            // or edit screen.
            if (!mReturnedFromSubActivity)
            {
                mMapView.setSatellite(mAccidentSketchVO.satellite);
                setZoom(mAccidentSketchVO.zoom);
                mMapController.animateTo(new GeoPoint(mAccidentSketchVO.latitude, mAccidentSketchVO.longitude));
            }
        }
        else
        {
            MapDataManager.setLocationEnabled(true);
            MapDataManager.getInstance().setDialogResources(true, -1, -1, -1, -1);
        }

        mReturnedFromSubActivity = false;

        super.onResume();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onXUTLocationChanged(Location location)
    {
        super.onXUTLocationChanged(location);
    }

    /**
     * Opens the selection for the given position and index.
     *
     * @param index The index of the selected balloon view item.
     */
    public void openBalloonItem(final int index)
    {
        final Intent intent = new Intent(this, EditSketchItemActivity.class);
        // The overlay index goes out and comes back as "edit_index", so the result refers to the
        // same overlay item.
        intent.putExtra("edit_index", index);

        String oldName = mCustomMapOverlay.getItem(index).getTitle();
        intent.putExtra("edit_name", oldName);

        startActivityForResult(intent, REQUEST_CODE_EDIT);
    }

    /**
     * Open a list view activity with index.
     *
     * @param index Control index of the current listview Button.
     */
    public void openListView(final int index)
    {
        Intent i = new Intent(this, SignsAndTrafficActivity.class);
        i.putExtra("signs_index", index);
        // The list index doubles as request code, so it has to stay within 0 to 3 for
        // onActivityResult to handle the result.
        startActivityForResult(i, index);

        this.overridePendingTransition(R.anim.animation_pull_up, R.anim.animation_stay);
    }

    /**
     * Remove all moveable items from the map.
     */
    public void removeAllMoveableItems()
    {
        mShowSaveRequester = true;

        if (mCustomMapOverlay != null)
        {
            LinkedList allItems = mCustomMapOverlay.toDataList();

            for (Iterator it = allItems.iterator(); it.hasNext();)
            {
                ValueStore actValueStore = (ValueStore) it.next();
                // Ids are queued before clearing, because the overlay data holding them is gone
                // afterwards.
                mDeleteItemIds.add((Integer) actValueStore.get(PROPERTY_ITEM_ID));
            }
        }

        mCustomMapOverlay.clearItems();
    }

    /**
     * Remove the given moveable item from the map.
     *
     * @param overlayItem The overlay item to remove.
     */
    public void removeMoveableItem(final OverlayItem overlayItem)
    {
        mShowSaveRequester = true;

        // The id is read before removeItem, while the item data still exists.
        mDeleteItemIds.add((Integer) mCustomMapOverlay.getItemData(overlayItem).get(PROPERTY_ITEM_ID));

        mCustomMapOverlay.removeItem(overlayItem);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setupGUI()
    {
        setContentView(R.layout.layout_accident_sketch_map);

        // Created before any items are restored, because removals add to it.
        mDeleteItemIds = new Vector();

        mNoInternetOverlay = new MapNoInternetOverlay();

        // set the title text.
        TextView title = (TextView) findViewById(R.id.txt_title);
        title.setText(R.string.keyAccidentSketchTitle);

        LayoutInflater inflater =
            (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mBalloonView = inflater.inflate(R.layout.layout_mapballoon, null);
        mClickRegionView = mBalloonView.findViewById(R.id.box_balloon_content);

        ImageButton roadUsersButton = (ImageButton) findViewById(R.id.bar_button_roadusers);
        roadUsersButton.setOnClickListener(new OpenRoadUsersListListener(this));

        ImageButton trafficLightsButton = (ImageButton) findViewById(R.id.bar_button_trafficlights);
        trafficLightsButton.setOnClickListener(new OpenTrafficLightsListListener(this));

        ImageButton rightOfWayButton = (ImageButton) findViewById(R.id.bar_button_rightofway);
        rightOfWayButton.setOnClickListener(new OpenRightOfWayListListener(this));

        ImageButton signsButton = (ImageButton) findViewById(R.id.bar_button_othersigns);
        signsButton.setOnClickListener(new OpenSignsListListener(this));

        mDamageVO = IntentUtils.loadDamage(getIntent());
        mAccidentSketchVO = IntentUtils.loadSketch(mDamageVO);

        mAccidentSketchVO.items =
            AccidentSketchItemDao.findByParentId(mAccidentSketchVO.sketchId);
        // Restoring stored items is not a change, so the back-key prompt starts off.
        mShowSaveRequester = false;

        // Stored items are added only when no overlay exists yet.
        if (mCustomMapOverlay == null)
        {
            Iterator itSketchItem = mAccidentSketchVO.items.iterator();

            while (itSketchItem.hasNext())
            {
                SketchItem actSketchItem = (SketchItem) itSketchItem.next();

                addMoveableItemAt(new GeoPoint(actSketchItem.latitude, actSketchItem.longitude),
                    actSketchItem.imageId, actSketchItem.title, actSketchItem.editable, actSketchItem.itemId, false);
            }
        }

        // Only a message is shown; the screen stays open.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            showOkDialogWithMessage(R.string.keyAccidentSketchErrorSdCard);
        }
    }

    /**
     * Shows a delete all requester, with a
     * delete and a cancel button.
     */
    protected void showDeleteAllItemsRequester()
    {
        AlertDialog.Builder builder;

        builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.keyAccidentSketchDeleteHeader);

        builder.setMessage(R.string.keyAccidentSketchDeleteMessage);

        builder.setPositiveButton(R.string.keyDelete,
            new ClearSketchDialogListener(this));
        builder.setNegativeButton(R.string.keyCancel,
            new DismissSketchDialogListener(this));

        // Kept in a static field along with the other dialog, so the last dialog shown is
        // reachable from there.
        mAlertDialog = builder.show();
    }

    /**
     * Show a dialog with a given message resource id.
     *
     * @param messageId ResourceId of it`s string.
     */
    public void showOkDialogWithMessage(final int messageId)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(messageId);

        builder.setNeutralButton(R.string.keyOk,
            new CancelSketchDialogListener(this));

        builder.create().show();
    }

    /**
     * Shows a save or don't save request, with a
     * positive and a negative button.
     */
    public void showSaveRequester()
    {
        AlertDialog.Builder builder;

        builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.keyAccidentSketchQuitEditHeader);

        builder.setMessage(R.string.keyAccidentSketchQuitEditMessage);

        builder.setNegativeButton(R.string.keyNoSave,
            new AccidentSketchDismissListener(this));
        builder.setPositiveButton(R.string.keySave,
            new SaveSketchDialogListener(this));

        mAlertDialog = builder.show();
    }
}
