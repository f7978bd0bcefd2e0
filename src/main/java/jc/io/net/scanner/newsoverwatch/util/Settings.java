/*
 * Parses "key: value" lines into a case-insensitive map in which a repeated key collects all its
 * values in order. get returns the first value, getEx does the same but throws for an absent key,
 * and getValues returns all of them.
 */
package jc.io.net.scanner.newsoverwatch.util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import jc.lib.java.lang.exceptions.clientside.entity.JcXEntityNotFoundException;
import jc.lib.lang.JcUFile;
import jc.lib.lang.string.JcUString;

public class Settings {

	/**
	 * Each value is a String for a single occurrence, or an ArrayList of Strings once the key
	 * repeats.
	 */
	private final HashMap<String, Object> mMap = new HashMap<>();

	public Settings(final String pText){ init(pText); }
	
	public Settings(final File pFile) throws IOException {
		
		// I/O failures pass through unchanged, while a parse failure from init, thrown as
		// IllegalArgumentException, becomes an IOException naming the file.
		try {
			init(JcUFile.readString_UTF8(pFile));
		}
		catch (IOException e) {
			throw e;
		}
		catch (Exception e) {
			throw new IOException("File contains invalid data: '"+pFile.getAbsolutePath()+"'!");
		}
	}

	private void init(String pText) {
		final String[] lines = JcUString.toLines(pText);
		try {
			for (String line : lines) {
			
				// Splits at the first colon only; a line without one has no sa[1] and fails the
				// whole parse. Values keep their leading space: "Name: a" then "NAME:b" store ["
				// a", "b"] under "name".
				final String[] sa = line.split(":", 2);
				final String key = cleanKey(sa[0]);
				final String value = sa[1];
				final Object prev = mMap.get(key);
				if(prev == null) {
					mMap.put(key, value);
				}
				else if(prev instanceof String){
					final ArrayList<String> l = new ArrayList<>();
					l.add((String) prev);
					l.add(value);
					mMap.put(key, l);
				}
				else if(prev instanceof ArrayList<?>){
					@SuppressWarnings("unchecked")
					final ArrayList<String> l = (ArrayList<String>) prev;
					l.add(value);
				}
				else throw new IllegalStateException("Cannot reach here!");
			}
		}
		catch (Exception e) {
			throw new IllegalArgumentException("Given text is not formatted well!");
		}
	}
	
	public String get(final String pKey) {
		final String key = cleanKey(pKey);
		final Object obj = mMap.get(key);
		if(obj == null) return null;
		else if(obj instanceof String) return (String) obj;
		else if(obj instanceof ArrayList<?>) {
			@SuppressWarnings("unchecked")
			final ArrayList<String> r = ((ArrayList<String>) obj);
			return r.get(0);
		}
		throw new IllegalStateException("Cannot reach here!");
	}

	public String getEx(final String pKey) throws JcXEntityNotFoundException {
		final String key = cleanKey(pKey);
		if(!mMap.containsKey(key)) 
			throw new JcXEntityNotFoundException("Key '"+pKey+"' / '"+key+"' not found!");
		return get(pKey);
	}
	
	public ArrayList<String> getValues(final String pKey){
		final String key = cleanKey(pKey);
		final Object obj = mMap.get(key);
		if(obj == null) return new ArrayList<>();
		else if(obj instanceof String) {
			final ArrayList<String> ret = new ArrayList<>();
			ret.add((String) obj);
			return ret;
		}
		else if(obj instanceof ArrayList<?>) {
			@SuppressWarnings("unchecked")
			final ArrayList<String> ret = (ArrayList<String>) obj;
			// The stored list itself is returned, so changes to it change this Settings; a single
			// value comes back in a new list.
			return ret;
		}
		throw new IllegalStateException("Cannot reach here!");
	}
	
	private static String cleanKey(final String pKey) {
		// Stored keys and looked-up keys both pass through here, so "  URL" and "url" match.
		return pKey.trim().toLowerCase();
	}
	
	
	
}
