/*
 * Lets the user name a sticker pack, add gallery images to it, see its stickers in a grid and send
 * it to WhatsApp. A valid add_sticker click leads to openGallery, then a permission check or
 * request, then an ACTION_PICK. onActivityResult decodes the chosen image into the static bitmap
 * field and starts MainActivity with the call extra set to call_choose_im. The public static
 * fields pack_name, bitmap and path hold the state shared with other code, and onCreate must set
 * path before onResume reads it. onResume refreshes the grid from
 * laod_all_stickerpackes.stickerPacks and the list of pack names from the stickers_asset
 * directory. The add_wp button accepts only a pack whose folder exists and that has at least three
 * stickers.
 */
package sticker.whatsapp.sticker_maker.activites;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import sticker.whatsapp.AddUtils.ConnectionDetector;
import sticker.whatsapp.R;
import sticker.whatsapp.sticker_shopping.parcebles.StickerPack;

public class Choose_image extends AppCompatActivity {
    /**
     * This class only ever requests permissions with the storage code; the camera code is only
     * checked when results come back.
     */
    private static final int STORAGE_PERMISSION_REQ_CODE = 1002;
    private static final int CAMERA_PERMISSION_REQ_CODE = 1001;



    ImageView back, add_sticker, add_wp;

    EditText et_packname;
    GridView sti_gv;

    /**
     * Names of the entries under path, filled by list_pack_name. The add_wp click uses it to
     * decide whether the typed pack already has a folder.
     */
    List<String> sticker_packs = new ArrayList<>();

    /**
     * Shared across instances within the process. It is set by a valid add_sticker click, by the
     * "yes" answer in Open_Alert_dialog and by add_wp. fetch_Data compares it with each pack
     * identifier.
     */
    public static String pack_name;
    /**
     * Holds the last gallery pick, decoded at full size, and is set before MainActivity starts.
     */
    public static Bitmap bitmap;

    public ConnectionDetector connection;
    public Activity activity;


    private AdView mAdView;
    /**
     * Set again by each onCreate to the stickers_asset folder under the app's files directory;
     * list_pack_name and the grid adapter build file paths from it.
     */
    public static String path;


    /**
     * Extra keys for the ENABLE_STICKER_PACK intent built in Add_wp.
     */
    public static final String EXTRA_STICKER_PACK_ID = "sticker_pack_id";
    public static final String EXTRA_STICKER_PACK_AUTHORITY = "sticker_pack_authority";


    /**
     * Request code for the ACTION_PICK intent, and the only code onActivityResult acts on.
     */
    private static final int GALLERY_RESULT = 1;
    /**
     * Marker compared in Imgpath_to_Bitmap; passing it as why halves the decoded image.
     */
    public static String fix = "fixSize";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create__pack);
        sti_gv = findViewById(R.id.sti_gv);

        mAdView = findViewById(R.id.adViewcreat);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // This must come before onResume, which runs after onCreate and lists this folder.
        path = getFilesDir() + "/stickers_asset";
        // The instance is not kept. fetch_Data later reads the static
        // laod_all_stickerpackes.stickerPacks list.
        new laod_all_stickerpackes(Choose_image.this);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);
        getSupportActionBar().setBackgroundDrawable(getDrawable(R.drawable.gradient_home_toolbar));


        // et_packname, add_wp and back live in the custom action-bar view, so setCustomView must
        // run before these lookups; add_sticker comes from the activity layout.
        final View viewActionBar = getSupportActionBar().getCustomView();
        et_packname = viewActionBar.findViewById(R.id.et_packname);
        add_wp = viewActionBar.findViewById(R.id.add_wp);
        add_sticker = findViewById(R.id.add_sticker);
        back = viewActionBar.findViewById(R.id.back);

        activity = Choose_image.this;
        connection = new ConnectionDetector(Choose_image.this);


        add_sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_packname.getText().toString().equals("")) {
                    Toast.makeText(Choose_image.this, getString(R.string.Enter_pack_name), Toast.LENGTH_LONG).show();
                } else {
                    // The first valid click records the name and opens the gallery. Later clicks
                    // open the gallery at once for the same name, or ask first when the typed name
                    // differs.
                    if (!TextUtils.isEmpty(pack_name)) {
                        if (pack_name.equals(et_packname.getText().toString())) {
                            openGallery();
                        } else {
                            Open_Alert_dialog();
                        }
                    } else {
                        pack_name = et_packname.getText().toString();
                        openGallery();
                    }
                }

            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });


        add_wp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_packname.getText().toString().equals("")) {
                    Toast.makeText(Choose_image.this, getString(R.string.Enter_pack_name), Toast.LENGTH_LONG).show();
                } else {
                    // The name is stored even when no folder exists for it. For example, a "cats"
                    // folder whose pack holds 2 stickers gets the toast, while one with 3 opens
                    // the confirm dialog.
                    pack_name = et_packname.getText().toString();
                    if(sticker_packs.contains(pack_name)){
                        // This rebuilds adapter for the new name before getCount reads it.
                        fetch_Data();
                        if(adapter.getCount()>=3){
                            confirm_load_dialog();
                        }
                        else{
                            Toast.makeText(Choose_image.this, getString(R.string.Add_atleast_), Toast.LENGTH_LONG).show();
                        }
                    }else{
                        // This refreshes the grid for the typed name and clears it when no pack
                        // matches.
                        fetch_Data();
                        Toast.makeText(Choose_image.this, getString(R.string.Add_atleast_), Toast.LENGTH_LONG).show();
                    }

                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * fetch_Data replaces this only when it finds a match. A miss clears the grid but leaves the
     * field as it was.
     */
    SingleAlbumAdapter adapter;
    StickerPack sticker_pack;

    public void list_pack_name() {
        File directory = new File(path);
// get all the files from a directory
        File[] fList = directory.listFiles();
        // listFiles gives null when the folder is missing or can't be read, leaving sticker_packs
        // as it was.
        if (fList != null) {
            Log.d("Files", "Size: "+ fList.length);
            for (int i = 0; i < fList.length; i++)
            {
                // Every entry adds its name, files and folders alike. Names are appended without
                // clearing the list first, and add_wp only tests membership.
                sticker_packs.add(fList[i].getName());
            }
        }
    }

    /**
     * The dialog can't be cancelled, so the user must choose; only "yes" sends the pack through
     * Add_wp.
     */
    public void confirm_load_dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Choose_image.this);
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.Exist_alert_msg));
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();

                Add_wp();

            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * pack_name goes out as both the pack id and the pack name, together with the content-provider
     * authority. Request code 200 is ignored by onActivityResult. When no app handles the action,
     * a toast says "error".
     */
    public void Add_wp() {
        Intent intent = new Intent();
        intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        intent.putExtra(EXTRA_STICKER_PACK_ID, pack_name);
        intent.putExtra(EXTRA_STICKER_PACK_AUTHORITY, "sticker.whatsapp.sticker_shopping.provider.StickerContentProvider");
        intent.putExtra("sticker_pack_name", pack_name);
        try {
            startActivityForResult(intent, 200);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(Choose_image.this, "error", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * This is shown when the typed name differs from the stored pack_name. "Yes" switches
     * pack_name to the typed name. "No" keeps the earlier pack_name, but the gallery still opens.
     */
    public void Open_Alert_dialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(Choose_image.this);
        builder.setCancelable(false);
        builder.setMessage("Are you sure, You wanted to create new Sticker pack");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                pack_name = et_packname.getText().toString();
                dialog.dismiss();
                openGallery();

            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                openGallery();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void openGallery() {
        // Both READ and WRITE storage must already be granted. Otherwise three permissions are
        // requested, and onRequestPermissionsResult opens the gallery when the first one is
        // granted.
        if (ContextCompat.checkSelfPermission(Choose_image.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(Choose_image.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            dispatchGalleryIntent();
        } else {
            ActivityCompat.requestPermissions(Choose_image.this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET},
                    STORAGE_PERMISSION_REQ_CODE);
        }
    }

    private void dispatchGalleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, GALLERY_RESULT);
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // handle result of pick image chooser

        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes, such as 200 from Add_wp, are dropped here with
        // nothing done.
        if (resultCode == RESULT_OK) {
            if (requestCode == GALLERY_RESULT) {

                Uri selectedImage = data.getData();

                // The image is decoded at full size. On null the user gets a toast and stays on
                // this screen.
                bitmap = Uri_to_Bitmap(this, selectedImage);
                if (bitmap == null) {
                    Toast.makeText(this, "Image not loaded.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The call extra tells MainActivity which screen started it; the image itself goes
                // through the static bitmap field.
                Bundle bundle = new Bundle();
                bundle.putString("call", calling_activity.call_choose_im);
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);

            }


        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any code other than the storage and camera codes throws.
        if (requestCode != CAMERA_PERMISSION_REQ_CODE) {
            if (requestCode != STORAGE_PERMISSION_REQ_CODE) {
                throw new IllegalArgumentException("Unexpected request code");
            }
            // Only the first result, READ_EXTERNAL_STORAGE in the request order, decides whether
            // the gallery opens. An interrupted request gives no results.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                dispatchGalleryIntent();
            } else {
                Toast.makeText(Choose_image.this, "Required storage permission not granted", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // The camera branch only shows a toast on denial and starts nothing.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(Choose_image.this, "Required camera permission not granted", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A gallery pick at full size, for Choose_image, edit_pack and the editor; null when it can't be
     * read. The DATA column gives a file-system path for Imgpath_to_Bitmap. A provider may give no
     * cursor, no path, or a path this app can't read (newer pickers); the picture is then read
     * through the provider.
     */
    public static Bitmap Uri_to_Bitmap(Context context, Uri uri) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
        String pictureimgpath = null;
        if (cursor != null && cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            // getColumnIndex returns -1 when the provider lacks the DATA column, which leaves the
            // path null.
            if (columnIndex >= 0) pictureimgpath = cursor.getString(columnIndex);
        }
        // The cursor is closed whether or not a row was read.
        if (cursor != null) cursor.close();
        Bitmap bitmap = pictureimgpath == null ? null : Imgpath_to_Bitmap(pictureimgpath, "not");
        if (bitmap != null) return bitmap;
        // Try-with-resources closes the stream. decodeStream returns null for data it can't
        // decode, and an IOException also gives null; callers treat both as failure.
        try (InputStream picture = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(picture);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * When why equals fix, the image is scaled to half its width and height with filtering; for
     * example, 801x600 becomes 400x300 through integer division. Any other value returns the image
     * at full size. decodeFile gives null for a missing or non-image file, and Uri_to_Bitmap then
     * reads the image through the provider.
     */
    public static Bitmap Imgpath_to_Bitmap(String path_get, String why) {

        File imgFile = new File(path_get);
        Bitmap bitmap;

        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();

        bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
        if (why.equals(fix)) {
            return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
        } else {
            bitmap = BitmapFactory.decodeFile(
                    imgFile.getAbsolutePath(), options);
            return bitmap;
        }

    }

    /**
     * Runs before super.onResume. It refreshes the grid and the pack names so that stickers added
     * on other screens appear on return.
     */
    @Override
    protected void onResume() {

        fetch_Data();
        list_pack_name();
        super.onResume();
    }

    /**
     * Scans every loaded pack and rebuilds a copy plus a new adapter for each one whose identifier
     * equals pack_name, so the last match wins. The copy passes an empty string as its third value
     * and takes its sticker list from the source pack. When stickerPacks is null, the grid is left
     * untouched.
     */
    public void fetch_Data() {
        if (laod_all_stickerpackes.stickerPacks != null) {
            boolean found = false;
            for (int i = 0; i < laod_all_stickerpackes.stickerPacks.size(); i++) {
                if (laod_all_stickerpackes.stickerPacks.get(i).identifier.equals(pack_name)) {
                    sticker_pack = new StickerPack(
                            laod_all_stickerpackes.stickerPacks.get(i).identifier,
                            laod_all_stickerpackes.stickerPacks.get(i).name,
                            "",
                            laod_all_stickerpackes.stickerPacks.get(i).publisher,
                            laod_all_stickerpackes.stickerPacks.get(i).trayImageFile,
                            laod_all_stickerpackes.stickerPacks.get(i).publisherEmail,
                            laod_all_stickerpackes.stickerPacks.get(i).publisherWebsite,
                            laod_all_stickerpackes.stickerPacks.get(i).privacyPolicyWebsite,
                            laod_all_stickerpackes.stickerPacks.get(i).licenseAgreementWebsite);
                    sticker_pack.setStickers(laod_all_stickerpackes.stickerPacks.get(i).getStickers());
                    adapter = new SingleAlbumAdapter(Choose_image.this, sticker_pack);
                    found = true;
                }
            }
            // package has sticker
            if (found)
                sti_gv.setAdapter(adapter);
                //  no sticker in pack
            else {
               sti_gv.setAdapter(null);
            }
        }
    }


    /**
     * A grid adapter over one StickerPack. The count is the pack's sticker count, and both the
     * item and the id are the position itself.
     */
    class SingleAlbumAdapter extends BaseAdapter {
        private Context activity;
        StickerPack pack;

        public SingleAlbumAdapter(Context a, StickerPack pack) {
            activity = a;
            this.pack = pack;
        }

        @Override
        public int getCount() {
            return pack.getStickers().size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            final SingleAlbumViewHolder viewHolder;
            // A row is inflated only when no recycled view is offered. Its holder rides in the
            // view tag, so later calls skip findViewById.
            if (convertView == null) {
                viewHolder = new SingleAlbumViewHolder();
                LayoutInflater inflater = LayoutInflater.from(activity);
                rowView = inflater.inflate(R.layout.my_arts_design, parent, false);

                viewHolder.galleryImage = rowView.findViewById(R.id.imag_my_art);

                rowView.setTag(viewHolder);

            } else {

                viewHolder = (SingleAlbumViewHolder) convertView.getTag();

            }
            viewHolder.galleryImage.setId(position);

            try {
                // The image path is built as path, then the pack identifier, then the sticker's
                // imageFileName. Any exception is caught, and the cell is returned without a new
                // load.
                File file = new File(path + "/" + pack.identifier + "/" + pack.getStickers().get(position).imageFileName);
                Glide
                        .with(activity)
                        .load(file.getPath())
                        .into(viewHolder.galleryImage);
            } catch (Exception e) {
            }
            return rowView;

        }

    }

    class SingleAlbumViewHolder {
        ImageView galleryImage;

    }
}
