/*
 * Stand-in for com.google.android.gms.ads.admanager.AdManagerAdRequest of the Google Mobile Ads SDK.
 * That class came with play-services-ads 20.0.0; the served play-services-ads 19.0.1 lacks it, and
 * 20.x and later do not resolve here. A plain request with no targeting: its only use is
 * AdView.loadAd (the stand-in AdView beside it, since the served AdRequest is final and cannot be
 * extended). No ad network is reached.
 */
package com.google.android.gms.ads.admanager;

public final class AdManagerAdRequest {

    private AdManagerAdRequest() {
    }

    public static final class Builder {

        public Builder() {
        }

        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}
