/*
 * Debug helpers: getStackTrace renders a throwable's stack trace as a string, and dump logs a
 * readable form of an object when enabled is true. toDumpString picks a format by runtime type.
 * Arrays, sets, lists, maps and cursors are expanded element by element, and anything else falls
 * back to toString.
 */
package com.galletra.androidlib.util;

import android.database.Cursor;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DebugLog {
	/**
	 * Read only by dump; public and mutable, so it can be switched at runtime.
	 */
	public static boolean enabled = true;
	public static final String TAG = DebugLog.class.getSimpleName();

	public static String getStackTrace(Throwable throwable)
    {
        StringWriter writer = new StringWriter();
        // The StringWriter collects what printStackTrace writes; both writers are flushed before
        // it is read.
        PrintWriter printWriter = new PrintWriter(writer, true);
        throwable.printStackTrace(printWriter);
        printWriter.flush();
        writer.flush();
        return writer.toString();
    }

	public static void dump(Object dumpObject)
	{
		// The string is built even when logging is disabled; only the Log.d call is skipped.
		String dump = toDumpString(dumpObject);
		
		if (DebugLog.enabled)
			Log.d(TAG, dump);
		
	}
	
	private static String toDumpString(Object dumpObject)
	{
		if (dumpObject == null)
		{
			// A null argument gets this fixed message rather than reaching a getClass call.
			return "NULL object for dumpToLogCat";
		} else if (dumpObject.getClass().toString().startsWith("class ["))
		{
			// Array classes print as "class [..."; the elements are copied out one by one, so arrays
			// of primitive types work as well.
			StringBuffer buff = new StringBuffer();
			Object[] array = new Object[Array.getLength(dumpObject)];
			for (int i = 0; i < array.length; i++)
				array[i] = Array.get(dumpObject, i);
			
			for (int i=0; i<array.length; i++)
			{
				// Null elements appear as NULL, e.g. new int[]{1, 2} gives "1, 2" and {"a", null}
				// gives "a, NULL".
				if (array[i] == null)
					buff.append("NULL");
				else
					buff.append(array[i].toString());
				
				if (i<array.length -1)
					buff.append(", ");	
			}
			return buff.toString();
		} else if (Set.class.isInstance(dumpObject))
		{
			StringBuffer buff = new StringBuffer();
			buff.append("Set: ");
			Set set = (Set) dumpObject;
			int count =0;
			Iterator it = set.iterator();
			while (it.hasNext())
			{
				buff.append(it.next());
				count++;
				// count is compared with size so no separator follows the last item, e.g. 1, 2, 3
				// gives "Set: 1, 2, 3" in iteration order; the List branch works the same way.
				if (count<set.size())
					buff.append(", ");
			}	
			return buff.toString();
		} else if (List.class.isInstance(dumpObject))
		{
			StringBuffer buff = new StringBuffer();
			buff.append("List: ");
			List list = (List) dumpObject;
			int count =0;
			Iterator it = list.iterator();
			while (it.hasNext())
			{
				buff.append(it.next());
				count++;
				if (count<list.size())
					buff.append(", ");
			}	
			return buff.toString();
		} else if (Map.class.isInstance(dumpObject))
		{
			StringBuffer buff = new StringBuffer();
			buff.append("Map: ");
			Map map = (Map) dumpObject;

			int count =0;
			Iterator it = map.keySet().iterator();
			while (it.hasNext())
			{
				Object key = it.next();
					
				// Each entry prints as key=>value in the key set's order, e.g. "Map: a=>1, b=>2".
				buff.append(key+"=>"+map.get(key));
				count++;
				if (count<map.size())
					buff.append(", ");
			}	
			return buff.toString();
		} else if (Cursor.class.isInstance(dumpObject))
		{	
			StringBuffer buff = new StringBuffer();
			
			Cursor cursor = (Cursor) dumpObject;

			if (cursor.getCount() == 0)
			{
				buff.append("Empty cursor");
			} else
			{
				buff.append("Cursor: ");
				// The cursor position is saved here and restored at the end, so dumping leaves a
				// cursor the caller is reading where it was.
				int pos = cursor.getPosition();
				cursor.moveToFirst();
		
				String[] cols = cursor.getColumnNames();
			
				// Rows are separated by "; ", e.g. two rows with columns id and name give "Cursor:
				// id=>1, name=>a; id=>2, name=>b". The loop stops at the last row or when
				// moveToNext fails.
				while (true)
				{
					int col = 0;
					for (String name : cols)
					{
						int idx = cursor.getColumnIndex(name);
						if (idx == -1) {
							// debug message, built but not logged
							new StringBuilder("NOTE: col ").append(name).append(" does not exist, though stored...");
						} else {
							// getString returns each column value as text.
							buff.append(name+"=>"+ cursor.getString(idx));
						}
						col++;
						if (col < cols.length)
							buff.append(", ");
					}
				
					if (cursor.isLast())
					{
						break;	
					}

					buff.append("; ");

					if (!cursor.moveToNext())
					{
						break;
					}

				}
				cursor.moveToPosition(pos);
			
			}
			return buff.toString();
		} else
		{
			return dumpObject.toString();
		}
	}
}
