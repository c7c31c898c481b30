// Stand-in for the Millennial Media ads SDK, which no registry serves: the ad that a
// RequestListener's callbacks receive.
package com.millennialmedia.android;

public interface MMAd {
}
