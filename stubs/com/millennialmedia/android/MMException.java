// Stand-in for the Millennial Media ads SDK, which no registry serves: why an ad request failed.
package com.millennialmedia.android;

public class MMException extends Exception {
	private final int code;

	public MMException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
