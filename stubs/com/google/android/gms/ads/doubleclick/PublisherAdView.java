// Stand-in for the ad network's PublisherAdView: the ad network is not rebuilt here. It is a plain,
// empty View that never shows an ad; it lists the calls the activity makes on it in calls.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdSize;

import java.util.ArrayList;
import java.util.List;

public class PublisherAdView extends View {
	public final List<String> calls = new ArrayList<String>();

	public PublisherAdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {}

	public void setAdSizes(AdSize... adSizes) {}

	/**
	 * Unlike the real view, loading here needs no ad unit ID or ad size set first.
	 */
	public void loadAd(PublisherAdRequest request) {
		calls.add("loadAd");
	}

	public void pause() {
		calls.add("pause");
	}

	public void resume() {
		calls.add("resume");
	}

	public void destroy() {
		calls.add("destroy");
	}
}
