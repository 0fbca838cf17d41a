/*
 * Holds the meta-data key name used to look up the channel.
 */
package com.pelnera.uc.core.util;

public class ConstMetaKey {

    public static final String CHANNEL = "channel";
}
