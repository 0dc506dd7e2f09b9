/*
 * Startup setup for the application: loads four sketch XML assets into key/value maps, creates the
 * DatabaseManager, configures the MapDataManager singleton and creates the police station finder.
 * The results live in static fields read through static getters, so getSketchMap and
 * getPoliceStationFinder return data only after onCreate has run.
 */
package de.renmeno.mobile.autoversicherung;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;

import com.galletra.androidlib.database.DatabaseManager;
import com.galletra.androidlib.location.MapDataManager;

import de.renmeno.mobile.autoversicherung.dao.AavDatabaseHelper;
import de.renmeno.mobile.autoversicherung.dao.PoliceStationFinder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * An instance of AavApplication instantiates the PoliceStationFinder and
 * MapDataManager as well as the DatabaseHelper.
 *
 */
public class AavApplication extends Application {

    private static final String TAG = AavApplication.class.getSimpleName();
    private static PoliceStationFinder policeStationFinder;
    /**
     * Built in onCreate only while still null, so a manager that is already set is kept.
     */
    public static DatabaseManager dataManager = null;
    /**
     * Holds the four sketch maps at indices 0 to 3, in the order onCreate loads them.
     */
    private static ArrayList sketchMaps;

    /**
     * Returns the police station finder created in onCreate.
     */
    public static PoliceStationFinder getPoliceStationFinder() {
        return policeStationFinder;
    }

    /**
     * Returns a map with data from the respective resource file.
     *
     * @param mapIndex index of the sketch resource file
     */
    public static LinkedHashMap getSketchMap(int mapIndex) {
        // Indices outside 0 to 3 throw IndexOutOfBoundsException, and a call before onCreate
        // throws NullPointerException because the list is still null.
        return (LinkedHashMap) sketchMaps.get(mapIndex);
    }

    /**
     * Builds an insertion-ordered map from an asset whose string elements alternate key, value. If
     * the asset cannot be opened or parsed, the stack trace is printed and an empty map is
     * returned.
     */
    private static LinkedHashMap loadSketchMap(String sketchXmlPath, Context ctx) {

        LinkedHashMap sketchMap = new LinkedHashMap();

        AssetManager assetManager = ctx.getAssets();
        try (InputStream inputStream = assetManager.open(sketchXmlPath)) {

            DocumentBuilderFactory dbf = DocumentBuilderFactory.
                    newInstance();
            DocumentBuilder builder = dbf.newDocumentBuilder();
            Document resourceXml = builder.parse(inputStream);

            Element element = resourceXml.getDocumentElement();

            // getElementsByTagName returns matches from the whole tree in document order, so the
            // pairing relies on keys and values alternating exactly.
            NodeList nodes = element.getElementsByTagName("string");

            String keyText = "";
            for (int i = 0; i < nodes.getLength(); i++) {

                Node node = nodes.item(i);
                // Even positions hold keys; each odd position holds the value for the key just
                // before it.
                if ((i % 2) == 0) {
                    // An element with no text has no first child, so this throws
                    // NullPointerException, which is not among the exceptions caught below.
                    keyText = node.getFirstChild().getNodeValue();
                } else {
                    String nodeValue = (node.getFirstChild().getNodeValue());
                    String textNodeValue = "" + nodeValue;
                    // Keeps the text before the last dot, so stop.png becomes stop; a value with
                    // no dot gives lastIndexOf -1, and substring throws
                    // StringIndexOutOfBoundsException.
                    String textToInsert = textNodeValue.substring(0, textNodeValue
                            .lastIndexOf("."));
                    String sketchTextKey = null;
                    int suffix = 0;
                    // A numeric suffix keeps repeated keys apart: the first sign is stored as
                    // sign_0, a second sign as sign_1, and so on.
                    do {
                        sketchTextKey = keyText + "_" + suffix++;
                    } while (sketchMap.containsKey(sketchTextKey));

                    sketchMap.put(sketchTextKey, textToInsert);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }

        return sketchMap;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate() {

        super.onCreate();
        Context ctx = getApplicationContext();

        // A new list on each call; getSketchMap indices follow the add order below.
        sketchMaps = new ArrayList();

        // OtherSigns
        sketchMaps.add(0, loadSketchMap("sketch_othersigns.xml", ctx));
        sketchMaps.add(1, loadSketchMap("sketch_rightofway.xml", ctx));
        sketchMaps.add(2, loadSketchMap("sketch_roadusers.xml", ctx));
        sketchMaps.add(3, loadSketchMap("sketch_trafficlights.xml", ctx));

        if (dataManager == null) {
            AavDatabaseHelper helper = new AavDatabaseHelper(this);
            dataManager = new DatabaseManager(helper);
        }

        // This local configures only the map data manager.
        final MapDataManager mapDataManager = MapDataManager.create(this);
        // These settings are applied before refreshStatus so they are in place when it runs.
        mapDataManager.useLooseAccuracy();
        mapDataManager.setDialogResources(true, R.string.keyXmapsAlertTitle,
                R.string.keyXlocatingAlertTitle, R.string.keyOk,
                R.string.keyCancel);
        mapDataManager.enableConnectionDialog();
        mapDataManager.refreshStatus();

        policeStationFinder = new PoliceStationFinder(getApplicationContext());
    }
}
