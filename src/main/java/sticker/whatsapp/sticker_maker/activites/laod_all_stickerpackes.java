/*
 * Scans filesDir/stickers_asset and builds one StickerPack for each subfolder, storing the results
 * both in static fields and in Hawk. For each pack folder, the first file of each of its
 * subfolders is taken as a tray name, and the first tray name becomes the pack's tray image. The
 * pack's plain files become Sticker objects that share one emoji list. Each pack's stickers are
 * written to Hawk under the folder name and read back into the pack, and the pack list is written
 * under sticker_packs.
 */
package sticker.whatsapp.sticker_maker.activites;

import android.content.Context;
import android.util.Log;

import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import sticker.whatsapp.explore;
import sticker.whatsapp.sticker_shopping.parcebles.Sticker;
import sticker.whatsapp.sticker_shopping.parcebles.StickerPack;

public class laod_all_stickerpackes {


    /**
     * Replaced on every construction, and holds one entry for each pack folder found.
     */
    public static ArrayList<StickerPack> stickerPacks;
    public static String publisher = "Stickers for whatsapp";
    public static String publisher_website = "";
    public static String publisher_emial = "publisher_email";
    public static String privacy_policy = "";
    public static String licence_aggrement_website = "";
    public static String android_play_link = "";
    public static String category = "none";
    /**
     * Scratch list reused for each pack: it is filled with that pack's stickers, saved to Hawk,
     * then cleared.
     */
    public static List<Sticker> mStickers ;
    List<String> tray;
    List<String> emoji = new ArrayList<>();


    public laod_all_stickerpackes(Context context) {


        emoji.add("one");
        emoji.add("two");
        stickerPacks = new ArrayList<StickerPack>();
        mStickers = new ArrayList<Sticker>();

        String path = context.getFilesDir() + "/stickers_asset";
        Log.d("Files", "Path: " + path);
        File directory = new File(path);
        File[] files = directory.listFiles();
        if (files != null) {
            Log.d("Files", "Size: " + files.length);


            for (int i = 0; i < files.length; i++) {

                Log.d("Files", "Size: " + files[i].getName() + "::" + explore.pack_names);

                if (files[i].isDirectory()) {

                    File[] sub_files = files[i].listFiles();

                    tray = new ArrayList<>();


                    // A pack folder needs at least one subfolder containing at least one file,
                    // because items[0] and tray.get(0) are read.
                    for (int j = 0; j < sub_files.length; j++) {

                        if (sub_files[j].isDirectory()) {

                            File[] items = sub_files[j].listFiles();
                            tray.add(items[0].getName());
                        }

                    }
                    stickerPacks.add(new StickerPack(
                            files[i].getName(),
                            files[i].getName(),
                            "",
                            publisher,
                            tray.get(0),
                            publisher_emial,
                            publisher_website,
                            privacy_policy,
                            licence_aggrement_website));


                    for (int j = 0; j < sub_files.length; j++) {
                        Log.d("Files_subb", "FileName_subb:" + sub_files[j].getName() + "::" + sub_files[j].isDirectory());

                        // Logic to create Sticker object
                        if (!sub_files[j].isDirectory()) {
                            // Every sticker gets the same emoji list, which holds the two entries
                            // added in the constructor.
                            mStickers.add(new Sticker(sub_files[j].getName(), emoji));
                        }

                    }


                    Hawk.put(files[i].getName(), mStickers);

                    // Attach the stickers to the pack that was just added
                    stickerPacks.get(stickerPacks.size() - 1).setStickers(Hawk.get(files[i].getName(), new ArrayList<Sticker>()));

                    mStickers.clear();
                }


                // Runs once for each entry in the folder, so sticker_packs is rewritten each time
                // and ends up holding the full list.
                Hawk.put("sticker_packs", stickerPacks);

            }
        }

    }

}
