/*
 * Manages the images table, whose rows link an image file name and path to a damage through
 * parentId and to a photo category through sectionId. insert adds rows and updateSection moves
 * them to another section. findSectionName and buildFileList both number a section's rows in
 * ascending file name order to build names of the form section_n.jpg, so they agree on n.
 * deleteByParent reads the paths from the rows, so it deletes the files from disk before it
 * deletes the rows.
 */
package de.renmeno.mobile.autoversicherung.dao;

import android.content.ContentValues;
import android.database.Cursor;

import de.renmeno.mobile.autoversicherung.AavApplication;
import de.renmeno.mobile.autoversicherung.model.PhotoCategory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageDao extends SettingsDao {
    private static final String TAG = ImageDao.class.getSimpleName();

    public static final String[] COLUMNS = {"_id", "parentId", "sectionId", "filename", "_data"};

    /**
     * Changes the section of every row with this file name and returns the row count that the
     * update reports.
     */
    public static int updateSection(String filename, String sectionId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("sectionId", sectionId);
        int updated = AavApplication.dataManager.update("images", contentValues, "filename=?", new String[]{filename});

        return updated;
    }

    public static int insert(String parentId, String sectionId, String filename, String path) {
        return AavApplication.dataManager.executeInsert("INSERT INTO images (parentId, sectionId, filename, _data) VALUES (?, ?, ?, ?)", new String[]{parentId, sectionId, filename, path});
    }

    /**
     * Looks at this damage's rows in the section or sections that hold the file, sorted by file
     * name, and counts up to the file. For example, with files a, b and c in section X, b gives
     * X_2.jpg. A section of "0" gives the fixed name at once. Returns null when the file is not
     * found.
     */
    public static String findSectionName(String filename, int damageId) {
        String query = "SELECT filename, sectionId FROM images WHERE parentId=" + damageId + " AND sectionId IN (SELECT sectionId FROM images WHERE filename=?) ORDER BY filename ASC";
        Cursor cursor = AavApplication.dataManager.query(query, filename);

        String name = null;
        int i = 1;
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                String tag = cursor.getString(1);
                if (tag.equals("0")) {
                    name = "Unfallskizze.jpg";
                    break;
                } else {
                    if (filename.equals(cursor.getString(0))) {
                        name = cursor.getString(1) + "_" + i + ".jpg";
                        break;
                    }
                    i++;
                    cursor.moveToNext();
                }
            }

        }
        cursor.close();
        return name;
    }


    public static List listFilenames(int damageId) {
        List list = new ArrayList();
        String query = "SELECT filename FROM images WHERE parentId=" + damageId;
        Cursor cursor = AavApplication.dataManager.query(query);

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                String filename = cursor.getString(0);
                list.add(filename);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return list;
    }

    public static void deleteByFilename(String filename) {
        if (filename.endsWith(".jpg")) {
            // replace removes every occurrence of ".jpg", not only the ending, before the filename
            // column is matched.
            filename = filename.replace(".jpg", "");
        }
        AavApplication.dataManager.delete("images", "filename=?", filename);
    }

    public static boolean hasImages(PhotoCategory section, int damageId) {
        String query = "SELECT * FROM images WHERE sectionId='" + section.getLabel() + "' AND parentId='" + damageId + "'";
        Cursor cursor = AavApplication.dataManager.query(query);
        int count = cursor.getCount();
        cursor.close();
        boolean hasImg = count > 0;
        return hasImg;
    }

    /**
     * The names are built from the row count, not from the stored file names: two rows in category
     * L give "L_1.jpg\nL_2.jpg\n\n". With no images the result is a single newline.
     */
    public static String buildFileList(PhotoCategory category, int damageId) {
        String list = "";

        if (hasImages(category, damageId)) {
            String query = "SELECT filename FROM images WHERE sectionId='" + category.getLabel() + "' AND parentId='" + damageId + "' ORDER BY filename ASC";
            Cursor cursor = AavApplication.dataManager.query(query);

            cursor.moveToFirst();
            int i = 1;
            while (!cursor.isAfterLast()) {
                String fileName = category.getLabel() + "_" + i + ".jpg";
                list = list.concat(fileName + "\n");
                i++;
                cursor.moveToNext();
            }
            cursor.close();
        }
        return list + "\n";
    }

    /**
     * The results of File.delete are not checked. The return value is true when at least one row
     * was removed.
     */
    public static boolean deleteByParent(int damageId) {
        final List<String> paths = listPaths(damageId);
        for (String p : paths) {
            new File(p).delete();
        }
        return AavApplication.dataManager.delete("images", "parentId=?", damageId) > 0;
    }

    // deletes the image row with this id
    public static boolean deleteById(int id) {
        return AavApplication.dataManager.delete("images", "_id=?", id) > 0;
    }

    /**
     * Returns null when no row has this id.
     */
    public static String findPath(int id) {
        String query = "SELECT _data FROM images WHERE _id=" + id;
        Cursor cursor = AavApplication.dataManager.query(query);

        String path = null;
        if (cursor.moveToFirst()) {
            path = cursor.getString(0);
        }
        cursor.close();
        return path;
    }

    public static List listPaths(int damageId) {
        final List list = new ArrayList();
        String query = "SELECT _data FROM images WHERE parentId=" + damageId;
        Cursor cursor = AavApplication.dataManager.query(query);

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                String value = cursor.getString(0);
                list.add(value);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return list;
    }

}
