/*
 * Single-method interface; onRelease takes nothing and returns nothing.
 */
package com.pelnera.uc.core.intenal;

public interface AndroidReference {
	void onRelease();
}
