/*
 * Builds one sticker image from the picture handed over by the launching screen, or from one
 * picked in the gallery, shown in a touch-movable image view. Stickers and typed text are added to
 * a sticker layout, while a chosen shape is shown, with a blurred shadow, in a separate image
 * view. At start two background tasks fetch JSON name lists; onListLoaded parses them into the
 * lists the picker dialogs show, and picking an item downloads its bitmap off the main thread.
 * Saving captures the frame view, scales it to 512 and 96 pixel squares and writes both into the
 * pack's folder under the app's files directory. Several values are shared through static fields,
 * so the static save helpers rely on onCreate having set path first.
 */
package sticker.whatsapp.sticker_maker.activites;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sticker.whatsapp.AddUtils.ConnectionDetector;
import sticker.whatsapp.R;
import sticker.whatsapp.sticker_maker.ImageViews.TouchImageView;
import sticker.whatsapp.sticker_maker.MultiTouch.MultiTouchListener;
import sticker.whatsapp.sticker_maker.sticker_makers.stickers_to_make_s;
import sticker.whatsapp.sticker_maker.stickers.StickerLayout;
import sticker.whatsapp.sticker_maker.stickers.Text.CardFontStyleAdapter;
import sticker.whatsapp.sticker_maker.stickers.Text.text_styles;
import sticker.whatsapp.sticker_maker.task.GetShapes;
import sticker.whatsapp.sticker_maker.task.GetStickers;
import sticker.whatsapp.sticker_maker.task.URIS;

/**
 * Both task callbacks arrive through the single onListLoaded, which tells the sticker list from
 * the shape list by its header type.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, GetStickers.Callbacks, GetShapes.Callbacks {

    private TouchImageView touchImageView;
    /**
     * Holds the "call" extra from the launching intent. It is compared with
     * calling_activity.call_choose_im to choose where the starting bitmap and the pack name come
     * from.
     */
    public String call;
    LinearLayout bottom_lay;
    /**
     * Typeface last picked in the font grid, loaded from an asset path in text_styles.fonts.
     */
    static Typeface type;
    /**
     * Short string pieces that are concatenated, in a fixed order, into urljs and urljs2.
     */
    private static String part13 = "d", part31 = "9", part16 = "y", part34 = "j", part23 = "=", part2 = ":", part27 = "1", part24 = "r", part3 = "a", part17 = "b", part4 = "p", part12 = "&",
            part18 = "n", part33 = "_", part26 = "1000", part21 = "t", part9 = "m", part22 = "e", part11 = "?", part32 = "w", part5 = ".", part28 = ")", part10 = "/", part29 = "K", part20 = "s", part25 = "(", part7 = "l", part19 = "i", part30 = "A", part8 = "c", part15 = "o", partSc = "h", part14 = "k", part6 = "e";
    RelativeLayout rl_image_view_container;
    /**
     * urljs is passed to GetStickers and urljs2 to GetShapes in onCreate. Both are assembled once,
     * when the class is initialised.
     */
    private static String urljs = partSc + part21 + part21 + part4 + part20 + part2 + part10 + part10 + part20 + part21 + part19 + part8 + part14 + part6 + part24 + part20 + part5 + part19 + part18 + part21 + part22 + part17 + part19 + part7 + part19 + part21 + part16 + part5 + part8 + part15 + part9 + part10 + part32 + partSc + part3 + part21 + part20 + part3 + part4 + part4 + part33 + part20 + part21 + part19 + part8 + part14 + part6 + part24 + part20 + part10 + part13 + part3 + part21 + part3 + part10 + part20 + part21 + part19 + part8 + part14 + part6 + part24 + part20 + part33 + part34 + part20 + part15 + part18 + part5 + part34 + part20 + part15 + part18;
    private static String urljs2 = partSc + part21 + part21 + part4 + part20 + part2 + part10 + part10 + part20 + part21 + part19 + part8 + part14 + part6 + part24 + part20 + part5 + part19 + part18 + part21 + part22 + part17 + part19 + part7 + part19 + part21 + part16 + part5 + part8 + part15 + part9 + part10 + part32 + partSc + part3 + part21 + part20 + part3 + part4 + part4 + part33 + part20 + part21 + part19 + part8 + part14 + part6 + part24 + part20 + part10 + part13 + part3 + part21 + part3 + part10 + part20 + partSc + part3 + part4 + part6 + part20 + part33 + part34 + part20 + part15 + part18 + part5 + part34 + part20 + part15 + part18;
    /**
     * Request codes must differ from each other and from GALLERY_RESULT, because the permission
     * and activity-result handlers switch on them.
     */
    private static final int STORAGE_PERMISSION_REQ_CODE = 1002;
    public Activity activity;
    private static final int CAMERA_PERMISSION_REQ_CODE = 1001;
    private static final int GALLERY_RESULT = 1;
    ImageView add_stickers, btn_Color, add_text, remove, lock, add_shapes, add_image;
    Button  btn_Style;
    StickerLayout stickerLayout;
    TextView tv;

    /**
     * Colour used only for the text shadow in addTextView. Nothing in this class reassigns it,
     * because the colour picker changes the text colour, not this field.
     */
    int textColor = Color.BLACK;
    /**
     * Filled by fetch_stickers and read by the sticker dialog's adapter and click handler. It
     * stays empty until the sticker list has been loaded.
     */
    List<stickers_to_make_s> stickers_to_make_s = new ArrayList<>();
    List<stickers_to_make_s> shapes_list = new ArrayList<>();

    /**
     * Shadow settings for typed text: a radius of 1 with a 0,0 offset draws a thin halo of
     * textColor centred on the glyphs.
     */
    float radius = 1;
    float dx = 0;
    float dy = 0;
    String[] stickers = null;
    /**
     * Root folder for saved packs. It is static so that SaveImage and SaveTryImage can use it, and
     * it is only set in onCreate.
     */
    public static String path;
    private Point mainViewSize;
    FrameLayout frame;
    ImageView save;
    private AssetManager assetManager;
    GridView grid_fontstyle;
    ProgressDialog progressDialog;
    ImageView image;
    public ConnectionDetector connection;
    private AdView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_make);
        adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        // Initiate a request to load an ad.
        adView.loadAd();
        activity = this;
        connection = new ConnectionDetector(MainActivity.this);
        // Reads the extras bundle directly, so the launching intent is expected to carry a "call"
        // string.
        call = getIntent().getExtras().getString("call");
        // Must be set before any save, because the static save helpers build their folders from
        // it.
        path = getFilesDir() + "/stickers_asset";
        progressDialog = new ProgressDialog(MainActivity.this);
        // Both tasks report back through onListLoaded with this activity as the callback. Until
        // they do, the sticker and shape dialogs show empty grids.
        new GetStickers(this, this, urljs).execute();
        new GetShapes(this, this, urljs2).execute();


        Display display = getWindowManager().getDefaultDisplay();
        mainViewSize = new Point();
        display.getSize(mainViewSize);
        // initViews assigns stickerLayout and touchImageView, so it must run before the
        // setRemoveRes, setZoomRes and setRotateRes calls and before the image is set below.
        initViews();


        // set image to delete
        stickerLayout.setRemoveRes(R.drawable.cancel);

        // set image to resize
        stickerLayout.setZoomRes(R.drawable.move);

        // set image to change sticker view orientation
        stickerLayout.setRotateRes(R.drawable.rotate);

        // The starting bitmap is read from a static field of whichever screen launched this one,
        // as named by the "call" extra.
        if (call.equals(calling_activity.call_choose_im)) {
            originalBitmap = Choose_image.bitmap;
        } else {
            originalBitmap = edit_pack.bitmap_edit;
        }
        touchImageView.setImageBitmap(originalBitmap);
        // MultiTouchListener lets the base picture be dragged and scaled independently of the
        // stickers.
        touchImageView.setOnTouchListener(new MultiTouchListener());

        assetManager = getAssets();

        try {
            stickers = assetManager.list("smiley");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up every toolbar view and registers this activity as the click listener for each
     * button. Toolbar icons are tinted with selected_taAb, and the lock and save icons are tinted
     * white.
     */
    public void initViews() {

        remove = findViewById(R.id.remove);
        remove.setColorFilter(getResources().getColor(R.color.selected_taAb), android.graphics.PorterDuff.Mode.SRC_IN);
        remove.setOnClickListener(this);

        add_image = findViewById(R.id.add_image);
        add_image.setOnClickListener(this);
        add_image.setColorFilter(getResources().getColor(R.color.selected_taAb), android.graphics.PorterDuff.Mode.SRC_IN);


        bottom_lay = findViewById(R.id.bottom_lay);

        stickerLayout = findViewById(R.id.sticker_layout);

        add_text = findViewById(R.id.add_text);
        add_text.setOnClickListener(this);
        add_text.setColorFilter(getResources().getColor(R.color.selected_taAb), android.graphics.PorterDuff.Mode.SRC_IN);

        touchImageView = findViewById(R.id.drawingImageView);

        add_stickers = findViewById(R.id.add_stickers);
        add_stickers.setOnClickListener(this);
        add_stickers.setColorFilter(getResources().getColor(R.color.selected_taAb), android.graphics.PorterDuff.Mode.SRC_IN);

        lock = findViewById(R.id.lock);
        lock.setOnClickListener(this);
        lock.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);

        frame = findViewById(R.id.frame);

        add_shapes = findViewById(R.id.add_shapes);
        add_shapes.setOnClickListener(this);
        add_shapes.setColorFilter(getResources().getColor(R.color.selected_taAb), android.graphics.PorterDuff.Mode.SRC_IN);

        image = findViewById(R.id.image);


        rl_image_view_container = findViewById(R.id.rl_image_view_container);

        save = findViewById(R.id.save);
        save.setOnClickListener(this);
        save.setColorFilter(getResources().getColor(R.color.white), android.graphics.PorterDuff.Mode.SRC_IN);


    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @SuppressLint("ResourceType")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        // Uses separate if checks rather than else-if, but a view can match at most one field, so
        // a click runs only one branch.
        if (v == add_image) {
            openGallery();
        }
        if (v == remove) {
            // Resets the image right away. onRestart sets originalBitmap again when this screen
            // returns, so any new value another screen puts into the public static field is shown
            // then.
            startActivity(new Intent(MainActivity.this, remove_bg.class));
            touchImageView.setImageBitmap(originalBitmap);
        }
        if (v == add_text) {
            select_text();
        }

        if (v == add_stickers) {
            Open_sticker_dialog();
        }
        if (v == lock) {
            // The lock button only calls getPreview on the sticker layout.
            stickerLayout.getPreview();

        }

        if (v == add_shapes) {
            Open_shape_dialog();

        }
        if (v == save) {

            // getPreview runs before the frame is captured, so its effect on the sticker layout is
            // included in the saved image.
            stickerLayout.getPreview();
            String pack_name;
            if (call.equals(calling_activity.call_choose_im)) {
                pack_name = Choose_image.pack_name;
            } else {
                pack_name = edit_pack.pack_name;
            }

                    // Captures whatever the frame view currently draws, including the base picture
                    // and all added stickers, as a single bitmap.
                    frame.setDrawingCacheEnabled(true);
                    Bitmap b = frame.getDrawingCache();

                    // Produces two sizes from the same capture: 512x512 for the sticker file and
                    // 96x96 for the pack's tray icon in the try folder.
                    Bitmap resizedBitmap = getResizedBitmap(b, 512);

                    Bitmap resizedBitmap1 = getResizedBitmap(b, 96);
                    // Uses a 12-hour clock with no AM/PM marker. The file name is the pack name
                    // followed directly by this timestamp, with no separator.
                    SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yy hh-mm-ss");
                    String format = formatter.format(new Date());
                    String name = pack_name + format;


                    String file_name = name + ".webp";
                    if (file_name.endsWith(".png")) {
                        file_name = file_name.replace(".png", ".webp");
                    }
                    SaveImage(resizedBitmap, file_name, pack_name);
                    SaveTryImage(resizedBitmap1, pack_name + ".png", pack_name);
                    // Builds laod_all_stickerpackes with this activity, then closes the editor, so
                    // control returns to the previous screen.
                    new laod_all_stickerpackes(MainActivity.this);
                    finish();


        }
    }

    // Scales the image to a maxSize x maxSize square.
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        // The aspect ratio is not kept, so for example a 1080x1920 capture becomes 512x512 and is
        // stretched or squeezed.
        return Bitmap.createScaledBitmap(image, maxSize, maxSize, true);
    }

    /**
     * Writes a WebP at quality 90 into path/pack_name, creating the folder if needed. An existing
     * file with the same name is deleted first, and any write error is swallowed, leaving no file
     * behind.
     */
    public static void SaveImage(Bitmap finalBitmap, String image_name, String pack_name) {

        File myDir = new File(path + "/" + pack_name);
        myDir.mkdirs();

        File file = new File(myDir, image_name);
        // Removes an earlier file with the same name, so the new image replaces it rather than
        // being appended to it.
        if (file.exists())
            file.delete();
        try (FileOutputStream out = new FileOutputStream(file)) {
            finalBitmap.compress(Bitmap.CompressFormat.WEBP, 90, out);
            out.flush();

        } catch (Exception e) {

        }
    }

    /**
     * Writes the tray image as a PNG into path/pack_name/try. Unlike SaveImage, it does not delete
     * an existing file first; opening the output stream truncates it instead.
     */
    public static void SaveTryImage(Bitmap finalBitmap, String image_name, String pack_name) {

        File myDir = new File(path + "/" + pack_name + "/try");
        myDir.mkdirs();

        // Swaps the text from the last dot onward for ".png". The only caller passes pack_name +
        // ".png", so for example "cats.png" stays "cats.png". A name without a dot would make
        // substring fail.
        File file = new File(myDir, image_name.replace(image_name.substring(image_name.lastIndexOf(".")), ".png"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 40, out);
            out.flush();

        } catch (Exception e) {

        }
    }

    /**
     * Static hand-off slots: a download task's background step stores its bitmap here, and its
     * onPostExecute step on the main thread reads it.
     */
    static Bitmap bitmap_uri_stickers;
    static Bitmap bitmap_uri_shapes;

    /**
     * Returns a width by height ARGB bitmap with src drawn on top of a blurred black rim. The rim
     * comes from the part of src that is not covered by a copy of src moved by dx,dy.
     */
    private static Bitmap createBlurShadow(Bitmap src, int height, int width, int blurRadius, float dx, float dy) {
                /*
                 Create a bitmap of the silhouette of the source
                 i.e. all pixels are either transparent or the shadow color
                 we want (opaque black)
                */
        Bitmap silhouette = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
        Canvas silhouetteCanvas = new Canvas(silhouette);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Matrix matrix = new Matrix();
        // Fits src, centred and with its aspect kept, into a rectangle dx by dy smaller than the
        // output. This leaves room for the offset. For example, with a 1080 square and dx = dy =
        // 2, src fits into 1078x1078.
        matrix.setRectToRect(new RectF(0, 0, src.getWidth(), src.getHeight()), new RectF(0, 0, width - dx, height - dy), Matrix.ScaleToFit.CENTER);
        Matrix shiftedMatrix = new Matrix(matrix);
        shiftedMatrix.postTranslate(dx, dy);
        silhouetteCanvas.drawBitmap(src, matrix, paint);
        // CLEAR erases the alpha wherever the shifted copy lands, so only the edge strip of the
        // first copy that the offset copy does not cover stays in the ALPHA_8 silhouette.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        silhouetteCanvas.drawBitmap(src, shiftedMatrix, paint);


                /*
                 Use the silhouette to create the shadow
                 blur the original image to get the shadow
                 apply the silhouette as a mask to the original image
                 taking only the blurred region outside of the silhouette
                 offset the shadow based on padding values
                */

                /*
                 Create the appropriate blur filter and set it as our paint's MaskFilter
                */
        BlurMaskFilter filter = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL);
        // The paint is reset to drop the CLEAR mode before it is reused to draw the blurred black
        // shadow from the silhouette's alpha.
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setMaskFilter(filter);
        paint.setFilterBitmap(true);

                /*
                 Create a new bitmap to hold our blurred shadow
                */
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas outputCanvas = new Canvas(output);
        // The shadow is drawn first and src is drawn over it with the same matrix, so the shadow
        // shows only around src's edges.
        outputCanvas.drawBitmap(silhouette, 0, 0, paint);
        outputCanvas.drawBitmap(src, matrix, null);
        silhouette.recycle();
        return output;

    }

    /**
     * Draws bitmap, then mask with DST_IN, so each pixel keeps bitmap's colour scaled by mask's
     * alpha. With the same bitmap passed as both, as in the shape task, opaque and clear pixels
     * stay as they are, while an alpha of 128 drops to about 64.
     */
    private static Bitmap applyAlphaMask(Bitmap bitmap, Bitmap mask) {
        Bitmap alphaMask = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(alphaMask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.drawBitmap(mask, 0, 0, paint);
        paint.setXfermode(null);

        return alphaMask;

    }

    /**
     * The square crop of the last downloaded shape, kept in a static field.
     */
    private static Bitmap shapeBitmap;


    /**
     * Opens a full-screen dialog listing the loaded sticker names. Picking one dismisses the
     * dialog and starts a LongOperation download of that sticker.
     */
    public void Open_sticker_dialog() {
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.setCancelable(true);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawable(getDrawable(R.drawable.dialog_trans));
        // The adapter is given the list object itself, so it shows whatever entries fetch_stickers
        // has added by the time the dialog opens.
        SingleAlbumAdapter singleAlbumAdapter = new SingleAlbumAdapter(MainActivity.this, stickers_to_make_s, URIS.Stickers);
        GridView customGrid = dialog.findViewById(R.id.custom_dialog_grid);
        customGrid.setAdapter(singleAlbumAdapter);
        customGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                String file_name = stickers_to_make_s.get(position).getSticker_name();
                // The full address is the sticker base path plus the name from the list.
                // SingleAlbumAdapter builds the same address for its thumbnails.
                new LongOperation().execute("https://cdn.example/whatsapp_stickers/sticker_maker/stickers/" + file_name);

                dialog.dismiss();


            }
        });
        dialog.show();

    }

    /**
     * Same as the sticker dialog, but it reads shapes_list, uses the shape base path and hands the
     * result to LongOperation_shapes.
     */
    public void Open_shape_dialog() {
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.setCancelable(true);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawable(getDrawable(R.drawable.dialog_trans));
        SingleAlbumAdapter singleAlbumAdapter = new SingleAlbumAdapter(MainActivity.this, shapes_list, URIS.Shape);
        GridView customGrid = dialog.findViewById(R.id.custom_dialog_grid);
        customGrid.setAdapter(singleAlbumAdapter);
        customGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                String file_name = shapes_list.get(position).getSticker_name();
                new LongOperation_shapes().execute("https://cdn.example/whatsapp_stickers/sticker_maker/shapes/" + file_name);

                dialog.dismiss();


            }
        });
        dialog.show();
    }


    /**
     * Downloads one sticker. The progress dialog is shown in onPreExecute, the download runs in
     * doInBackground, and the result is added to the sticker layout on the main thread before the
     * dialog is dismissed.
     */
    private class LongOperation extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {

            // loadBitmap returns null on any failure, and that null is what onPostExecute passes
            // on.
            bitmap_uri_stickers = loadBitmap(params[0]);
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {

            // Runs on the main thread, as touching the sticker layout requires. The last false
            // argument is passed straight through to StickerLayout.addSticker.
            stickerLayout.addSticker(bitmap_uri_stickers, MainActivity.this, false);

            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            // The same progress dialog is shared with the shape task and with every run. It is
            // shown first and its message is set afterwards.
            progressDialog.show();
            progressDialog.setMessage("Loading....");
        }
    }

    /**
     * Downloads one shape. After a successful download it crops the bitmap to a square as wide as
     * the display, adds a blurred shadow and shows the result in the separate image view rather
     * than in the sticker layout.
     */
    private class LongOperation_shapes extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {

            bitmap_uri_shapes = loadBitmap(params[0]);
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            // A failed download leaves nothing to show.
            if (bitmap_uri_shapes == null) {
                progressDialog.dismiss();
                Toast.makeText(MainActivity.this, "Image not loaded.", Toast.LENGTH_SHORT).show();
                return;
            }
            final WindowManager wm = (WindowManager) getBaseContext().getSystemService(Context.WINDOW_SERVICE);
            int width;

            // The display width sets both sides of the crop; on a 1080-pixel-wide screen, for
            // example, the result is a centre-cropped 1080x1080 shape.
            width = wm.getDefaultDisplay().getWidth();
            shapeBitmap = ThumbnailUtils.extractThumbnail(bitmap_uri_shapes, width , width );
            // Passing the shape as both image and mask multiplies each pixel's alpha by itself,
            // which makes semi-transparent edges fainter before the shadow is added.
            Bitmap alphaMask = applyAlphaMask(shapeBitmap, shapeBitmap);
            // Blur radius 2 and an offset of 2,2 pixels. The output keeps the crop's size because
            // height and width are taken from alphaMask.
            Bitmap shadow = createBlurShadow(alphaMask, alphaMask.getHeight(), alphaMask.getWidth(), 2, 2f, 2f);
            image.setImageDrawable(new BitmapDrawable(shadow));
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
            progressDialog.setMessage("Loading....");
        }
    }



    /**
     * Blocking download that must run off the main thread; here it is only called from
     * doInBackground. It returns null if connecting or reading throws, or if the data cannot be
     * decoded as an image.
     */
    public Bitmap loadBitmap(String url) {
        Bitmap bm = null;
        InputStream is = null;
        BufferedInputStream bis = null;
        try {
            URLConnection conn = new URL(url).openConnection();
            conn.connect();
            is = conn.getInputStream();
            bis = new BufferedInputStream(is, 8192);
            bm = BitmapFactory.decodeStream(bis);

            // The streams are closed only on success. If anything throws, the catch returns
            // whatever bm holds at that point.
            bis.close();
            is.close();
        } catch (Exception e) {
        }
        return bm;
    }


    @Override
    protected void onRestart() {
        super.onRestart();

        // Shows the current static originalBitmap each time this screen comes back from another
        // activity, such as the remove_bg screen started by the remove button.
        touchImageView.setImageBitmap(originalBitmap);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

    /**
     * Both read and write storage permissions must already be granted for the picker to open at
     * once. Otherwise both are requested, and onRequestPermissionsResult opens the picker if the
     * first one is granted.
     */
    public void openGallery() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            dispatchGalleryIntent();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_REQ_CODE);
        }
    }

    private void dispatchGalleryIntent() {
        // The picked image comes back in onActivityResult under GALLERY_RESULT.
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, GALLERY_RESULT);

    }

    /**
     * The current base picture. It is public and static, so other screens can set it and this
     * screen shows it again in onRestart and after the remove button is pressed.
     */
    public static Bitmap originalBitmap;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK, including a cancelled pick, shows the "Image not loaded."
        // toast. An OK result with an unknown request code does nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case GALLERY_RESULT:
                    Uri pickedImage = data.getData();
                    // The URI is converted through Choose_image.Uri_to_Bitmap. On null, the
                    // current picture is kept and a toast is shown instead.
                    Bitmap picked = Choose_image.Uri_to_Bitmap(this, pickedImage);
                    if (picked == null) {
                        Toast.makeText(this, "Image not loaded.", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    originalBitmap = picked;
                    touchImageView.setImageBitmap(originalBitmap);
                    break;

            }
        } else {
            Toast.makeText(this, "Image not loaded.", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any request code other than the two below throws IllegalArgumentException. The camera
        // code only ever shows a toast here.
        switch (requestCode) {
            case CAMERA_PERMISSION_REQ_CODE:
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Required camera permission not granted", Toast.LENGTH_SHORT).show();
                }
                break;
            case STORAGE_PERMISSION_REQ_CODE:
                // Only the first result, for READ_EXTERNAL_STORAGE, decides whether the picker
                // opens. An interrupted request gives no results.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    dispatchGalleryIntent();
                } else {
                    Toast.makeText(this, "Required storage permission not granted", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                throw new IllegalArgumentException("Unexpected request code");
        }
    }

    /**
     * Opens a full-screen text editor dialog. Colour, font and confirm buttons style a preview
     * TextView, and confirming turns that preview into a 200x200 sticker.
     */
    public void select_text() {


        View view = getLayoutInflater().inflate(R.layout.add_text_design, null);

        // The dialog is shown before its child views are looked up. The listeners are set right
        // after, within the same call.
        final Dialog alertDialog = new Dialog(this);
        alertDialog.setContentView(view);
        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        alertDialog.getWindow().setAttributes(params);
        alertDialog.getWindow().setBackgroundDrawable(getDrawable(R.drawable.dialog_trans_black));


        alertDialog.show();


        ImageView btn_text_yes = view.findViewById(R.id.btn_text_yes);
        ImageView btn_text_cancel = view.findViewById(R.id.btn_text_cancel);
        final EditText et_text = view.findViewById(R.id.et_text);
        // These are activity fields, so they are reassigned each time the dialog opens.
        // addTextView and the colour picker then act on the views of the most recent dialog.
        btn_Style = view.findViewById(R.id.btn_Style);
        btn_Color = view.findViewById(R.id.btn_Color);
        grid_fontstyle = view.findViewById(R.id.grid_fontstyle);
        tv = view.findViewById(R.id.tv);
        tv.setDrawingCacheEnabled(true);


        // Copies the typed text into the preview and hides the font grid before opening the colour
        // picker, which colours both the preview and the input field.
        btn_Color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tv.setText(et_text.getText().toString());
                grid_fontstyle.setVisibility(View.GONE);
                select_colo(tv, et_text);
            }
        });

        btn_Style.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_text.getWindowToken(), 0);
                // matches("") is true only for an empty string, so text made only of spaces is
                // accepted.
                if (et_text.getText().toString().matches("")) {
                    Toast.makeText(MainActivity.this, "Please enter text", Toast.LENGTH_LONG).show();
                } else {
                    grid_fontstyle.setVisibility(View.VISIBLE);
                    tv.setText(et_text.getText().toString());
                    grid_fontstyle.setAdapter(new CardFontStyleAdapter(MainActivity.this, text_styles.fonts));
                    grid_fontstyle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            // Applies the chosen font to both the preview and the input field,
                            // then reapplies the text and shadow to the preview. The dialog stays
                            // open until the confirm button is pressed.
                            type = Typeface.createFromAsset(getAssets(), text_styles.fonts[position]);
                            tv.setTypeface(type);
                            et_text.setTypeface(type);
                            addTextView(tv.getText().toString(), radius, dx, dy);
                        }
                    });

                }
            }
        });


        btn_text_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text only shows a toast and leaves the dialog open. Otherwise the dialog
                // is dismissed before the preview is turned into a bitmap.
                if (et_text.getText().toString().matches("")) {
                    Toast.makeText(MainActivity.this, "Please enter text", Toast.LENGTH_LONG).show();
                } else {

                    // Set the text
                    alertDialog.dismiss();
                    tv.setText(et_text.getText().toString());
                    addTextView(tv.getText().toString(), radius, dx, dy);
                    tv.setDrawingCacheEnabled(true);
                    tv.buildDrawingCache();
                    // The preview's drawing cache is stretched to 200x200 whatever the text
                    // length, so long text is squeezed horizontally.
                    Bitmap bm = Bitmap.createScaledBitmap(tv.getDrawingCache(), 200, 200, true);

                    stickerLayout.addSticker(bm, MainActivity.this, false);


                }

            }
        });

        btn_text_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });


    }

    /**
     * Sets the text and shadow on the tv field, which is the preview in the most recently opened
     * text dialog.
     */
    private void addTextView(String text, float radius, float dx, float dy) {
        tv.setText(text);
        // Called with radius 1 and offset 0,0, this gives a one-pixel black halo, because
        // textColor is never changed.
        tv.setShadowLayer(radius, dx, dy, textColor);
    }


    /**
     * Builds a flower-style colour wheel with density 12. Only the OK button applies a colour: it
     * sets the text colour of the tv field and of the given input field. Live selection does
     * nothing.
     */
    public void select_colo(final TextView tv, final EditText et) {
        ColorPickerDialogBuilder
                .with(this)
                .setTitle("Choose color")
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // Uses the activity's tv field rather than the tv parameter. When called
                        // from select_text, both refer to the same preview view.
                        MainActivity.this.tv.setTextColor(selectedColor);
                        et.setTextColor(selectedColor);

                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .build()
                .show();
    }

    @Override
    public void onListLoaded(String data, boolean newstickerpacks, String headerType) {
        if (data == null) return;   // the list could not be fetched: keep the lists as they are
        // The header type decides which list receives the data: URIS.Shape goes to shapes_list,
        // and any other value goes to the sticker list.
        if (headerType.equals(URIS.Shape)) {
            fetch_shapes(data);
        } else {
            fetch_stickers(data);
        }
    }


    /**
     * headerType picks the base address: "Shape" for shapes, anything else for stickers.
     * getItem returns the position, not the list entry.
     */
    class SingleAlbumAdapter extends BaseAdapter {
        private Context activity;
        List<sticker.whatsapp.sticker_maker.sticker_makers.stickers_to_make_s> stickers_to_make_s;
        String headerType;

        public SingleAlbumAdapter(Context a, List<sticker.whatsapp.sticker_maker.sticker_makers.stickers_to_make_s> list, String headerType) {
            activity = a;
            stickers_to_make_s = list;
            this.headerType = headerType;

        }

        @Override
        public int getCount() {
            return stickers_to_make_s.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses row views through the holder stored in the view's tag, and loads each thumbnail
         * with Glide from the base path that matches the header type. Any exception leaves the row
         * image as it was.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            SingleAlbumViewHolder holder;
            View vi = convertView;
            if (convertView == null) {
                holder = new SingleAlbumViewHolder();
                LayoutInflater inflater = LayoutInflater.from(activity);
                vi = inflater.inflate(R.layout.dialog_content_design, parent, false);
                holder.galleryImage = vi.findViewById(R.id.imag_my_art);
                vi.setTag(holder);
            } else {
                holder = (SingleAlbumViewHolder) vi.getTag();
            }
            // The image view's id is set to the row position each time the row is bound.
            holder.galleryImage.setId(position);
            try {
                final String file_name = stickers_to_make_s.get(position).getSticker_name();
                if (headerType.equals(URIS.Shape)) {
                    Glide.with(activity).load(Uri.parse("https://cdn.example/whatsapp_stickers/sticker_maker/shapes/" + file_name)).into(holder.galleryImage);
                } else {
                    Glide.with(activity).load(Uri.parse("https://cdn.example/whatsapp_stickers/sticker_maker/stickers/" + file_name)).into(holder.galleryImage);


                }


            } catch (Exception e) {
            }
            return vi;
        }

    }

    class SingleAlbumViewHolder {
        ImageView galleryImage;
    }

    /**
     * Expects JSON like {"stickers":[{"name":"a.webp"}]} and appends each name, in order, to the
     * sticker list shown by the dialog.
     */
    public void fetch_stickers(String jsonString) {
        try {

            JSONObject jsonRoot = new JSONObject(jsonString);
            JSONArray jsonArray = jsonRoot.optJSONArray("stickers");
            // A JSONException ends the loop, and names already added stay in the list. A second
            // successful call appends its names after the existing ones.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                stickers_to_make_s.add(new stickers_to_make_s(jsonObject.getString("name")));

            }
        } catch (JSONException e) {

        }
    }

    /**
     * Same parsing as fetch_stickers, but it reads the "shapes" array and fills shapes_list.
     */
    public void fetch_shapes(String jsonString) {
        try {

            JSONObject jsonRoot = new JSONObject(jsonString);
            JSONArray jsonArray = jsonRoot.optJSONArray("shapes");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                shapes_list.add(new stickers_to_make_s(jsonObject.getString("name")));

            }
        } catch (JSONException e) {

        }
    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed before super.onDestroy, so the ad view is released while the
        // activity is being torn down.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }


}
