package com.lorvadex.sturgisbikerally.fragments;

import android.app.Fragment;
import android.content.Context;
import android.view.View;

import com.lorvadex.sturgisbikerally.util.SeedPreferences;

import java.io.File;

/**
 * Base of the app's screens: the layout to inflate, the inflated root, the settings and the skin
 * folder.
 */
public class BaseFragment extends Fragment
{
	public static final String SKIN_FOLDER = "skin";
	
	protected int mLayoutID;
	protected View mRootView;
	
	/**
	 * The skin folder's path as a format pattern; a skin file's name fills its %1$s.
	 */
	public static String getSkinPath(Context context)
	{
		return new File(context.getFilesDir(), SKIN_FOLDER).getPath() + "/%1$s";
	}
	
	public void setLayoutID(int layoutID)
	{
		mLayoutID = layoutID;
	}
	
	public int getLayoutID()
	{
		return mLayoutID;
	}
	
	public void setRootView(View rootView)
	{
		mRootView = rootView;
	}
	
	public SeedPreferences getSettings()
	{
		return new SeedPreferences(getActivity());
	}
	
	public String getSkinPath()
	{
		return getSkinPath(getActivity());
	}
	
	public String getSkin()
	{
		return getSkinPath();
	}
}
