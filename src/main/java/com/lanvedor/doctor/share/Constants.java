/*
 * Holds one shared constant: the app id used for sharing.
 */
package com.lanvedor.doctor.share;

public interface Constants {
	public static final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";
}
