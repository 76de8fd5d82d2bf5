// Stand-in for Google Mobile Ads' UnifiedNativeAd (not rebuilt).
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd extends NativeAd {
    public abstract Double getStarRating();
    public abstract String getAdvertiser();
    public abstract void destroy();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
