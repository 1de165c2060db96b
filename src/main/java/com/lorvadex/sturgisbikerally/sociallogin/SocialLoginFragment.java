/*
 * Shows a username and password form for the activity's social account, runs an authentication
 * task and reports the result in dialogs. onAttach takes the host activity as
 * ISocialLoginActivity, and onActivityCreated builds the title, the two input controls and the
 * submit button. onResume refills the username from preferences and onPause stops any running task
 * and saves the username. A valid submission shows a progress dialog and starts a task from
 * SocialLoginTaskFactory for the activity's API type with the username and password. The task
 * reports back through onAuthSuccess, onAuthError or onCancelAuth, and a success dialog marks the
 * activity logged in once it is dismissed.
 */
package com.lorvadex.sturgisbikerally.sociallogin;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvadex.sturgisbikerally.EventApplication;
import com.lorvadex.sturgisbikerally.R;
import com.lorvadex.sturgisbikerally.controllers.BaseCustomDialogControl;
import com.lorvadex.sturgisbikerally.enums.DataType;
import com.lorvadex.sturgisbikerally.fragments.BaseFragment;
import com.lorvadex.sturgisbikerally.util.ColorUtils;
import com.lorvadex.sturgisbikerally.util.SeedPreferences;
import com.lorvadex.sturgisbikerally.util.SeedUtils;
import com.lorvadex.sturgisbikerally.views.FormElementControl;
import com.lorvadex.sturgisbikerally.views.FormElementSingleText;
import com.lorvadex.sturgisbikerally.views.GenericImageViewButton;

/**
 * Acts as the task's listener, so every result callback arrives on this fragment and relies on the
 * views built in onActivityCreated.
 */
public class SocialLoginFragment extends BaseFragment implements SocialLoginAuthTask.SocialLoginAuthListener
{
	/**
	 * Only the username is kept under this key; the password field is never written to
	 * preferences.
	 */
	public static final String PREF_KEY_USERNAME_SAVED_STATE = "com.lorvadex.sturgisbikerally.socialloginfragment.username_state";
	public static final String SUBMIT_MESSAGE = "Authenticating...";
	public static final String DIALOG_NO_CONNECTION_TITLE = "No Connection";
	public static final String DIALOG_NO_CONNECTION_MESSAGE = "Sorry, you don't have any connection.  Please try again later.";
	
	/**
	 * Created on the first showProgress call and reused for later submissions.
	 */
	protected ProgressDialog mProgressDialog;
	/**
	 * Null when no submission is running; cancelSubmitTask clears it.
	 */
	protected SocialLoginAuthTask mSubmitTask;
	/**
	 * Index 0 is the username and index 1 the password; onResume, onPause and onSubmitForm all
	 * read by these positions.
	 */
	protected FormElementControl[] mControls;
	/**
	 * Built once per activity creation, because it needs the account name from the activity.
	 */
	protected String mSuccessfulSubmitMessage;
	protected ISocialLoginActivity mActivityCallbacks;
	protected GenericImageViewButton mSubmitButton;
	
	public SocialLoginFragment()
	{
		setLayoutID(R.layout.social_login_fragment);
	}
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		
		try
		{
			// Fails at attach time with a clear message, so the later calls on mActivityCallbacks
			// need no checks.
			mActivityCallbacks = (ISocialLoginActivity)activity;
		}
		catch (ClassCastException e)
		{
			throw new ClassCastException(activity.toString() + " must implement ISocialLoginActivity");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(getLayoutID(), container, false);
        setRootView(root);
        return root;
    }	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		String unformattedSuccessString = getSettings().getString("SocialLoginSuccessMessage", getString(R.string.sl_successful_submit_message));
		// The setting is a format string and the account name fills its first placeholder; for
		// example "Welcome to %s" with account name "Club" gives "Welcome to Club".
		mSuccessfulSubmitMessage = String.format(unformattedSuccessString, mActivityCallbacks.getSocialAccountName());
		
		addTitleToLayout();
		// Creates mControls, which onResume and onPause index; onActivityCreated runs before
		// onResume in the fragment lifecycle.
		addControlsToLayout();
		addSubmitButtonToLayout();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		//Restore the username value from prefs.
		try
		{
			// With no saved value the field is set to an empty string; any exception is printed
			// and the resume goes on.
			mControls[0].setValue(getSettings().getString(PREF_KEY_USERNAME_SAVED_STATE, ""));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void onPause()
	{
		// Stops a running task first, so it does not report into a paused fragment, and re-enables
		// the submit button.
		cancelSubmitTask(); //Will also call hideProgress()
		
		//Save the username value to prefs.
		getSettings().edit().putString(PREF_KEY_USERNAME_SAVED_STATE, (String)mControls[0].getValue(0)).commit();
		
		super.onPause();
	}
	
	protected void addTitleToLayout()
	{
		TextView textView = (TextView)getView().findViewById(R.id.sl_title);
		textView.setText(mActivityCallbacks.getSocialAccountName());
		textView.setTextColor(ColorUtils.parseColorSetting(getSettings().getString("DetailTitleTextColor", "#ff000000")));
	}
	
	protected void addControlsToLayout()
	{
		getView().findViewById(R.id.sl_input_field_border).setBackgroundColor(ColorUtils.parseColorSetting(getSettings().getString("DetailContainerBorderColor", "#ff474747")));
		LinearLayout inputFieldLayout = (LinearLayout)getView().findViewById(R.id.sl_input_field_layout);
		inputFieldLayout.setBackgroundColor(ColorUtils.parseColorSetting(getSettings().getString("DetailContainerBackgroundColor", "#ffffffff")));
		
		String topLabel = getSettings().getString("SocialLoginTopInputLabel", getString(R.string.sl_top_input_label));
		String bottomLabel = getSettings().getString("SocialLoginBottomInputLabel", getString(R.string.sl_bottom_input_label));
	
		// The password control adds TYPE_TEXT_VARIATION_PASSWORD so its input is masked; both use
		// plain text input otherwise.
		mControls = new FormElementControl[]
		{			
			new FormElementSingleText(getActivity(), getSettings(), topLabel, true, InputType.TYPE_CLASS_TEXT), //username
			new FormElementSingleText(getActivity(), getSettings(), bottomLabel, true, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD) //password
		};
	
		for (FormElementControl control : mControls)
		{
			inputFieldLayout.addView(control);
		}
	}
	
	protected void addSubmitButtonToLayout()
	{
		TextView submitButtonText = (TextView)getView().findViewById(R.id.sl_submit_button_text);
	    submitButtonText.setText(getSettings().getString("SocialLoginSubmitButtonText", getString(R.string.sl_submit_button_text)));
	    submitButtonText.setTextColor(ColorUtils.parseColorSetting(getSettings().getString("ButtonTextColor", "ff000000")));
		
		mSubmitButton = (GenericImageViewButton)getView().findViewById(R.id.sl_submit_button);
	    mSubmitButton.setEnabled(true);
	    // The skin path is a format string whose placeholder takes the image file name.
	    mSubmitButton.setImageDrawable(new BitmapDrawable(getResources(), String.format(getSkinPath(),"button.png")));
	    mSubmitButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onSubmitForm();
			}
		});	
	}
	
	protected void onSubmitForm()
	{
		// Starts valid and is cleared by any failing control; firstInvalidPosition stays -1 until
		// the first failure.
		boolean formValidated = true;
		int firstInvalidPosition = -1;
		
		for (int i = 0; i < mControls.length; i++)
		{
			// validate runs before the && on the next line, so every control is checked even after
			// one fails.
			boolean controlValidated = mControls[i].validate();
			
			formValidated = formValidated && controlValidated;
			
			// Keeps only the first failure; for example, a valid username and an empty password
			// give position 1, so the password field gets focus.
			if (!controlValidated && firstInvalidPosition < 0) firstInvalidPosition = i;
		}
		
		if (formValidated == false)
		{
			mControls[firstInvalidPosition].giveInputFocus();
		}
		else
		{
			// Disables the submit button, so a second tap cannot start another task while this one
			// runs.
			showProgress();
			String username = (String)(mControls[0].getValue(0));
			String password = (String)(mControls[1].getValue(0));
			// The concrete task depends on the activity's API type and replaces any earlier task
			// reference.
			mSubmitTask = SocialLoginTaskFactory.getAuthTask(getSettings(), mActivityCallbacks.getApiType(), this);
			// Credentials go to the task in the fixed order username, password.
			mSubmitTask.execute(new String[] {username, password});
		}
	}
	
	public void showProgress()
	{
		mSubmitButton.setEnabled(false);
		
		if (mProgressDialog == null)
		{
			mProgressDialog = new ProgressDialog(getActivity());
			mProgressDialog.setMessage(SUBMIT_MESSAGE);
			mProgressDialog.setCancelable(true);
			mProgressDialog.setIndeterminate(true);
		}
		
		// The isShowing check keeps a reused dialog from being shown twice.
		if (mProgressDialog.isShowing() == false) mProgressDialog.show();
	}
	
	public void hideProgress()
	{
		// Works even if showProgress was never called, since the dialog is checked for null.
		if(mProgressDialog != null && mProgressDialog.isShowing()) mProgressDialog.dismiss();
		mSubmitButton.setEnabled(true);
	}	
	
	public void cancelSubmitTask()
	{
		if (mSubmitTask != null)
		{
			// cancel(true) asks the task to stop and lets it interrupt its running thread;
			// clearing the field makes later calls only hide progress.
			mSubmitTask.cancel(true);
			mSubmitTask = null;
		}
		
		hideProgress();
	}
	
	@Override
	public void onCancelAuth(boolean success)
	{
		//If it fails we return to the same view.  If it succeeds we show the success message.
		
		if (getActivity() != null && getActivity().isFinishing() == false)
		{
			if (success)
				onAuthSuccess();
			else
				hideProgress();
		}
		else if (success)
		{
			// With no usable activity, success is still reported as a toast on the application
			// context; a failure in that state is dropped.
			Toast.makeText(EventApplication.getContext(), mSuccessfulSubmitMessage, Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void onAuthSuccess()
	{
		hideProgress();
		String title = getSettings().getString("SocialLoginSuccessTitle", getString(R.string.sl_successful_submit_title));
		Dialog dialog = new SimpleMessageDialog(getActivity(), null, getSettings(), getSkin(), title, mSuccessfulSubmitMessage);
		// The activity is told about the login only after the user closes the success message.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				mActivityCallbacks.setLoggedIn(true);
			}
		});
		dialog.show();
		}
	
	@Override
	public void onAuthError()
	{	
		hideProgress();
		
		// Without a network connection the user gets a fixed message and the activity closes when
		// it is dismissed.
		if (!SeedUtils.isConnected(getActivity()))
		{
			Dialog dialog = new SimpleMessageDialog(getActivity(), null, getSettings(), getSkin(), DIALOG_NO_CONNECTION_TITLE, DIALOG_NO_CONNECTION_MESSAGE);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
			{
				@Override
				public void onDismiss(DialogInterface dialog)
				{
					getActivity().finish();
				}
			});
			dialog.show();
		}
		else
		{
			// With a connection, the configurable failure message is shown and the form stays open
			// for another try.
			String title = getSettings().getString("SocialLoginFailedTitle", getString(R.string.sl_failed_submit_title));
			String message = getSettings().getString("SocialLoginFailedMessage", getString(R.string.sl_failed_submit_message));
			new SimpleMessageDialog(getActivity(), null, getSettings(), getSkin(), title, message).show();
		}
	}
	
	/**
	 * Inflates a message layout into the base dialog's body and wires an okay button that
	 * dismisses it, which fires any dismiss listener the caller set.
	 */
	public static class SimpleMessageDialog extends BaseCustomDialogControl
	{
		public SimpleMessageDialog(Context context, DataType type, SeedPreferences settings,  String skinPath, String titleName, String message)
	    {
	        super(context, type, settings, skinPath, titleName);
	        
	        RelativeLayout bodyView = (RelativeLayout)findViewById(R.id.body);
	        LayoutInflater.from(context).inflate(R.layout.message_dialog, bodyView, true);
	        
	        TextView messageView = (TextView)bodyView.findViewById(R.id.message_dialog_text);
	        messageView.setText(message);
	        
	        TextView okayButtonText = (TextView)bodyView.findViewById(R.id.message_dialog_okay_text);
	        okayButtonText.setTextColor(ColorUtils.parseColorSetting(settings.getString("ButtonTextColor", "ff000000")));
	        
			GenericImageViewButton okayButton = (GenericImageViewButton)bodyView.findViewById(R.id.message_dialog_okay_button);
			// mSkinPath comes from the base class and is formatted with the image file name, as in
			// the fragment.
			okayButton.setImageDrawable(new BitmapDrawable(context.getResources(), String.format(mSkinPath,"button.png")));
	        okayButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dismiss();
				}
			});
	    }
	}	
}
