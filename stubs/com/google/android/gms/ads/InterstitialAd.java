// Stand-in for Google Mobile Ads' InterstitialAd (not rebuilt): no ad server here, so every load
// ends on the main looper in onAdFailedToLoad and isLoaded stays false.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {}

    public String getAdUnitId() { return adUnitId; }
    public void setAdUnitId(String id) { adUnitId = id; }
    public AdListener getAdListener() { return adListener; }
    public void setAdListener(AdListener listener) { adListener = listener; }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        });
    }

    public boolean isLoaded() { return false; }

    public void show() {}
}
