// Stand-in for Facebook Audience Network's banner AdView (not rebuilt): a real, empty view. There is
// no ad server here, so a load fills nothing and the banner stays empty.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {
    public AdView(Context context, String placementId, AdSize adSize) { super(context); }

    public void loadAd() {}

    public void destroy() {}
}
