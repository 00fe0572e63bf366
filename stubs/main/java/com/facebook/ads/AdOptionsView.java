// Stand-in for Facebook Audience Network (served, but it loads a .dex at run time, which the JVM cannot): ads never fill.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdOptionsView extends View {

    public AdOptionsView(Context context, NativeBannerAd ad, NativeAdLayout layout) {
        super(context);
    }
}
