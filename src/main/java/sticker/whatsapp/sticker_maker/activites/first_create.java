/*
 * Shows the user's own sticker packs in a vertical list and opens Choose_image when the create
 * button is tapped, with a banner ad and a native banner ad around them. The pack names come from
 * fetch_pack_names, which reads the app's stickers_asset folder and drops names held in
 * explore.pack_names. The list is rebuilt with a fresh pack_list_adapter in onCreateView, onResume
 * and setUserVisibleHint, so packs made in Choose_image appear when the user returns. The native
 * banner is only drawn from its listener once the ad has loaded.
 */
package sticker.whatsapp.sticker_maker.activites;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import sticker.example.rate_lib.AppRater;
import sticker.whatsapp.AddUtils.ConnectionDetector;
import sticker.whatsapp.AddUtils.InterstitialAds;
import sticker.whatsapp.R;
import sticker.whatsapp.explore;
import sticker.whatsapp.sticker_maker.pack_list_adapters.pack_list_adapter;

public class first_create extends Fragment {

    Button Create_pack;
    RecyclerView rv_pack_list;
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout adViewn;
    private AdView mAdView;
    /**
     * Names of the packs to list. fetch_pack_names assigns a new list on each call, so an existing
     * adapter would still hold the old list, which is why every refresh also builds a new adapter.
     */
    List<String> created_packs;
    public ConnectionDetector connection;
    public Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The activity is handed to InterstitialAds.AdShowQue in the click handler. The
        // cast assumes the fragment is attached to an Activity.
        activity = (Activity) getContext();
        connection = new ConnectionDetector(getContext());
        View view = inflater.inflate(R.layout.first_create, container, false);
        rv_pack_list = view.findViewById(R.id.rv_pack_list);
        // Must run before the adapter is built below, because the adapter reads created_packs.
        fetch_pack_names();
        mAdView = view.findViewById(R.id.adViewfirst);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The native banner loads asynchronously, and it is only rendered once onAdLoaded calls
        // inflateAd.
        nativeBannerAd = new NativeBannerAd(getContext(), "YOUR_FACEBOOK_PLACEMENT_ID");
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignore ads that are not the currently requested one
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Inflate Native Banner Ad into Container
                inflateAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }

            private void inflateAd(NativeBannerAd nativeBannerAd) {

                // Drops any views bound by an earlier inflate, so the ad is bound only to the
                // views registered at the end of this method.
                nativeBannerAd.unregisterView();

                // Add the Ad view into the ad container.
                nativeAdLayout = view.findViewById(R.id.native_banner_ad_container);
                LayoutInflater inflater = LayoutInflater.from(getContext());
                // Inflate the Ad view.
                adViewn = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unit, nativeAdLayout, false);
                // A new unit view is added on each call, so the container gains one child for each
                // load that reaches this method.
                nativeAdLayout.addView(adViewn);

                // Add the AdOptionsView
                RelativeLayout adChoicesContainer = adViewn.findViewById(R.id.ad_choices_container);
                // removeAllViews first, then insert at index 0, so the choices container ends up
                // holding only this options view.
                AdOptionsView adOptionsView = new AdOptionsView(getContext(), nativeBannerAd, nativeAdLayout);
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adOptionsView, 0);

                // Create native UI using the ad metadata.
                TextView nativeAdTitle = adViewn.findViewById(R.id.native_ad_title);
                TextView nativeAdSocialContext = adViewn.findViewById(R.id.native_ad_social_context);
                TextView sponsoredLabel = adViewn.findViewById(R.id.native_ad_sponsored_label);
                AdIconView nativeAdIconView = adViewn.findViewById(R.id.native_icon_view);
                Button nativeAdCallToAction = adViewn.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
                // INVISIBLE rather than GONE keeps the button's space in the layout when the ad
                // has no call to action.
                nativeAdCallToAction.setVisibility(
                        nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
                nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
                sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

                // Create a list of clickable views
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);

                // Register the Title and CTA button to listen for clicks.
                nativeBannerAd.registerViewForInteraction(
                        adViewn,
                        nativeAdIconView,
                        clickableViews);
            }

        };

        nativeBannerAd.setAdListener(nativeAdListener);

        // load the ad
        nativeBannerAd.loadAd();


        // The list is vertical and not reversed, so packs appear in the order listFiles returned
        // them in fetch_pack_names.
        rv_pack_list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
          pack_list_adapter adapter = new pack_list_adapter(getContext(), created_packs);
        rv_pack_list.setAdapter(adapter);
        Create_pack = view.findViewById(R.id.Create_pack);


        Create_pack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs on every tap, before any of the navigation branches below.
                AppRater.goes();

                // There are three paths. Online with AdLoadedFlag false goes through
                // InterstitialAds.AdShowQue, with Choose_image as the target and an empty string
                // argument. Online with the flag true, and offline, both start Choose_image
                // directly.
                if (connection.isConnectingToInternet()) {

                    if (!InterstitialAds.AdLoadedFlag) {

                        InterstitialAds.AdShowQue(getContext(),activity,Choose_image.class,"");

                    } else {

                        startActivity(new Intent(getContext(), Choose_image.class));
                    }
                }
                else {
                    startActivity(new Intent(getContext(), Choose_image.class));
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the folder so packs created while away show up. The adapter is rebuilt because
        // created_packs is now a different list object.
        fetch_pack_names();
        rv_pack_list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        pack_list_adapter adapter = new pack_list_adapter(getContext(), created_packs);
        rv_pack_list.setAdapter(adapter);
    }

    public void fetch_pack_names() {


        created_packs = new ArrayList<>();

        // listFiles returns null when the folder does not exist or cannot be read, and then
        // created_packs stays empty.
        String path = getContext().getFilesDir() + "/stickers_asset";
        File directory = new File(path);
        File[] files = directory.listFiles();

        if (files != null) {
            Log.d("Files", "Size: " + files.length);

            for (int i = 0; i < files.length; i++) {

                // Keeps every entry, file or folder, whose name is not in explore.pack_names. For
                // example, entries A and B with pack_names holding B give created_packs = [A].
                if (!explore.pack_names.contains(files[i].getName())) {
                    created_packs.add(files[i].getName());
                }
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // The pager may call this before the view exists; onResume builds the list then.
        if (visible && rv_pack_list != null) {

            fetch_pack_names();
            rv_pack_list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            pack_list_adapter adapter = new pack_list_adapter(getContext(), created_packs);
            rv_pack_list.setAdapter(adapter);
        }
    }
}
