/*
 * Builds a dialog with no window title from the custom_dialog layout and sets the given title
 * text; it keeps the skin folder path for subclasses and does not use the type or settings
 * arguments.
 */
package com.lorvadex.sturgisbikerally.controllers;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.lorvadex.sturgisbikerally.R;
import com.lorvadex.sturgisbikerally.enums.DataType;
import com.lorvadex.sturgisbikerally.util.SeedPreferences;

/**
 * Skinned dialog: a title over the RelativeLayout @id/body, which subclasses fill.
 */
public class BaseCustomDialogControl extends Dialog
{
	protected String mSkinPath;
	
	public BaseCustomDialogControl(Context context, DataType type, SeedPreferences settings, String skinPath, String titleName)
	{
		super(context);
		mSkinPath = skinPath;
		
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_dialog);
		((TextView)findViewById(R.id.dialog_title)).setText(titleName);
	}
}
