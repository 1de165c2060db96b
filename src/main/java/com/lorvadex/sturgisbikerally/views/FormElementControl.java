package com.lorvadex.sturgisbikerally.views;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * One element of a form. getValue takes the index of the value for elements that hold several.
 */
public abstract class FormElementControl extends LinearLayout
{
	public FormElementControl(Context context)
	{
		super(context);
	}
	
	public abstract void setValue(Object value);
	
	public abstract Object getValue(int index);
	
	public abstract boolean validate();
	
	public abstract void giveInputFocus();
}
