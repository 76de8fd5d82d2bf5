// Stand-in for Google Mobile Ads' NativeAppInstallAd (not rebuilt).
package com.google.android.gms.ads.formats;

public abstract class NativeAppInstallAd extends NativeAd {
    public abstract String getPrice();
    public abstract String getStore();
    public abstract Double getStarRating();

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
