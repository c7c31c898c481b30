// Stand-in for the Millennial Media ads SDK, which no registry serves: an ad request's targeting
// details, of which the app sets none.
package com.millennialmedia.android;

public class MMRequest {
}
