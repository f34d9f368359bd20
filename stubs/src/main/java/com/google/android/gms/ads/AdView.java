/*
 * Stand-in for com.google.android.gms.ads.AdView of the Google Mobile Ads SDK. The served
 * play-services-ads-lite 19.0.1 has an AdView, but it is final and its loadAd takes only its own
 * AdRequest, which is final too, so it cannot take the app's AdManagerAdRequest (a 20.0.0 class, see
 * admanager.AdManagerAdRequest). This one replaces it (the build must drop the served
 * com/google/android/gms/ads/AdView.class): a plain, empty FrameLayout that accepts the request and
 * shows nothing. No ad network is reached; the ads: attributes of the layouts are ignored.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

public final class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdManagerAdRequest adRequest) {
        if (adRequest == null) {
            throw new NullPointerException("adRequest");
        }
    }
}
