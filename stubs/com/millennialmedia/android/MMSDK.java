// Stand-in for the Millennial Media ads SDK, which no registry serves.
package com.millennialmedia.android;

public class MMSDK {
	/** A view id that clashes with none of the app's (R's 0x7f... ids, MainActivity's 0x12345x). */
	private static final int DEFAULT_AD_ID = 0x4d4d;

	public static int getDefaultAdId() {
		return DEFAULT_AD_ID;
	}
}
