/*
 * Language choices; each constant's ordinal is noted beside it.
 */
package com.pelnera.uc.core.enumItem;

public enum LanguageType {
	US,//0
	JP,//1
	CN,//2
}
