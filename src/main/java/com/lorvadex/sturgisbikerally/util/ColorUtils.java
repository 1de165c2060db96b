package com.lorvadex.sturgisbikerally.util;

import android.graphics.Color;

public class ColorUtils
{
	/**
	 * Takes a colour setting as "#aarrggbb" or "#rrggbb", with or without the '#'.
	 */
	public static int parseColorSetting(String color)
	{
		return Color.parseColor(color.startsWith("#") ? color : "#" + color);
	}
}
