/*
 * Static helpers that keep per-API login state in SeedPreferences: the logged-in flag, username
 * and unique id. Each key is a template filled with the API enum constant's name; for example, the
 * auth-status key for DoStuff ends in "isLoggedIn_DoStuff", so each API has separate values.
 */
package com.lorvadex.sturgisbikerally.sociallogin;

import android.content.res.Resources;

import com.lorvadex.sturgisbikerally.R;
import com.lorvadex.sturgisbikerally.util.SeedPreferences;

public class SocialLoginManager
{
	public static final String PREF_KEY_API_UNIQUE_ID = "com.lorvadex.sturgisbikerally.sociallogin.unique_id_%1$s"; //Will be formatted with the API name
	public static final String PREF_KEY_API_USERNAME = "com.lorvadex.sturgisbikerally.sociallogin.username_%1$s"; //Same
	public static final String PREF_KEY_API_AUTH_STATUS = "com.lorvadex.sturgisbikerally.sociallogin.isLoggedIn_%1$s";
	/**
	 * Returned only when no username was ever stored for the API.
	 */
	public static final String DEFAULT_USERNAME = "unknown user";
	
	public static boolean isLoggedIn(SeedPreferences settings, SocialLoginApiType apiType)
	{
		String authPref = String.format(PREF_KEY_API_AUTH_STATUS, apiType.name());
		// An API that was never set reads as logged out.
		return settings.getBoolean(authPref, false);
	}
	
	public static void setLoggedIn(SeedPreferences settings, SocialLoginApiType apiType, boolean isLoggedIn)
	{
		String authPref = String.format(PREF_KEY_API_AUTH_STATUS, apiType.name());
		settings.edit().putBoolean(authPref, isLoggedIn).commit();
	}
	
	public static String getUsername(SeedPreferences settings, SocialLoginApiType apiType)
	{
		String usernamePref = String.format(PREF_KEY_API_USERNAME, apiType.name());
		// After logOut the stored value is "", so this then returns "" rather than
		// DEFAULT_USERNAME.
		return settings.getString(usernamePref, DEFAULT_USERNAME);
	}
	
	public static void setUsername(SeedPreferences settings, SocialLoginApiType apiType, String username)
	{
		String usernamePref = String.format(PREF_KEY_API_USERNAME, apiType.name());
		settings.edit().putString(usernamePref, username).commit();
	}
	
	public static String getUniqueId(SeedPreferences settings, SocialLoginApiType apiType)
	{
		String uniqueIdPref = String.format(PREF_KEY_API_UNIQUE_ID, apiType.name());
		// Empty when no id has been stored or after logOut.
		return settings.getString(uniqueIdPref, "");
	}
	
	public static void setUniqueId(SeedPreferences settings, SocialLoginApiType apiType, String uniqueId)
	{
		String uniqueIdPref = String.format(PREF_KEY_API_UNIQUE_ID, apiType.name());
		settings.edit().putString(uniqueIdPref, uniqueId).commit();
	}
	
	/**
	 * Writes the three values with three separate commits, resetting the flag before the username
	 * and id.
	 */
	public static void logOut(SeedPreferences settings, SocialLoginApiType apiType)
	{
		setLoggedIn(settings, apiType, false);
		setUsername(settings, apiType, "");
		setUniqueId(settings, apiType, "");
	}
	
	/**
	 * Account-name keys have no package prefix and are read from the same settings as the other
	 * display options.
	 */
	public static String getSocialAccountName(SeedPreferences settings, Resources resources, SocialLoginApiType apiType)
	{
		String accountNamePref = String.format("SocialLoginAccountName_%1$s", apiType.name());
		String accountName = settings.getString(accountNamePref, "");
		
		// An empty stored value counts as missing, so the default account name from resources is
		// used.
		if (accountName.isEmpty()) //If account name not found in settings here, get the default one in resources.
		{
			accountName = resources.getString(R.string.sl_account_name);
		}
		
		return accountName;
	}
}
