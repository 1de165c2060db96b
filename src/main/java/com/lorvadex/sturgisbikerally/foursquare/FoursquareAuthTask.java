/*
 * Binds the shared sign-in task to the Foursquare API, so it posts to this default and stores the
 * result under Foursquare's keys.
 */
package com.lorvadex.sturgisbikerally.foursquare;

import com.lorvadex.sturgisbikerally.sociallogin.SocialLoginApiType;
import com.lorvadex.sturgisbikerally.sociallogin.SocialLoginAuthTask;
import com.lorvadex.sturgisbikerally.util.SeedPreferences;

public class FoursquareAuthTask extends SocialLoginAuthTask
{
	/**
	 * Used only when the setting SocialLoginServiceUrl_Foursquare is absent.
	 */
	public static final String DEFAULT_SERVICE_URL = "http://localhost:8088/foursquare/signin";
	
	public FoursquareAuthTask(SeedPreferences settings, SocialLoginAuthListener listener)
	{
		super(settings, listener, SocialLoginApiType.Foursquare, DEFAULT_SERVICE_URL);
	}
}
