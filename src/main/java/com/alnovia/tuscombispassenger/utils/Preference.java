/*
 * Reads and writes typed values in Android SharedPreferences, with one file name fixed per
 * instance. getInstance uses one file and getGlobalInstance another, so clearing one leaves the
 * other untouched. Every call opens the file through the passed Context, and every write ends with
 * apply().
 */
package com.alnovia.tuscombispassenger.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Preference {

	/**
	 * Lazily created by getInstance, bound to the "localdata" file.
	 */
	public static Preference instance;
	/**
	 * Lazily created by getGlobalInstance, bound to the "globalData" file.
	 */
	public static Preference globalInstance;
	public String prefName;

	public Preference(String prefName) {
		this.prefName = prefName;
	}

	public static Preference getGlobalInstance() {
		if (globalInstance == null) {
			globalInstance = new Preference("globalData");
		}
		return globalInstance;
	}

	public static Preference getInstance() {
		if (instance == null) {
			instance = new Preference("localdata");
		}
		return instance;
	}

	/**
	 * Removes every key, but only in this instance's file.
	 */
	public void clear(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
		editor.clear();
		editor.apply();
	}

	/**
	 * Returns defaultValue when the key is missing. It also returns defaultValue when getString
	 * throws, as SharedPreferences does for a key stored with another type.
	 */
	public String getValue(Context context, String key, String defaultValue) {
		SharedPreferences prefrences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		String value = defaultValue;
		try {
			value = prefrences.getString(key, defaultValue);
		} catch (Exception e) {

		}
		return value;
	}

	/**
	 * apply() updates the in-memory values at once and writes to disk in the background, so a read
	 * right after sees the new value.
	 */
	public void put(Context context, String key, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.apply();
	}

	public void remove(Context context, String key) {
		SharedPreferences.Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
		editor.remove(key);
		editor.apply();
	}

	/**
	 * Same fallback as the String version: a missing key or a key of another type yields
	 * defaultValue.
	 */
	public int getValue(Context context, String key, int defaultValue) {
		SharedPreferences prefrences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		int value = defaultValue;
		try {
			value = prefrences.getInt(key, defaultValue);
		} catch (Exception e) {
		}
		return value;

	}

	public boolean getValue(Context context, String key, boolean defaultValue) {
		SharedPreferences prefrences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		boolean value = defaultValue;
		try {
			value = prefrences.getBoolean(key, defaultValue);
		} catch (Exception e) {
		}
		return value;

	}

	public void put(Context context, String key, boolean value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, value);
		editor.apply();
	}

	/**
	 * Same fallback rule for long values.
	 */
	public long getValue(Context context, String key, long defaultValue) {
		SharedPreferences prefrences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		long value = defaultValue;
		try {
			value = prefrences.getLong(key, defaultValue);
		} catch (Exception e) {
		}
		return value;

	}

	public void put(Context context, String key, int value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
		editor.putInt(key, value);
		editor.apply();
	}

	public void put(Context context, String key, long value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
		editor.putLong(key, value);
		editor.apply();
	}
}
