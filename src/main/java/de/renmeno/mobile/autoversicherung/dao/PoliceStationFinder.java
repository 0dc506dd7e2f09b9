package de.renmeno.mobile.autoversicherung.dao;

import android.content.Context;
import android.location.Location;

import de.renmeno.mobile.autoversicherung.model.Address;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Finds the nearest police station given a {@link Location} object.
 */
public class PoliceStationFinder {
 private static final String TAG = PoliceStationFinder.class.getSimpleName();
 private Vector stations;
 private Context context;
 /**
  * Result of the latest findNearestStations call; null until the first call, replaced by each
  * call.
  */
 private Vector selectedStations;
 
 public final Vector getSelectedStations() {
  return this.selectedStations;
 }
 
 public PoliceStationFinder(final Context context) {
  this.context = context;
  this.stations = new Vector();
  this.loadStations();
 }
 
 /**
  * Finds the police station nearest to the given location. This method takes an exclude list.
  * Stations which indices are in this list are not considered for the search.
  * @param l Where is the cloasest police station ?
  * @param exclude A list of indicies of stations to be excluded from the search
  * @return Index of the nearest police station in the {@link PoliceStationFinder#stations} list.
  */
 private int findNearestStationIndex(final Location l, final Vector exclude) {
  // Index 0 is returned when every station is excluded or none lies below the start distance.
  int nearestStation = 0;
  // Start value above any squared degree difference, which is at most 360² + 180² = 162000.
  double nearestDistance = 100000000.0D;
  
  for (int i = 0; i < this.stations.size(); i++) {
   Address a = (Address) this.stations.get(i);
   
   // x is compared with longitude and y with latitude, in degrees; deltas 0.3 and 0.4 give 0.25,
   // the square of 0.5.
   double deltaX = (a.xCoordinate - l.getLongitude());
   double deltaY = (a.yCoordinate - l.getLatitude());
   
   // calculate the distance w/o sqrt()
   double distance = ((deltaX * deltaX) + (deltaY * deltaY));
   
   // The exclude list is checked only for a candidate that beats the current best.
   if (distance < nearestDistance) {
    boolean skip = false;
    for (int j = 0; j < exclude.size(); j++) {
     if (i == ((Integer) exclude.elementAt(j)).intValue()) {
      skip = true;
     }
    }
    
    if (!(skip)) {
     nearestStation = i;
     nearestDistance = distance;
    }
   }
  }
  
  return nearestStation;
 }
 
 /**
  * Load the police stations from the assets folder.
  */
 private void loadStations() {
  try (InputStream in = this.context.getAssets().open("policestations.csv");
    BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {
   
   String line;
   while ((line = reader.readLine()) != null) {
    Address a = new Address();
    // Each line holds seven ';'-separated fields in this order; StringTokenizer skips empty
    // fields, so an empty field shifts the rest.
    StringTokenizer st = new StringTokenizer(line, ";");
    
    a.name = st.nextToken();
    a.zipCode = st.nextToken();
    a.town = st.nextToken();
    a.street = st.nextToken();
    a.phoneNumber = st.nextToken();
    // Decimal commas become dots before parsing, e.g. "13,4" gives 13.4.
    a.xCoordinate = (new Float(st.nextToken().replace(',', '.'))).floatValue();
    a.yCoordinate = (new Float(st.nextToken().replace(',', '.'))).floatValue();
    
    this.stations.add(a);
   }
  } catch (IOException e) {
   e.printStackTrace();
  }
 }
 
 /**
  * Find the nearest (10) stations.
  * @param l Where is the nearest police station.
  * @return A vector with the nearest stations (an {@link Address} object).
  */
 public final Vector findNearestStations(final Location l) {
  this.selectedStations = new Vector();
  Vector exclude = new Vector();
  
  // Each pass excludes the index just found, so the ten results come in ascending distance.
  for (int i = 0; i < 10; i++) {
   int bestIndex = findNearestStationIndex(l, exclude);
   
   exclude.add(new Integer(bestIndex));
   
   this.selectedStations.add(this.stations.elementAt(bestIndex));
  }
  
  return this.selectedStations;
 }
}
