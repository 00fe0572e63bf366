// Stand-in for Google Mobile Ads' AdView (the SDK is not served here): a plain view whose ads never fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Nothing is requested: the banner stays empty. */
    public void loadAd(AdRequest request) {
    }
}
