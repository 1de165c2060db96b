/*
 * Binds the shared sign-in task to the DoStuff API, so it posts to this default and stores the
 * result under DoStuff's keys.
 */
package com.lorvadex.sturgisbikerally.dostuff;

import com.lorvadex.sturgisbikerally.sociallogin.SocialLoginApiType;
import com.lorvadex.sturgisbikerally.sociallogin.SocialLoginAuthTask;
import com.lorvadex.sturgisbikerally.util.SeedPreferences;

public class DoStuffAuthTask extends SocialLoginAuthTask
{
	/**
	 * Used only when the setting SocialLoginServiceUrl_DoStuff is absent.
	 */
	public static final String DEFAULT_SERVICE_URL = "http://localhost:8088/dostuff/signin";
	
	public DoStuffAuthTask(SeedPreferences settings, SocialLoginAuthListener listener)
	{
		super(settings, listener, SocialLoginApiType.DoStuff, DEFAULT_SERVICE_URL);
	}
}
