/*
 * Name-to-value map backed by a Hashtable; copyTo pushes every entry into another store,
 * overwriting values stored under equal names. A null name or value throws NullPointerException
 * from Hashtable.
 */
package com.galletra.androidlib.util;

import java.util.Enumeration;
import java.util.Hashtable;

public final class ValueStore {
	private Hashtable values;
	
	public ValueStore()
	{
		values = new Hashtable();
	}
	
	public final Object get(String name)
	{
		return values.get(name);
	}
	
	public final void copyTo(ValueStore destination)
	{
		Enumeration keys = values.keys();
		while (keys.hasMoreElements())
		{
		   String key = (String) keys.nextElement();
		   destination.put(key, values.get(key));
		}
	}

	public final void put(String name, Object value)
	{
		values.put(name, value);
	}

}
