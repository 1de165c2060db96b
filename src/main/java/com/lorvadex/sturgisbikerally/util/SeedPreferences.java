/*
 * Wraps one private preferences file, opened by the same name for every instance, so values
 * written through edit() by one instance are read back by the others.
 */
package com.lorvadex.sturgisbikerally.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings: skin texts and colours, service addresses and the sign-in state.
 */
public class SeedPreferences
{
	public static final String PREFS_NAME = "com.lorvadex.sturgisbikerally.settings";
	
	protected SharedPreferences mPreferences;
	
	public SeedPreferences(Context context)
	{
		mPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
	
	public boolean getBoolean(String key, boolean defaultValue)
	{
		return mPreferences.getBoolean(key, defaultValue);
	}
	
	public String getString(String key, String defaultValue)
	{
		return mPreferences.getString(key, defaultValue);
	}
	
	/**
	 * Changes are stored only once the caller commits or applies the returned editor.
	 */
	public SharedPreferences.Editor edit()
	{
		return mPreferences.edit();
	}
}
