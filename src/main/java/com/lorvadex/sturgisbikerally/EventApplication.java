package com.lorvadex.sturgisbikerally;

import android.app.Application;
import android.content.Context;

import com.lorvadex.sturgisbikerally.fragments.BaseFragment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * The app's Application. It hands out its context to code that has none of its own, and at start it
 * puts the shipped skin art into the skin folder when it is not there yet.
 */
public class EventApplication extends Application
{
	protected static Context mContext;
	
	public static Context getContext()
	{
		return mContext;
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		mContext = getApplicationContext();
		
		File button = new File(String.format(BaseFragment.getSkinPath(this), "button.png"));
		if (!button.exists())
		{
			try (InputStream in = getAssets().open("button.png"))
			{
				button.getParentFile().mkdirs();
				Files.copy(in, button.toPath());
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}
}
