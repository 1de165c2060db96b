package com.lorvadex.sturgisbikerally.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image used as a button. A disabled button is drawn faded.
 */
public class GenericImageViewButton extends ImageView
{
	public static final float DISABLED_ALPHA = 0.4f;
	
	public GenericImageViewButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		setAlpha(enabled ? 1f : DISABLED_ALPHA);
	}
}
