package com.lorvadex.sturgisbikerally.sociallogin;

import android.os.AsyncTask;

import com.lorvadex.sturgisbikerally.util.SeedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * Signs in to one social API over HTTP. The credentials {username, password} are posted as a form
 * to the service address, read from the setting PREF_KEY_SERVICE_URL for the API. The service
 * answers an accepted sign-in with JSON {"id": ..., "name": ...}; those and logged-in are then
 * stored through SocialLoginManager. Anything else is a failure and stores nothing.
 */
public abstract class SocialLoginAuthTask extends AsyncTask<String, Void, Boolean>
{
	public static final String PREF_KEY_SERVICE_URL = "SocialLoginServiceUrl_%1$s"; //Will be formatted with the API name
	
	public interface SocialLoginAuthListener
	{
		void onAuthSuccess();
		
		void onAuthError();
		
		void onCancelAuth(boolean success);
	}
	
	protected SeedPreferences mSettings;
	protected SocialLoginAuthListener mListener;
	protected SocialLoginApiType mApiType;
	protected String mDefaultServiceUrl;
	
	/**
	 * Each API's task gives its type and the service address used when the setting is not there.
	 */
	protected SocialLoginAuthTask(SeedPreferences settings, SocialLoginAuthListener listener, SocialLoginApiType apiType, String defaultServiceUrl)
	{
		mSettings = settings;
		mListener = listener;
		mApiType = apiType;
		mDefaultServiceUrl = defaultServiceUrl;
	}
	
	@Override
	protected Boolean doInBackground(String... credentials)
	{
		String serviceUrl = mSettings.getString(String.format(PREF_KEY_SERVICE_URL, mApiType.name()), mDefaultServiceUrl);
		
		try
		{
			HttpURLConnection connection = (HttpURLConnection)new URL(serviceUrl).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			String body = "username=" + URLEncoder.encode(credentials[0], "UTF-8") + "&password=" + URLEncoder.encode(credentials[1], "UTF-8");
			try (OutputStream out = connection.getOutputStream())
			{
				out.write(body.getBytes("UTF-8"));
			}
			
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return false;
			
			JSONObject answer;
			try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8"))
			{
				answer = new JSONObject(scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "");
			}
			String uniqueId = answer.getString("id");
			String username = answer.getString("name");
			
			SocialLoginManager.setUsername(mSettings, mApiType, username);
			SocialLoginManager.setUniqueId(mSettings, mApiType, uniqueId);
			SocialLoginManager.setLoggedIn(mSettings, mApiType, true);
			return true;
		}
		catch (IOException | JSONException e)
		{
			e.printStackTrace();
			return false;
		}
	}
	
	@Override
	protected void onPostExecute(Boolean success)
	{
		if (success)
			mListener.onAuthSuccess();
		else
			mListener.onAuthError();
	}
	
	@Override
	protected void onCancelled(Boolean success)
	{
		mListener.onCancelAuth(Boolean.TRUE.equals(success));
	}
}
