/*
 * Login methods; UserModel saves the ordinal, so keep this order.
 */
package com.pelnera.uc.core.enumItem;

public enum LoginType {
	NONE,//0
	PELNERA,//1
	FACEBOOK,//2
	TWITTER,//3
	GOOGLE,//4
	GUEST,//5
}
