package com.lorvadex.sturgisbikerally.sociallogin;

import android.app.Activity;
import android.os.Bundle;

import com.lorvadex.sturgisbikerally.util.SeedPreferences;

/**
 * Hosts the sign-in form, or the sign-out screen when the API is signed in. The starting intent's
 * EXTRA_API_TYPE names the API (a SocialLoginApiType name); DoStuff when none is given.
 */
public class SocialLoginActivity extends Activity implements ISocialLoginActivity
{
	public static final String EXTRA_API_TYPE = "com.lorvadex.sturgisbikerally.sociallogin.api_type";
	
	protected SeedPreferences mSettings;
	protected SocialLoginApiType mApiType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mSettings = new SeedPreferences(this);
		
		String apiName = getIntent().getStringExtra(EXTRA_API_TYPE);
		mApiType = SocialLoginApiType.valueOf(apiName != null ? apiName : SocialLoginApiType.DoStuff.name());
		
		setLoggedIn(SocialLoginManager.isLoggedIn(mSettings, mApiType));
	}
	
	@Override
	public String getSocialAccountName()
	{
		return SocialLoginManager.getSocialAccountName(mSettings, getResources(), mApiType);
	}
	
	@Override
	public SocialLoginApiType getApiType()
	{
		return mApiType;
	}
	
	/**
	 * Shows the sign-out screen when signed in, the sign-in form otherwise.
	 */
	@Override
	public void setLoggedIn(boolean isLoggedIn)
	{
		getFragmentManager().beginTransaction().replace(android.R.id.content, isLoggedIn ? new SocialLogoutFragment() : new SocialLoginFragment()).commit();
	}
}
