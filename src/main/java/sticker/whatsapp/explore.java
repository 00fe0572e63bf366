/*
 * Builds the sticker explore screen: it inflates the layout, loads a banner ad, sets the action
 * bar title and starts two background loaders, GetStickers and GetBanner, whose JSON results come
 * back through onListLoaded. fetch_stickers parses sticker packs, saves them with Hawk, groups
 * them by category into static arrays and fills the vertical list. fetch_Banners parses banner
 * packs, fills the horizontal list and starts a Handler loop that scrolls it every five seconds;
 * onDestroyView stops that loop. The static fields (stickerPacks, path, the category lists,
 * pack_names) are shared with other classes and with the static SaveImage and SaveTryImage, which
 * write bitmaps under path. fetch_Banners reads the category list that fetch_stickers fills, so
 * what it sees depends on which response arrives first.
 */
package sticker.whatsapp;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.BaseColumns;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sticker.whatsapp.sticker_shopping.activities.get_All_Images;
import sticker.whatsapp.sticker_shopping.adapter.StickerAdapter_3;
import sticker.whatsapp.sticker_shopping.adapter.banner_adapter_json;
import sticker.whatsapp.sticker_shopping.parcebles.Banner_pack;
import sticker.whatsapp.sticker_shopping.parcebles.Sticker;
import sticker.whatsapp.sticker_shopping.parcebles.StickerModel;
import sticker.whatsapp.sticker_shopping.parcebles.StickerPack;
import sticker.whatsapp.sticker_shopping.parcebles.StickerPack_category;
import sticker.whatsapp.task.GetBanner;
import sticker.whatsapp.task.GetStickers;

public class explore extends Fragment implements GetStickers.Callbacks, GetBanner.Callbacks {
    /**
     * One entry per distinct category, index-aligned with strings_category_new and rebuilt on each
     * sticker load.
     */
    public static StickerPack_category[] stickerPacks_cate;
    /**
     * Holds the first four category entries; with fewer categories the trailing slots stay null,
     * e.g. two categories leave indices 2 and 3 null.
     */
    public static StickerPack_category[] stickerPacks_cate_baneer;
    /**
     * Requested together by getPermissions under request code 1.
     */
    private final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    public static final String EXTRA_STICKER_PACK_ID = "sticker_pack_id";
    public static final String EXTRA_STICKER_PACK_AUTHORITY = "sticker_pack_authority";
    public static final String EXTRA_STICKER_PACK_NAME = "sticker_pack_name";
    public static final String EXTRA_STICKERPACK = "stickerpack";

    private AdView mAdView;
    RecyclerView recyclerView, baneer_recycler;
    /**
     * Uses MainActivity's simple name, so log lines from this fragment carry that tag.
     */
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Scratch list reused for every pack; it is cleared at the end of each pack's iteration.
     */
    List<Sticker> mStickers;
    /**
     * Holds a single empty string and is shared by every Sticker built in fetch_stickers.
     */
    List<String> mEmojis;
    /**
     * Collects the raw image_file values of every sticker of every pack and is not cleared between
     * packs.
     */
    List<String> mDownloadFiles;
    ArrayList<Banner_pack> banner_packs = new ArrayList<>();
    /**
     * These character fields are joined into url10 and urljs11 during class initialization, so
     * they must stay declared above those two fields: static initializers run in textual order and
     * reject forward references by simple name.
     */
    private static String urlCharFirst = "h";
    private static String urlChar2 = ":";
    private static String urlChar3 = "a";
    private static String urlChar4 = "p";
    private static String urlChar5 = ".";
    private static String urlChar6 = "e";
    private static String urlChar7 = "l";
    private static String urlChar8 = "c";
    private static String urlChar9 = "m";
    private static String urlChar25 = "(";
    private static String urlChar26 = "1000";
    private static String urlChar27 = "1";
    private static String urlChar28 = ")";
    private static String urlChar10 = "/";
    private static String urlChar11 = "?";
    private static String urlChar12 = "&";
    private static String urlChar13 = "d";
    private static String urlChar14 = "k";
    private static String urlChar15 = "o";
    private static String urlChar16 = "y";
    private static String urlChar17 = "b";
    private static String urlChar18 = "n";
    private static String urlChar19 = "i";
    private static String urlChar20 = "s";
    private static String urlChar21 = "t";
    private static String urlChar22 = "e";
    private static String urlChar23 = "=";
    private static String urlChar24 = "r";
    private static String urlChar29 = "K";
    private static String urlChar30 = "A";
    private static String urlChar31 = "9";
    private static String urlChar32 = "w";
    private static String urlChar33 = "_";
    private static String urlChar34 = "j";
    private static String urlChar35 = "u";
    /**
     * Passed to GetBanner in onCreateView.
     */
    private static String url10 = urlCharFirst + urlChar21 + urlChar21 + urlChar4 + urlChar20 + urlChar2 + urlChar10 + urlChar10 + urlChar20 + urlChar21 + urlChar19 + urlChar8 + urlChar14 + urlChar6 + urlChar24 + urlChar20 + urlChar5 + urlChar19 + urlChar18 + urlChar21 + urlChar22 + urlChar17 + urlChar19 + urlChar7 + urlChar19 + urlChar21 + urlChar16 + urlChar5 + urlChar8 + urlChar15 + urlChar9 + urlChar10 + urlChar32 + urlCharFirst + urlChar3 + urlChar21 + urlChar20 + urlChar3 + urlChar4 + urlChar4 + urlChar33 + urlChar20 + urlChar21 + urlChar19 + urlChar8 + urlChar14 + urlChar6 + urlChar24 + urlChar20 + urlChar10 + urlChar13 + urlChar3 + urlChar21 + urlChar3 + urlChar10 + urlChar17 + urlChar3 + urlChar18 + urlChar18 + urlChar22 + urlChar24 + urlChar33 + urlChar13 + urlChar15 + urlChar8 + urlChar35 + urlChar9 + urlChar22 + urlChar18 + urlChar21 + urlChar5 + urlChar34 + urlChar20 + urlChar15 + urlChar18;
    /**
     * Passed to GetStickers in onCreateView.
     */
    private static String urljs11 = urlCharFirst + urlChar21 + urlChar21 + urlChar4 + urlChar20 + urlChar2 + urlChar10 + urlChar10 + urlChar20 + urlChar21 + urlChar19 + urlChar8 + urlChar14 + urlChar6 + urlChar24 + urlChar20 + urlChar5 + urlChar19 + urlChar18 + urlChar21 + urlChar22 + urlChar17 + urlChar19 + urlChar7 + urlChar19 + urlChar21 + urlChar16 + urlChar5 + urlChar8 + urlChar15 + urlChar9 + urlChar10 + urlChar32 + urlCharFirst + urlChar3 + urlChar21 + urlChar20 + urlChar3 + urlChar4 + urlChar4 + urlChar33 + urlChar20 + urlChar21 + urlChar19 + urlChar8 + urlChar14 + urlChar6 + urlChar24 + urlChar20 + urlChar10 + urlChar13 + urlChar3 + urlChar21 + urlChar3 + urlChar10 + urlChar13 + urlChar15 + urlChar8 + urlChar35 + urlChar9 + urlChar22 + urlChar18 + urlChar21 + urlChar5 + urlChar34 + urlChar20 + urlChar15 + urlChar18;
    StickerAdapter_3 adapter;
    /**
     * Set in onCreateView; string concatenation with a null path yields a folder named "null", so
     * the save methods depend on a view having been created first.
     */
    public static String path;
    String android_play_store_link;

    /**
     * Each successful sticker load appends every pack identifier; nothing in this class clears it.
     */
    public static List<String> pack_names = new ArrayList<>();
    String[] suggestions;

    ArrayList<StickerModel> stickerModels = new ArrayList<>();
    ArrayList<String> strings_category = new ArrayList<>();
    /**
     * Distinct categories in first-seen order, cleared in onCreateView and handed to both
     * adapters.
     */
    public static ArrayList<String> strings_category_new = new ArrayList<>();
    banner_adapter_json banner_adapter_json;
    final MatrixCursor cursor = new MatrixCursor(new String[]{BaseColumns._ID, "cityName"});
    /**
     * Recreated per view; fetch_stickers appends packs in JSON order, so index i matches the i-th
     * JSON pack.
     */
    public static ArrayList<StickerPack> stickerPacks;
    /**
     * Created only in fetch_Banners, so it is null until banners load, hence the null check in
     * onDestroyView.
     */
    Handler handler;


    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onResume() {
        super.onResume();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.explore, container, false);
        // Resetting these lists before the loaders start keeps a new view's results from being
        // appended to a previous view's data.
        stickerPacks=new ArrayList<StickerPack>();
        // A new view loads categories and banners afresh.
        strings_category.clear();
        strings_category_new.clear();
        banner_packs = new ArrayList<>();
        // Sticker files live under the app's internal files directory.
        path = getContext().getFilesDir() + "/stickers_asset";
        mStickers = new ArrayList<>();
        stickerModels =new ArrayList<>();
        mEmojis = new ArrayList<>();
        mDownloadFiles = new ArrayList<>();
        // Gives every sticker one empty emoji entry.
        mEmojis.add("");
        // Requests storage permissions only when write permission is not yet granted.
        getPermissions();

        this.mAdView = v.findViewById(R.id.adView);

        AdRequest adRequest =
                new AdRequest.Builder()
                        .build();


        // Start loading the ad in the background.
        this.mAdView.loadAd(adRequest);
        // Casting assumes the host activity is an AppCompatActivity with a support action bar; any
        // other host fails here.
        ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        // Tablets get an h3-sized title, other devices an h6.
        if (check_device.isTablet(getContext())) {
            actionBar.setTitle(Html.fromHtml("<font color='#ffffff'><h3>" + getString(R.string.WhatsApp_Stickers) + "</h3></font>"));
        }
        else {
            actionBar.setTitle(Html.fromHtml("<font color='#ffffff'><h6>" + getString(R.string.WhatsApp_Stickers) + "</h6></font>"));
        }

        recyclerView = v.findViewById(R.id.recyclerView);
        baneer_recycler = v.findViewById(R.id.baneer_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setNestedScrollingEnabled(false);
        baneer_recycler.setLayoutManager(linearLayoutManager);
        baneer_recycler.setNestedScrollingEnabled(false);
        // Both loaders run concurrently with no fixed completion order; each result returns
        // through onListLoaded.
        new GetStickers(getContext(), this, urljs11).execute();
        new GetBanner(getContext(), this, url10).execute();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the banner scroll loop that fetch_Banners started for this view.
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    /**
     * Writes the bitmap as WEBP at quality 90 to path/folder_name/imageName_main, replacing any
     * existing file. When main_length equals length (e.g. 5 and 5), the status is set to "sucess"
     * before this last file is written.
     */
    public static void SaveImage(Bitmap bitmap, String imageName_main, String folder_name, int main_length, int length) {
        String name = imageName_main;
        if (main_length == length) {
            get_All_Images.status = "sucess";
        }
        File sd2 = new File(path + "/" + folder_name);
        // The mkdirs result is ignored; if the folder cannot be made, opening the stream throws
        // and the catch drops it.
        sd2.mkdirs();


        File dest = new File(sd2, name);
        if (dest.exists()) {
            dest.delete();
        }

        try (FileOutputStream out = new FileOutputStream(dest)) {
            bitmap.compress(Bitmap.CompressFormat.WEBP, 90, out);
            out.flush();
            // Any failure is silently dropped; the stream is closed either way.
        } catch (Exception e) {
        }
    }
    /**
     * Writes a PNG copy into a "try" subfolder, swapping the extension, e.g. "cat.webp" becomes
     * "cat.png". A name without a dot gives lastIndexOf -1, and substring(-1) throws outside the
     * try block.
     */
    public static void SaveTryImage(Bitmap bitmap, String imageName_main, String folder_name) {
        File sd2 = new File(path + "/" + folder_name + "/try");
        sd2.mkdirs();
        imageName_main=   imageName_main.replace(imageName_main.substring(imageName_main.lastIndexOf(".")), ".png");

        File dest = new File(sd2, imageName_main);
        if (dest.exists()) {
            dest.delete();
        }

        try (FileOutputStream out = new FileOutputStream(dest)) {
            // PNG is lossless, so Android ignores the quality value 40 here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 40, out);
            out.flush();
        } catch (Exception e) {
        }
    }

    private void getPermissions() { //for sdcard and other permissions
        if ((ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), PERMISSIONS,
                    1);
        }
    }

    @Override
    public void onListLoaded(String result, boolean newlydownloaded, String type) {
        if (type.equalsIgnoreCase(Call_in.Stickers)) {
            fetch_stickers(result);
        }
        if (type.equalsIgnoreCase(Call_in.Banner)) {
            fetch_Banners(result);
        }
    }

    /**
     * Keeps the last path segment before any query. Example: "a/b/tray one.png?v=2" becomes "tray
     * one.png". A string without a slash does not match and comes back unchanged.
     */
    private static String getLastBitFromUrl(final String url) {
        return url.replaceFirst(".*/([^/?]+).*", "$1");
    }

    public void fetch_stickers(String string) {

        if (string != null) {
            try {
                // Any missing key throws a JSONException caught below; packs parsed before it stay
                // in stickerPacks, and the grouping after the catch still runs on them.
                JSONObject obj = new JSONObject(string);
                android_play_store_link =  obj.getString("android_play_link");
                // optJSONArray returns null when the key is absent, and the length call then
                // throws into the same catch.
                JSONArray m_jArry = obj.optJSONArray("stickerpacks");
                StickerPack stickerPack;
                Log.d(TAG, "onListLoaded: " + m_jArry.length());
                for (int i = 0; i < m_jArry.length(); i++) {
                    JSONObject jo_inside = m_jArry.getJSONObject(i);

                    Log.d(TAG, "onListLoaded: " + jo_inside.getString("name"));

                    String identifier = jo_inside.getString("identifier");
                    String name = jo_inside.getString("name");
                    String category = jo_inside.getString("category");
                    String publisher = jo_inside.getString("publisher");
                    String tray_image = jo_inside.getString("tray_image");
                    String publisher_emial = jo_inside.getString("publisher_emial");
                    String publisher_website = jo_inside.getString("publisher_website");
                    String privacy_policy = jo_inside.getString("privacy_policy");
                    String licence_aggrement_website = jo_inside.getString("licence_aggrement_website");

                    // Tray image becomes a bare file name with spaces turned to underscores, e.g.
                    // "tray one.png" becomes "tray_one.png".
                    tray_image =  getLastBitFromUrl(tray_image);
                    tray_image = tray_image.replace(" ","_");
                    stickerPacks.add(stickerPack = new StickerPack(identifier, name, category, publisher, tray_image, publisher_emial, publisher_website, privacy_policy, licence_aggrement_website));
                    JSONArray stickers = jo_inside.getJSONArray("stickers");
                    Log.d(TAG, "onListLoaded: " + stickers.length());
                    for (int j = 0; j < stickers.length(); j++) {
                        JSONObject jo_inside_jo_inside = stickers.getJSONObject(j);
                        // Local names use .webp, the format SaveImage writes, e.g. "a/b/s1.png"
                        // becomes "s1.webp"; mDownloadFiles keeps the unmodified value.
                        String image_file =  getLastBitFromUrl(jo_inside_jo_inside.getString("image_file"));
                        image_file = image_file.replace(".png",".webp");

                        mStickers.add(new Sticker(image_file, mEmojis));
                        mDownloadFiles.add(jo_inside_jo_inside.getString("image_file"));
                    }

                    Log.d(TAG, "onListLoaded: " + mStickers.size());

                    // The list is stored under the pack identifier and read back for the pack,
                    // since mStickers is cleared at the end of this iteration. get(i) is the pack
                    // just added only because stickerPacks held no packs when the loop began.
                    Hawk.put(jo_inside.getString("identifier"), mStickers);
                    stickerPacks.get(i).setStickers(Hawk.get(jo_inside.getString("identifier"), new ArrayList<Sticker>()));
                    strings_category.add(jo_inside.getString("category"));

                    mStickers.clear();

                }

                for (String strings : strings_category) {
                    // The contains check keeps each category once, in first-seen order.
                    if (!strings_category_new.contains(strings)) {
                        strings_category_new.add(strings);
                    }
                }
                // The whole pack list is also saved under one key.
                Hawk.put("sticker_packs", stickerPacks);
                for (int i = 0; i < stickerPacks.size(); i++) {
                    pack_names.add(stickerPacks.get(i).identifier);
                }
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

           
            // Arrays are sized to the categories gathered so far, even after a partial parse. Each
            // category was added after its pack, so every category matches at least one pack.
            stickerPacks_cate = new StickerPack_category[strings_category_new.size()];
            stickerPacks_cate_baneer = new StickerPack_category[4];
            for (int i = 0; i < strings_category_new.size(); i++) {

                List<StickerPack> stickersList = new ArrayList<>();
                StickerPack_category data = new StickerPack_category();


                // Scans every pack for every category, so the work grows with categories times
                // packs.
                for (int j = 0; j < stickerPacks.size(); j++) {
                    if (stickerPacks.get(j).getCategory().equals(strings_category_new.get(i))) {
                        stickersList.add(stickerPacks.get(j));
                        // The same list object is set again on each match, so data ends holding
                        // every pack of this category in stickerPacks order.
                        data.setStickers_pack(stickersList);
                    }
                }


                stickerPacks_cate[i] = data;
                if(i<4){
                    stickerPacks_cate_baneer[i] = data;
                }
            }


            // The adapter receives the category names and their grouped packs at matching indices.
            adapter = new StickerAdapter_3(getContext(), stickerPacks_cate,strings_category_new);

            recyclerView.setAdapter(adapter);
            // Copies the distinct categories into a plain array.
            suggestions = new String[strings_category_new.size()];
            for (int i = 0; i < strings_category_new.size(); i++) {
                suggestions[i] = strings_category_new.get(i);
            }
        }

        // Runs even when the result string is null.
        Log.d(TAG, "onListLoaded: " + stickerPacks.size());
    }

    public void fetch_Banners(String string) {

        if (string != null) {
            try {
                JSONObject obj = new JSONObject(string);
                // As in fetch_stickers, a missing array throws inside the try and is only printed.
                JSONArray m_jArry = obj.optJSONArray("bannerpacks");
                Log.d(TAG, "onListLoaded: " + m_jArry.length());
                for (int i = 0; i < m_jArry.length(); i++) {
                    JSONObject jo_inside = m_jArry.getJSONObject(i);
                    Log.d(TAG, "onListLoaded: " + jo_inside.getString("name"));

                    String identifier = jo_inside.getString("identifier");
                    String name = jo_inside.getString("name");
                    String category = jo_inside.getString("category");
                    String Banner_image = jo_inside.getString("Banner_image");
                    String sub_cat = jo_inside.getString("sub_cat");

                    // Appends to banner_packs, which onCreateView resets.
                    banner_packs.add(new Banner_pack(identifier, name, category, Banner_image, sub_cat));

                }

                Hawk.put("banner_packs", banner_packs);

                // Takes strings_category_new as it stands; if the banner response arrives first,
                // the list may still be empty here.
                banner_adapter_json = new banner_adapter_json(getContext(), strings_category_new, banner_packs);
                // A no-argument Handler binds to the calling thread's Looper, so this callback
                // must run on a thread that has one.
                handler = new Handler();
                // Scrolls the banners back and forth every 5 seconds
                final Runnable r = new Runnable() {
                    // count is the current banner position; flag is true while moving forward.
                    int count = 0;
                    boolean flag = true;


                    @Override
                    public void run() {
                        // With three items the positions go 1, 2, 1, 0, 1, 2 and so on: flag flips
                        // at the last index and back at zero. With no items it does not repost, so
                        // the loop stops.
                        if (count < banner_adapter_json.getItemCount()) {

                            if (count == banner_adapter_json.getItemCount() - 1) {
                                flag = false;
                            } else if (count == 0) {
                                flag = true;
                            }
                            if (flag) count++;
                            else count--;


                            baneer_recycler.smoothScrollToPosition(count);
                            // Reposts itself only while count stays inside the item range.
                            handler.postDelayed(this, 5000);
                        }
                    }
                };
                // The first scroll happens five seconds after the banners load, after the adapter
                // below is set.
                handler.postDelayed(r, 5000);

                baneer_recycler.setAdapter(banner_adapter_json);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Log.d(TAG, "onListLoaded: " + stickerPacks.size());
    }


}
