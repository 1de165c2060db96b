package com.lorvadex.sturgisbikerally.enums;

/**
 * The kind of data a dialog shows. The sign-in dialogs show none and pass null.
 */
public enum DataType
{
}
