// Stand-in for Google Mobile Ads' MobileAds (not rebuilt): nothing to initialise without an ad server.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {}

    public static void initialize(Context context, String applicationId) {}
}
