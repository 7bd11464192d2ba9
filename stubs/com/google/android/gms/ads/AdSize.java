// Stand-in for the ad network's AdSize: the ad network is not rebuilt here. Only the size that
// MainActivity asks for is given.
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {}
}
