package com.lorvadex.sturgisbikerally.sociallogin;

/**
 * The social APIs that can be signed in to. The constant names are part of stored preference keys.
 */
public enum SocialLoginApiType
{
	DoStuff,
	Foursquare
}
