// Stand-in for Google Mobile Ads' NativeContentAd (not rebuilt).
package com.google.android.gms.ads.formats;

public abstract class NativeContentAd extends NativeAd {
    public abstract String getAdvertiser();
    public abstract Image getLogo();

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
