package sticker.whatsapp.AddUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import sticker.whatsapp.GlobalClass;
import sticker.whatsapp.Webact;

/**
 * One interstitial kept ready for the next screen change. AdShowQue always ends with the target
 * screen open: behind a loaded interstitial (opened when it is dismissed), or under the house ad
 * (Webact) when the splash's ad settings switch the inner ad on, or directly.
 */
public class InterstitialAds {

    /**
     * True while an interstitial is on screen; callers then open their screen directly.
     */
    public static boolean AdLoadedFlag = false;

    private static InterstitialAd interstitialAd;
    private static Activity pendingActivity;
    private static Class<?> pendingScreen;

    public static void AdRequestQue(Context context) {
        interstitialAd = new InterstitialAd(context, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        final Context appContext = context.getApplicationContext();
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                AdLoadedFlag = true;
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                AdLoadedFlag = false;
                pendingActivity.startActivity(new Intent(pendingActivity, pendingScreen));
                AdRequestQue(appContext);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        interstitialAd.loadAd();
    }

    public static void AdShowQue(Context context, Activity activity, Class<?> screen, String tag) {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            pendingActivity = activity;
            pendingScreen = screen;
            interstitialAd.show();
            return;
        }
        activity.startActivity(new Intent(activity, screen));
        GlobalClass globalVariable = (GlobalClass) context.getApplicationContext();
        if ("1".equals(globalVariable.getall_ad_status()) && "1".equals(globalVariable.getfull_inner_ad_stat())) {
            activity.startActivity(new Intent(activity, Webact.class).putExtra("proid", "1"));
        }
    }
}
