package com.lorvadex.sturgisbikerally.sociallogin;

/**
 * What the sign-in and sign-out screens need from the activity that hosts them.
 */
public interface ISocialLoginActivity
{
	String getSocialAccountName();
	
	SocialLoginApiType getApiType();
	
	void setLoggedIn(boolean isLoggedIn);
}
