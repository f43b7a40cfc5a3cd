// Stand-in for the Google Mobile Ads listener: no ad service can be had here.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() { }

	public void onAdLoaded() { }

	public void onAdLeftApplication() { }

	public void onAdFailedToLoad(int errorCode) { }
}
