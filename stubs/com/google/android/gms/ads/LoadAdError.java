// Stand-in for the ads SDK, which is not served here.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
