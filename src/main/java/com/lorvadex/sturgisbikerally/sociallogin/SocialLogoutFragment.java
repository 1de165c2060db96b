/*
 * Shows the signed-in account and username with a sign-out button for the host activity's social
 * API. onAttach takes the activity as ISocialLoginActivity, and onActivityCreated fills the title,
 * the two texts and the button. Pressing the button clears the stored login state through
 * SocialLoginManager.logOut and then tells the activity it is logged out.
 */
package com.lorvadex.sturgisbikerally.sociallogin;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvadex.sturgisbikerally.R;
import com.lorvadex.sturgisbikerally.fragments.BaseFragment;
import com.lorvadex.sturgisbikerally.util.ColorUtils;
import com.lorvadex.sturgisbikerally.views.GenericImageViewButton;

public class SocialLogoutFragment extends BaseFragment
{
	/**
	 * Set in onAttach, before onActivityCreated reads the account name and API type from it.
	 */
	protected ISocialLoginActivity mActivityCallbacks;
	
	public SocialLogoutFragment()
	{
		setLayoutID(R.layout.social_logout_fragment);
	}
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		
		try
		{
			// Fails at attach time if the host activity cannot supply the account name, API type
			// and login callback.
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
		
		addTitleToLayout();
		addTextsToLayout();
		addSignoutButtonToLayout();
	}
	
	protected void addTitleToLayout()
	{
		TextView textView = (TextView)getView().findViewById(R.id.sl_title);
		textView.setText(mActivityCallbacks.getSocialAccountName());
		textView.setTextColor(ColorUtils.parseColorSetting(getSettings().getString("DetailTitleTextColor", "#ff000000")));
	}
	
	protected void addTextsToLayout()
	{
		// The border and background colors come from the same settings keys and defaults as the
		// login form.
		getView().findViewById(R.id.sl_text_field_border).setBackgroundColor(ColorUtils.parseColorSetting(getSettings().getString("DetailContainerBorderColor", "#ff474747")));
		LinearLayout textFieldLayout = (LinearLayout)getView().findViewById(R.id.sl_text_field_layout);
		textFieldLayout.setBackgroundColor(ColorUtils.parseColorSetting(getSettings().getString("DetailContainerBackgroundColor", "#ffffffff")));
		
		TextView topText = (TextView)textFieldLayout.findViewById(R.id.sl_username_intro_text);
		// The intro text falls back to a string resource when the setting is absent.
		topText.setText(getSettings().getString("SocialLoginSignoutIntro", getString(R.string.sl_signout_username_intro)));
		topText.setTextColor(ColorUtils.parseColorSetting(getSettings().getString("DetailTextColor", "#ff000000")));
		
		TextView bottomText = (TextView)textFieldLayout.findViewById(R.id.sl_username_text);
		// Shows the username stored for this API, or "unknown user" if none was ever saved.
		bottomText.setText(SocialLoginManager.getUsername(getSettings(), mActivityCallbacks.getApiType()));
		bottomText.setTextColor(ColorUtils.parseColorSetting(getSettings().getString("DetailTextColor", "#ff000000")));
	}
	
	protected void addSignoutButtonToLayout()
	{
		TextView submitButtonText = (TextView)getView().findViewById(R.id.sl_signout_button_text);
		submitButtonText.setText(getSettings().getString("SocialLoginSignoutButtonText", getString(R.string.sl_signout_button_text)));
		// The button text and image follow the same settings and skin path as the login screen's
		// submit button.
		submitButtonText.setTextColor(ColorUtils.parseColorSetting(getSettings().getString("ButtonTextColor", "ff000000")));
		
		GenericImageViewButton signoutButton = (GenericImageViewButton)getView().findViewById(R.id.sl_signout_button);
		signoutButton.setImageDrawable(new BitmapDrawable(getResources(), String.format(getSkinPath(),"button.png")));
		signoutButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onSignoutPressed();
			}
		});
	}
	
	protected void onSignoutPressed()
	{
		// Stored state is cleared first, so it is already logged out in preferences when the
		// activity is notified on the next line.
		SocialLoginManager.logOut(getSettings(), mActivityCallbacks.getApiType());
		mActivityCallbacks.setLoggedIn(false);
	}
}
