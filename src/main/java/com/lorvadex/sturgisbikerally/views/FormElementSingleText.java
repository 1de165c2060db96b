/*
 * Stacks a label, coloured from the DetailTextColor setting or opaque black when that is unset,
 * above one EditText, and passes the form element calls through to that field; validation only
 * checks that a required field is not empty.
 */
package com.lorvadex.sturgisbikerally.views;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvadex.sturgisbikerally.util.ColorUtils;
import com.lorvadex.sturgisbikerally.util.SeedPreferences;

/**
 * A label over one text field of the given input type.
 */
public class FormElementSingleText extends FormElementControl
{
	public static final String REQUIRED_MESSAGE = "Required";
	
	protected boolean mRequired;
	protected EditText mEditText;
	
	public FormElementSingleText(Context context, SeedPreferences settings, String label, boolean required, int inputType)
	{
		super(context);
		setOrientation(VERTICAL);
		mRequired = required;
		
		TextView labelView = new TextView(context);
		labelView.setText(label);
		// The colour may be stored with or without '#'; a value Color.parseColor cannot read makes
		// this constructor throw IllegalArgumentException.
		labelView.setTextColor(ColorUtils.parseColorSetting(settings.getString("DetailTextColor", "#ff000000")));
		addView(labelView);
		
		mEditText = new EditText(context);
		mEditText.setInputType(inputType);
		addView(mEditText);
	}
	
	@Override
	public void setValue(Object value)
	{
		// The value must be a String, or the cast throws ClassCastException.
		mEditText.setText((String)value);
	}
	
	@Override
	public Object getValue(int index)
	{
		// The index is ignored because this element holds one value.
		return mEditText.getText().toString();
	}
	
	/**
	 * An empty required field is marked with an error and fails.
	 */
	@Override
	public boolean validate()
	{
		// Only zero length fails, so a field holding just spaces passes.
		if (mRequired && mEditText.getText().length() == 0)
		{
			mEditText.setError(REQUIRED_MESSAGE);
			return false;
		}
		
		return true;
	}
	
	@Override
	public void giveInputFocus()
	{
		mEditText.requestFocus();
	}
}
