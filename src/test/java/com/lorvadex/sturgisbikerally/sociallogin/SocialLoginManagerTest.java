/*
 * Checks SocialLoginManager's per-API state, the fallback for the account name, which task class
 * SocialLoginTaskFactory gives for each type, and that an incomplete service answer stores
 * nothing. Each test reads and writes the app's preferences directly through SeedPreferences. The
 * last test runs an HttpServer with one handler on the loopback address and calls doInBackground
 * on the test thread without executing the task.
 */
package com.lorvadex.sturgisbikerally.sociallogin;

import static com.lorvadex.sturgisbikerally.sociallogin.SocialLoginApiType.DoStuff;
import static com.lorvadex.sturgisbikerally.sociallogin.SocialLoginApiType.Foursquare;
import static com.lorvadex.sturgisbikerally.sociallogin.SocialLoginManager.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorvadex.sturgisbikerally.dostuff.DoStuffAuthTask;
import com.lorvadex.sturgisbikerally.foursquare.FoursquareAuthTask;
import com.lorvadex.sturgisbikerally.util.SeedPreferences;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Job 9: the per-API state that callers read, the factory's tasks, and what a task stores.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginManagerTest
{
	private final SeedPreferences mSettings = new SeedPreferences(RuntimeEnvironment.getApplication());
	
	@Test
	public void eachApiKeepsItsOwnStateAndLogOutClearsOne()
	{
		// Nothing is stored yet, so the username reads as the default.
		assertEquals(DEFAULT_USERNAME, getUsername(mSettings, DoStuff));
		for (SocialLoginApiType type : SocialLoginApiType.values())
		{
			setLoggedIn(mSettings, type, true);
			setUsername(mSettings, type, "user " + type);
			setUniqueId(mSettings, type, "id " + type);
		}
		
		// logOut clears only DoStuff's keys, and Foursquare keeps all three of its values.
		logOut(mSettings, DoStuff);
		assertFalse(isLoggedIn(mSettings, DoStuff));
		assertEquals("", getUsername(mSettings, DoStuff));
		assertEquals("", getUniqueId(mSettings, DoStuff));
		assertTrue(isLoggedIn(mSettings, Foursquare));
		assertEquals("user Foursquare", getUsername(mSettings, Foursquare));
		assertEquals("id Foursquare", getUniqueId(mSettings, Foursquare));
	}
	
	@Test
	public void accountNameFallsBackToTheResource()
	{
		// An empty name counts as unset, so DoStuff falls back to the resource text.
		mSettings.edit().putString("SocialLoginAccountName_Foursquare", "Rally Check-ins").putString("SocialLoginAccountName_DoStuff", "").commit();
		assertEquals("Rally Check-ins", getSocialAccountName(mSettings, RuntimeEnvironment.getApplication().getResources(), Foursquare));
		assertEquals("Social Account", getSocialAccountName(mSettings, RuntimeEnvironment.getApplication().getResources(), DoStuff));
	}
	
	@Test
	public void factoryGivesEachTypeItsOwnTask()
	{
		// A null listener is enough here because neither task is executed.
		assertTrue(SocialLoginTaskFactory.getAuthTask(mSettings, DoStuff, null) instanceof DoStuffAuthTask);
		assertTrue(SocialLoginTaskFactory.getAuthTask(mSettings, Foursquare, null) instanceof FoursquareAuthTask);
	}
	
	@Test
	public void anAnswerWithoutANameStoresNothing() throws Exception
	{
		HttpServer service = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		service.createContext("/", exchange ->
		{
			// The answer has an id but no name, so reading "name" throws JSONException, which the
			// task turns into false before any setter runs.
			byte[] answer = "{\"id\":\"42\"}".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		service.start();
		// This is the key that PREF_KEY_SERVICE_URL gives for DoStuff, so the task posts here
		// instead of to its default.
		mSettings.edit().putString("SocialLoginServiceUrl_DoStuff", "http://127.0.0.1:" + service.getAddress().getPort() + "/").commit();
		
		// Called directly, so the result never reaches the null listener through onPostExecute.
		assertFalse(new DoStuffAuthTask(mSettings, null).doInBackground("alice", "secret"));
		service.stop(0);
		assertFalse(isLoggedIn(mSettings, DoStuff));
		// The id stays empty because the task stores nothing until it has read both fields.
		assertEquals("", getUniqueId(mSettings, DoStuff));
	}
}
