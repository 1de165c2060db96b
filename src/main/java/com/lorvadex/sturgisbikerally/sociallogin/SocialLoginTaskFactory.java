/*
 * Maps a social-login API type to its concrete authentication task, passing in the settings and
 * the listener that will receive the result.
 */
package com.lorvadex.sturgisbikerally.sociallogin;

import com.lorvadex.sturgisbikerally.dostuff.DoStuffAuthTask;
import com.lorvadex.sturgisbikerally.foursquare.FoursquareAuthTask;
import com.lorvadex.sturgisbikerally.util.SeedPreferences;

public class SocialLoginTaskFactory
{
	public static SocialLoginAuthTask getAuthTask(SeedPreferences settings, SocialLoginApiType type, SocialLoginAuthTask.SocialLoginAuthListener listener)
	{
		// Stays null when the type matches no case.
		SocialLoginAuthTask task = null;
		
		switch (type)
		{
		case DoStuff:
			task = new DoStuffAuthTask(settings, listener);
			break;
		case Foursquare:
			task = new FoursquareAuthTask(settings, listener);
			break;
		default:
			// An unmatched type is only logged through a stack trace; the method still returns the
			// null task.
			Exception e = new Exception("Unrecognized API type in SocialLoginTaskFactory.  Please instantiate new auth tasks here and implement them by extending SocialLoginAuthTask.");
			e.printStackTrace();
			break;
		}
		
		return task;
	}
}
