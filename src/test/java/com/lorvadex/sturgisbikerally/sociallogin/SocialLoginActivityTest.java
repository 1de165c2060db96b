/*
 * Launches SocialLoginActivity under Robolectric the way Android would, with every API's service
 * address setting pointed at a SignInStandIn on the loopback address. It then drives the sign-in
 * form, the result dialogs, the sign-out screen and the skin settings through their views. Each
 * test starts the activity through start and reads the fragment placed in android.R.id.content. A
 * submit is awaited by blocking on its task and then draining the main looper. setUp must store
 * the addresses before any task reads them, and tearDown stops the server each test created.
 */
package com.lorvadex.sturgisbikerally.sociallogin;

import static com.lorvadex.sturgisbikerally.sociallogin.SocialLoginApiType.DoStuff;
import static com.lorvadex.sturgisbikerally.sociallogin.SocialLoginApiType.Foursquare;
import static com.lorvadex.sturgisbikerally.sociallogin.SocialLoginManager.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvadex.sturgisbikerally.R;
import com.lorvadex.sturgisbikerally.util.SeedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import signin.SignInStandIn;

/**
 * Jobs 1 to 8: the app started as Android starts it, signing in against the stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginActivityTest
{
	/**
	 * The success dialog and the toast after a cancelled but successful sign-in must both show
	 * this text.
	 */
	private static final String SUCCESS_MESSAGE = "You are now signed in to Social Account.";
	
	private SignInStandIn mStandIn;
	private SeedPreferences mSettings;
	
	@Before
	public void setUp() throws Exception
	{
		// Port 0 lets the system pick a free port; the account is username, password, id and
		// display name joined by colons.
		mStandIn = new SignInStandIn(0, "alice:secret:42:Alice Rider");
		mSettings = new SeedPreferences(RuntimeEnvironment.getApplication());
		for (SocialLoginApiType type : SocialLoginApiType.values())
		{
			// The path holds the lower-cased API name, for example dostuff; the server answers any
			// path, so only the port matters.
			String url = "http://127.0.0.1:" + mStandIn.getPort() + "/" + type.name().toLowerCase() + "/signin";
			// commit writes synchronously, so the address is stored before a task reads the same
			// preferences file.
			mSettings.edit().putString(String.format(SocialLoginAuthTask.PREF_KEY_SERVICE_URL, type.name()), url).commit();
		}
	}
	
	@After
	public void tearDown()
	{
		mStandIn.stop();
	}
	
	private ActivityController<SocialLoginActivity> start(SocialLoginApiType type)
	{
		// The extra carries the enum constant's name, which the activity turns back into the type
		// with valueOf.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SocialLoginActivity.class).putExtra(SocialLoginActivity.EXTRA_API_TYPE, type.name());
		// setup runs the activity through create, start and resume, so the fragment chosen in
		// onCreate is attached when the test reads it.
		return Robolectric.buildActivity(SocialLoginActivity.class, intent).setup();
	}
	
	private static Object shown(SocialLoginActivity activity)
	{
		// Returns whichever fragment setLoggedIn placed last, either the form or the sign-out
		// screen.
		return activity.getFragmentManager().findFragmentById(android.R.id.content);
	}
	
	private static String text(View parent, int id)
	{
		return ((TextView)parent.findViewById(id)).getText().toString();
	}
	
	private static String text(Dialog dialog, int id)
	{
		// Dialog views are looked up in the dialog's own window, because the dialog is not part of
		// the activity's view tree.
		return text(dialog.getWindow().getDecorView(), id);
	}
	
	private static void idle()
	{
		// Robolectric's main looper holds posted work until idled, including AsyncTask results and
		// fragment transactions.
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	/** Fills the form, taps Submit and returns the task that it started, still in flight. */
	private static SocialLoginAuthTask submit(SocialLoginFragment form, String username, String password)
	{
		// Index 0 is the username element and index 1 the password element.
		form.mControls[0].setValue(username);
		form.mControls[1].setValue(password);
		form.getView().findViewById(R.id.sl_submit_button).performClick();
		// Null when validation stopped the submit before a task was made.
		return form.mSubmitTask;
	}
	
	private static Dialog finishSubmit(SocialLoginAuthTask task) throws Exception
	{
		// get blocks until doInBackground returns, for at most ten seconds; the result is only
		// posted to the main looper, so idle is what runs onPostExecute and opens the dialog.
		task.get(10, TimeUnit.SECONDS);
		idle();
		return ShadowDialog.getLatestDialog();
	}
	
	private static void tapOk(Dialog dialog)
	{
		// Idling afterwards runs what the button posted, such as swapping in the next fragment.
		dialog.findViewById(R.id.message_dialog_okay_button).performClick();
		idle();
	}
	
	private void signInEndsOnSignOutScreen(SocialLoginApiType type, SocialLoginApiType other) throws Exception
	{
		SocialLoginActivity activity = start(type).get();
		SocialLoginFragment form = (SocialLoginFragment)shown(activity);
		View view = form.getView();
		assertEquals("Social Account", text(view, R.id.sl_title));
		// Exactly two elements: username and password.
		assertEquals(2, ((LinearLayout)view.findViewById(R.id.sl_input_field_layout)).getChildCount());
		assertEquals("Submit", text(view, R.id.sl_submit_button_text));
		
		SocialLoginAuthTask task = submit(form, "alice", "secret");
		// The progress dialog is checked while the task is still in flight, before finishSubmit
		// blocks on it.
		assertTrue(form.mProgressDialog.isShowing());
		Dialog dialog = finishSubmit(task);
		assertFalse(form.mProgressDialog.isShowing());
		assertEquals("Signed In", text(dialog, R.id.dialog_title));
		assertEquals(SUCCESS_MESSAGE, text(dialog, R.id.message_dialog_text));
		
		tapOk(dialog);
		assertTrue(shown(activity) instanceof SocialLogoutFragment);
		// The answer's id and name are stored for this API only; the other API stays signed out,
		// which shows the keys are kept per API.
		assertTrue(isLoggedIn(mSettings, type));
		assertEquals("Alice Rider", getUsername(mSettings, type));
		assertEquals("42", getUniqueId(mSettings, type));
		assertFalse(isLoggedIn(mSettings, other));
	}
	
	@Test
	public void signInToDoStuff() throws Exception
	{
		signInEndsOnSignOutScreen(DoStuff, Foursquare);
	}
	
	@Test
	public void signInToFoursquare() throws Exception
	{
		signInEndsOnSignOutScreen(Foursquare, DoStuff);
	}
	
	@Test
	public void rejectedSignInKeepsTheFormAndStoresNothing() throws Exception
	{
		SocialLoginActivity activity = start(DoStuff).get();
		SocialLoginFragment form = (SocialLoginFragment)shown(activity);
		
		// The server answers 401 to the wrong password, so the task returns false and the failure
		// dialog opens.
		Dialog dialog = finishSubmit(submit(form, "alice", "wrong"));
		assertEquals("Sign In Failed", text(dialog, R.id.dialog_title));
		tapOk(dialog);
		assertTrue(shown(activity) instanceof SocialLoginFragment);
		assertFalse(isLoggedIn(mSettings, DoStuff));
		// Nothing was stored, so the username still reads as the manager's default.
		assertEquals(DEFAULT_USERNAME, getUsername(mSettings, DoStuff));
		
		// After a failure the button is enabled again, so a second submit on the same form goes
		// through.
		assertTrue(form.mSubmitButton.isEnabled());
		// A different dialog object shows that the second attempt opened its own result dialog.
		assertTrue(finishSubmit(submit(form, "alice", "secret")) != dialog);
		assertTrue(isLoggedIn(mSettings, DoStuff));
	}
	
	@Test
	public void emptyFieldSendsNothingAndTakesFocus()
	{
		SocialLoginFragment form = (SocialLoginFragment)shown(start(DoStuff).get());
		
		// The empty password fails the required check, so no task is created.
		assertNull(submit(form, "alice", ""));
		assertFalse(form.mProgressDialog != null && form.mProgressDialog.isShowing());
		// Focus goes to the invalid field, here the password.
		assertTrue(form.mControls[1].hasFocus());
		assertFalse(form.mControls[0].hasFocus());
	}
	
	@Test
	public void offlineFailureShowsNoConnectionAndClosesOnOk() throws Exception
	{
		SocialLoginActivity activity = start(DoStuff).get();
		// With the server stopped the post fails, and with no active network the form reports no
		// connection instead of a plain failure.
		mStandIn.stop();
		shadowOf((ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		
		Dialog dialog = finishSubmit(submit((SocialLoginFragment)shown(activity), "alice", "secret"));
		assertEquals(SocialLoginFragment.DIALOG_NO_CONNECTION_TITLE, text(dialog, R.id.dialog_title));
		assertFalse(activity.isFinishing());
		tapOk(dialog);
		// Tapping OK on the no-connection dialog finishes the activity.
		assertTrue(activity.isFinishing());
	}
	
	@Test
	public void signOutClearsTheStoredStateAndShowsTheForm()
	{
		// The state is stored before start, so onCreate finds the API signed in and shows the
		// sign-out screen.
		setUsername(mSettings, DoStuff, "Alice Rider");
		setUniqueId(mSettings, DoStuff, "42");
		setLoggedIn(mSettings, DoStuff, true);
		SocialLoginActivity activity = start(DoStuff).get();
		View view = ((SocialLogoutFragment)shown(activity)).getView();
		assertEquals("Social Account", text(view, R.id.sl_title));
		assertEquals("You are signed in as", text(view, R.id.sl_username_intro_text));
		assertEquals("Alice Rider", text(view, R.id.sl_username_text));
		
		view.findViewById(R.id.sl_signout_button).performClick();
		idle();
		assertTrue(shown(activity) instanceof SocialLoginFragment);
		assertFalse(isLoggedIn(mSettings, DoStuff));
		// Sign-out leaves empty strings, not the default username.
		assertEquals("", getUsername(mSettings, DoStuff));
		assertEquals("", getUniqueId(mSettings, DoStuff));
	}
	
	@Test
	public void leavingTheFormKeepsTheUsernameAndCancelsTheSignIn() throws Exception
	{
		ActivityController<SocialLoginActivity> controller = start(DoStuff);
		SocialLoginFragment form = (SocialLoginFragment)shown(controller.get());
		form.mControls[0].setValue("alice");
		// Pausing saves the typed username and resuming restores it over the cleared field.
		controller.pause();
		form.mControls[0].setValue("");
		controller.resume();
		assertEquals("alice", form.mControls[0].getValue(0));
		
		SocialLoginAuthTask task = submit(form, "alice", "secret");
		// The task has finished in the background, but its result is still queued on the main
		// looper.
		task.get(10, TimeUnit.SECONDS);
		controller.get().finish();
		// Pausing a finishing activity cancels the task, so the queued result goes to onCancelled
		// instead of onPostExecute, and the success is reported as a toast rather than a dialog.
		controller.pause();
		assertTrue(task.isCancelled());
		assertFalse(form.mProgressDialog.isShowing());
		idle();
		assertEquals(SUCCESS_MESSAGE, ShadowToast.getTextOfLatestToast());
	}
	
	@Test
	public void skinSettingsAndArtAreUsed()
	{
		// The account name key is SocialLoginAccountName_ plus the API name; ButtonTextColor is
		// stored without '#' to exercise that path.
		mSettings.edit().putString("SocialLoginAccountName_DoStuff", "Rally Club").putString("DetailTitleTextColor", "#ff0000ff")
			.putString("SocialLoginSubmitButtonText", "Go").putString("ButtonTextColor", "ff00ff00").commit();
		View view = ((SocialLoginFragment)shown(start(DoStuff).get())).getView();
		
		assertEquals("Rally Club", text(view, R.id.sl_title));
		assertEquals(Color.BLUE, ((TextView)view.findViewById(R.id.sl_title)).getCurrentTextColor());
		assertEquals("Go", text(view, R.id.sl_submit_button_text));
		assertEquals(Color.GREEN, ((TextView)view.findViewById(R.id.sl_submit_button_text)).getCurrentTextColor());
		// The cast fails unless the submit button shows a BitmapDrawable, and its width is checked
		// against the expected art.
		assertEquals(120, ((BitmapDrawable)((ImageView)view.findViewById(R.id.sl_submit_button)).getDrawable()).getBitmap().getWidth());
	}
}
