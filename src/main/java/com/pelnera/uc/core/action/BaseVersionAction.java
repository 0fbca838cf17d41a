/*
 * Abstract contract for an action that reports a platform version string.
 */
package com.pelnera.uc.core.action;

import com.pelnera.uc.core.intenal.AndroidReference;

public abstract class BaseVersionAction implements AndroidReference {
    public abstract String getPlatformVersion();
}
