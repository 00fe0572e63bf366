/*
 * Shows one downloadable sticker pack, picked by the static indices pos and position that onCreate
 * copies from CommonPlace and that index explore.stickerPacks_cate and then its pack list.
 * onCreate fills the header, the tray image and a grid of sticker thumbnails that Glide loads from
 * the remote pack folder. It also saves a 96x96 copy of the tray through explore.SaveTryImage. The
 * text on add_wp, set by Check_for_wp_status from the local stickers_asset folder and
 * WhitelistCheck, decides what a tap does: it either downloads the pack through
 * DownloadFileFromURL and go_to_success, which polls the shared static status, or sends the enable
 * intent in Add_to_wp.
 */
package sticker.whatsapp.sticker_shopping.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdRequest;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.util.List;

import sticker.whatsapp.R;
import sticker.whatsapp.explore;
import sticker.whatsapp.sticker_maker.activites.laod_all_stickerpackes;
import sticker.whatsapp.sticker_shopping.parcebles.StickerPack;
import sticker.whatsapp.utility.CommonPlace;
import sticker.whatsapp.wp_authority.WhitelistCheck;

public class get_All_Images extends AppCompatActivity implements View.OnClickListener {
    TextView txt_header, txt_1, txt_size;
    GridView grid_all_images;
    ImageView back, search;
    /**
     * Set to the tapped grid cell's index just before showTheDialog runs, so it holds that index
     * while the dialog is added.
     */
    public static int selected_sticker;
    /**
     * Category index into explore.stickerPacks_cate; position below is the pack index inside that
     * category, and both must be in range before any lookup in onCreate.
     */
    public static int pos;
    public static int position;
    private ProgressDialog pDialog;
    /**
     * Reset to "not" when each download starts; go_to_success keeps polling until it equals
     * "sucess", ignoring case, and nothing in this class sets that value.
     */
    public static String status = "not";
    /**
     * On-device folder of the current pack, assigned in onCreate and listed by
     * Check_for_wp_status.
     */
    public static String path;
    public static String identifier;
    /**
     * These three labels double as state: onClick compares the button text against wp_st_Add to
     * choose between enabling and downloading.
     */
    public static String wp_st_added;
    public static String wp_st_Add;
    public static String wp_st_download;
    public static StickerPack Selected_stickerpack;
    ImageView img_main;
    String path1;
    String[] files_path;
    Button add_wp;

    /**
     * Request code sent with the enable intent and matched again in onActivityResult.
     */
    private static final int ADD_PACK = 200;

    /**
     * Base of every remote file URL: the pack identifier, a slash and the file name are appended
     * to it.
     */
    private static final String STICKER_PACKS_URL = "https://stickers.example/whatsapp_stickers/sticker_packs/";

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    private com.google.android.gms.ads.AdView mAdView;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Hawk.init(this).build();
        // The indices must be copied before the first explore.stickerPacks_cate lookup below,
        // since every lookup in this class depends on them.
        pos = CommonPlace.creatposseeall;
        position = CommonPlace.creatposinseall;
        setContentView(R.layout.activity_get__all__images);


        mAdView = findViewById(R.id.adViewaddwhts);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        wp_st_Add = getString(R.string.Add_to_wp);
        wp_st_added = getString(R.string.Added_to_wp);
        wp_st_download = getString(R.string.download);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        add_wp = findViewById(R.id.add_wp);
        pDialog = new ProgressDialog(get_All_Images.this);
        grid_all_images = findViewById(R.id.grid_all_images);
        search = findViewById(R.id.search);
        back = findViewById(R.id.back);
        search.setVisibility(View.GONE);
        txt_header = findViewById(R.id.txt_header);
        txt_header.setText("Sticker Details");
        txt_1 = findViewById(R.id.txt_1);
        txt_size = findViewById(R.id.txt_2);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // This local path, the remote folder URL, hides the static field of the same name, so the
        // static one is written through the class name on the next line.
        String path = STICKER_PACKS_URL + explore.stickerPacks_cate[pos].getStickers_pack().get(position).getIdentifier() + "/";
        // Local copy under getFilesDir()/stickers_asset/<identifier>/, whose entry count later
        // tells whether the download is complete.
        get_All_Images.path = getFilesDir() + "/stickers_asset" + "/" + explore.stickerPacks_cate[pos].getStickers_pack().get(position).getIdentifier() + "/";
        File dir = new File(get_All_Images.path);
        String trayIcon = explore.stickerPacks_cate[pos].getStickers_pack().get(position).trayImageFile;
        trayIcon.replace(".png", ".webp");
        txt_1.setText(explore.stickerPacks_cate[pos].getStickers_pack().get(position).getName());
        // The count is joined directly to the string resource, so a pack of 30 stickers shows "30"
        // followed by that text.
        txt_size.setText(explore.stickerPacks_cate[pos].getStickers_pack().get(position).getStickers().size() + getString(R.string.Stickers));
        img_main = findViewById(R.id.img_main);
        // Errors thrown while the request is set up are swallowed; load failures that happen later
        // are reported by Glide and not caught here.
        try {
            Glide.with(this).load(path + trayIcon).into(img_main);
        } catch (Exception e) {
        }

        add_wp.setOnClickListener(this);
        // Selected_stickerpack and identifier are published as statics; identifier must be set
        // before the tray request below, whose listener reads it.
        Selected_stickerpack  = explore.stickerPacks_cate[pos].getStickers_pack().get(position );
        identifier = explore.stickerPacks_cate[pos].getStickers_pack().get(position).getIdentifier();

        {
            final String filename = explore.stickerPacks_cate[pos].getStickers_pack().get(position).trayImageFile;
            // A second request loads the same tray file as a bitmap only to store a padded copy;
            // submit() runs it with no view, and returning false from either callback keeps
            // Glide's normal handling.
            Glide.with(this)
                    .asBitmap()
                    .load(path + filename)
                    .addListener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {

                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap bmp, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // Center the tray image on a transparent 96x96 canvas
                            Bitmap bmp2 = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
                            Matrix matrixTemp = new Matrix();
                            Canvas c = new Canvas(bmp2);
                            c.drawColor(Color.TRANSPARENT);
                            // A tray larger than 96 is first scaled down to fit, keeping its shape.
                            float scale = Math.min(1f, 96f / Math.max(bmp.getWidth(), bmp.getHeight()));
                            matrixTemp.postScale(scale, scale);
                            matrixTemp.postTranslate((c.getWidth() - bmp.getWidth() * scale) / 2, (c.getHeight() - bmp.getHeight() * scale) / 2);
                            c.drawBitmap(bmp, matrixTemp, null);
                            // Stored under the tray's own file name and the pack identifier.
                            explore.SaveTryImage(bmp2, filename, identifier);
                            return false;
                        }
                    })
                    .submit();
        }

        // The adapter receives the category's whole pack list plus the pack index, and takes its
        // row count from that pack's stickers.
        grid_all_images.setAdapter(new SingleAlbumAdapter(get_All_Images.this, pos, position, explore.stickerPacks_cate[pos].getStickers_pack()));
        grid_all_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View v, final int position1, long id) {

                // position1 is the grid cell index, separate from the pack index held in the field
                // position.
                selected_sticker = position1;
                showTheDialog();

            }
        });

        // Sets the button text right away; onPostResume checks again on each resume.
        Check_for_wp_status();

    }

@RequiresApi(api = Build.VERSION_CODES.KITKAT)
public void Check_for_wp_status() {
    // listFiles returns null when the folder does not exist, which sends control to the Download
    // label at the end.
    File[] dirs = new File(path).listFiles();

    if (dirs != null) {
        // files_path is sized to the entry count and filled with each entry's full path.
        files_path = new String[dirs.length];
        for (int i = 0; i < dirs.length; ++i) {
            files_path[i] = dirs[i].getPath();
        }

        File[] dirs1 = new File(path).listFiles();


        // A fully downloaded pack holds every sticker plus the tray image
        if (dirs1.length == explore.stickerPacks_cate[pos].getStickers_pack().get(position).getStickers().size() + 1) {

            // A complete pack reads Added when WhitelistCheck reports it as whitelisted, and Add
            // otherwise.
            if (WhitelistCheck.isWhitelisted(this, explore.stickerPacks_cate[pos].getStickers_pack().get(position).identifier)) {
                add_wp.setText(wp_st_added);
            } else {
                add_wp.setText(wp_st_Add);

            }

        } else if (dirs1.length != explore.stickerPacks_cate[pos].getStickers_pack().get(position).getStickers().size() + 1) {
            // An incomplete folder switches the label to Download only when the pack is
            // whitelisted; otherwise the text is left as it was.
            if (WhitelistCheck.isWhitelisted(this, explore.stickerPacks_cate[pos].getStickers_pack().get(position).identifier)) {
                add_wp.setText(wp_st_download);

            }
        } else  {
            if (WhitelistCheck.isWhitelisted(this, explore.stickerPacks_cate[pos].getStickers_pack().get(position).identifier)) {
                add_wp.setText(wp_st_added);
            }

        }
    } else  {
        add_wp.setText(wp_st_download);

    }
}

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to ADD_PACK refreshes the label here; a cancelled reply changes
        // nothing, though onPostResume checks again anyway.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ADD_PACK) {
                if (WhitelistCheck.isWhitelisted(this, explore.stickerPacks_cate[pos].getStickers_pack().get(position).identifier)) {
                    add_wp.setText(wp_st_added);
                }
            }
        }
    }

    /**
     * Caches a cell's image view in its tag so recycled cells skip findViewById.
     */
    class SingleAlbumViewHolder {
        ImageView galleryImage;
    }

    class SingleAlbumAdapter extends BaseAdapter {
        private Context activity;
        int pos;
        int posi;
        List<StickerPack> stickerPacks_cate;

        public SingleAlbumAdapter(Context activity, int pos, int posi, List<StickerPack> stickerPacks_cate
        ) {
            this.activity = activity;
            this.posi = posi;
            this.pos = pos;
            this.stickerPacks_cate = stickerPacks_cate;

        }

        @Override
        public int getCount() {
            return stickerPacks_cate.get(posi).getStickers().size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the index itself, boxed, rather than a sticker object.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public View getView(int i, View view, ViewGroup parent) {
            View vi = view;
            SingleAlbumViewHolder holder = null;
            // A new cell is inflated only when no recycled view is offered; otherwise the holder
            // stored in its tag is reused.
            if (view == null) {
                holder = new SingleAlbumViewHolder();
                LayoutInflater inflater = (LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                vi = inflater
                        .inflate(R.layout.get_all_design, parent, false);
                holder.galleryImage = vi.findViewById(R.id.imag_my_art);


                vi.setTag(holder);

            } else {
                holder = (SingleAlbumViewHolder) view.getTag();
            }

            String path2 = STICKER_PACKS_URL + stickerPacks_cate.get(posi).getIdentifier() + "/";

            // Stickers are listed as .webp but fetched as .png from the server, so "a.webp" loads
            // "a.png".
            String filename = stickerPacks_cate.get(posi).getStickers().get(i).getImageFileName().replace(".webp", ".png");
            Glide.with(activity).asBitmap();
            Glide.with(activity)
                    .asBitmap()
                    .load(path2 + filename)
                    .into(holder.galleryImage);


            // Backgrounds cycle by index: cells 0, 3 and 6 get bg_back_sub_1, cells 1, 4 and 7 get
            // bg_back_sub_2, and the rest get bg_back_sub_4.
            int integer = i % 3;

            if (integer == 0) {
                holder.galleryImage.setBackground(getDrawable(R.drawable.bg_back_sub_1));

            }
            if (integer == 1) {
                holder.galleryImage.setBackground(getDrawable(R.drawable.bg_back_sub_2));

            }
            if (integer == 2) {
                holder.galleryImage.setBackground(getDrawable(R.drawable.bg_back_sub_4));

            }


            return vi;
        }
    }

    /**
     * Each tap adds a new FragmentDialog instance under the tag "fragment_dialog"; commit()
     * schedules the transaction instead of running it at once.
     */
    protected void showTheDialog() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        FragmentDialog fragment = new FragmentDialog();

        ft.add(fragment, "fragment_dialog");
        ft.commit();
    }


    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View v) {
        // Only text equal to the Add label, ignoring case, sends the enable intent; both the Added
        // and the Download labels lead to Download().
        switch (v.getId()) {
            case R.id.add_wp:
                if (add_wp.getText().toString().equalsIgnoreCase(wp_st_Add)) {
                    Add_to_wp();
                } else {
                    Download();
                }
                break;
        }
    }
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onPostResume() {
        // Runs before the superclass call on every resume, so the label reflects folder or
        // whitelist changes made while the activity was hidden.
        Check_for_wp_status();
        super.onPostResume();

    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void Add_to_wp() {

        Intent intent = new Intent();
        // The extras name the pack id, this app's content provider authority and the pack name; if
        // no activity handles the action, the ActivityNotFoundException becomes a toast.
        intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        intent.putExtra("sticker_pack_id", explore.stickerPacks_cate[pos].getStickers_pack().get(position).getIdentifier());
        intent.putExtra("sticker_pack_authority", "sticker.whatsapp.sticker_shopping.provider.StickerContentProvider");
        intent.putExtra("sticker_pack_name", explore.stickerPacks_cate[pos].getStickers_pack().get(position).getName());
        try {
            startActivityForResult(intent, ADD_PACK);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "error", Toast.LENGTH_LONG).show();
        }


    }

    /**
     * onPreExecute shows a non-cancelable progress dialog on the UI thread, while doInBackground
     * only queues Glide requests, so it returns once they are submitted, before any file is saved.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {


        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            status = "not";
            pDialog.setMessage("Loading... Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(final String... f_url) {
            // Each URL gets its own request; its index and the last index go to SaveImage, so 30
            // URLs give indices 0 to 29, each paired with 29.
            for (int i = 0; i < f_url.length; i++) {
                try {
                    final int last_size = f_url.length;
                    final String url = f_url[i];
                    final int finalI = i;
                    // The file name is taken from the URL's last path segment and mapped to .png,
                    // the name used by Download().
                    final String fileName = new File(url).getName().replace(".webp", ".png");
                    final String identifier = explore.stickerPacks_cate[pos].getStickers_pack().get(position).identifier;
                    Glide.with(get_All_Images.this)
                            .asBitmap()
                            .apply(new RequestOptions().override(512, 512))
                            .load(url)
                            .addListener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap bmp, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    // Center the sticker on a transparent 512x512 canvas
                                    Bitmap bmp2 = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
                                    Matrix matrixTemp = new Matrix();
                                    Canvas c = new Canvas(bmp2);
                                    c.drawColor(Color.TRANSPARENT);
                                    // Integer centering: a 512x384 bitmap is placed at (0,64), and
                                    // odd differences round toward zero.
                                    matrixTemp.postTranslate(c.getWidth() / 2 - bmp.getWidth() / 2, c.getHeight() / 2 - bmp.getHeight() / 2);
                                    c.drawBitmap(bmp, matrixTemp, null);
                                    String last_fileName = null;
                                    // The .png name is turned back into .webp for saving; a name
                                    // without .png would leave last_fileName null.
                                    if (fileName.endsWith(".png"))
                                        last_fileName = fileName.replace(".png", ".webp");
                                    explore.SaveImage(bmp2, last_fileName, identifier, finalI, last_size - 1);

                                    // Returning true tells Glide the listener consumed the bitmap,
                                    // so no target receives it.
                                    return true;
                                }
                            })
                            .submit();
                } catch (final Exception e) {
                }

            }

            return null;
        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        protected void onPostExecute(String file_url) {
            // dismiss the dialog after the file was downloaded
            if (status.equalsIgnoreCase("sucess")) {
                go_to_success();
            } else {
                go_to_success();
            }
        }

    }
    public void Download() {
        // One URL per sticker: base, identifier, "/" and the .png form of the sticker's file name.
        final String[] f_url = new String[explore.stickerPacks_cate[pos].getStickers_pack().get(position).getStickers().size()];
        for (int i = 0; i < explore.stickerPacks_cate[pos].getStickers_pack().get(position).getStickers().size(); i++) {
            String url_name = explore.stickerPacks_cate[pos].getStickers_pack().get(position).getStickers().get(i).getImageFileName().replace(".webp", ".png");
            f_url[i] = STICKER_PACKS_URL + explore.stickerPacks_cate[pos].getStickers_pack().get(position).getIdentifier() + "/" + url_name;
        }
        // The task runs on AsyncTask's default executor, and its doInBackground returns as soon as
        // the requests are queued.
        new DownloadFileFromURL().execute(f_url);

    }


    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void go_to_success() {
        // On success it dismisses the dialog, shows a toast and sets the button from
        // WhitelistCheck; otherwise it checks again every 5000 ms on the main thread, and the
        // dialog stays up until success.
        if (status.equalsIgnoreCase("sucess")) {
            pDialog.dismiss();
            // The instance is not kept; it is created only for the work its constructor does with
            // this activity.
            new laod_all_stickerpackes(get_All_Images.this);
            Toast.makeText(get_All_Images.this, "Downloaded", Toast.LENGTH_LONG).show();
            if (WhitelistCheck.isWhitelisted(this, explore.stickerPacks_cate[pos].getStickers_pack().get(position).identifier)) {
                add_wp.setText(wp_st_added);
            } else {
                add_wp.setText(wp_st_Add);
            }
        } else {
            // Poll again until the downloads report success
            new Handler().postDelayed(new Runnable() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void run() {
                    go_to_success();
                }
            }, 5000);
        }
    }

}
