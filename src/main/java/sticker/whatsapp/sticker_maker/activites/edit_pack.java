/*
 * Shows the stickers in one pack folder, named by CommonPlace.editpack, in a grid where each cell
 * has a delete button. The user can add images through the gallery, which leads to MainActivity
 * with the call extra set to call_edit_pack, or send the pack to WhatsApp once it holds at least
 * three stickers. fetch_stickers rebuilds the list and the adapter from the folder in onCreate and
 * on each onResume. The adapter shares that list, so deletions lower the count the send button
 * checks. init must run before fetch_stickers because it sets sti_gv. Gallery images are decoded
 * with Choose_image.Uri_to_Bitmap.
 */
package sticker.whatsapp.sticker_maker.activites;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

import sticker.whatsapp.R;
import sticker.whatsapp.utility.CommonPlace;

public class edit_pack extends AppCompatActivity implements View.OnClickListener {
    ImageView add_sticker;
    GridView sti_gv;
    ImageView add_wp_edit_pack, back;
    /**
     * The folder name, read from CommonPlace.editpack once in onCreate and also shown in
     * txt_packname.
     */
    String pack;
    TextView txt_packname;
    /**
     * fetch_stickers replaces this with a new list and hands it to a new adapter; when the folder
     * is missing, the earlier list is kept.
     */
    List<String> stickers_list = new ArrayList<>();
    SingleAlbumAdapter ad;
    /**
     * Static and separate from Choose_image.pack_name. It is set from txt_packname before Add_wp
     * and before the gallery opens.
     */
    public static String pack_name;
    public static Bitmap bitmap_edit;
    /**
     * Set in onCreate. The adapter builds file paths from it, while fetch_stickers builds its own
     * string from getFilesDir.
     */
    public String path;


    private static final int STORAGE_PERMISSION_REQ_CODE = 1002;
    private static final int CAMERA_PERMISSION_REQ_CODE = 1001;
    private static final int GALLERY_RESULT = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_pack);
        // init runs before fetch_stickers so that sti_gv exists when the adapter is set.
        init();

        // call Path of sticker Art
        path = getFilesDir() + "/stickers_asset";


        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        // back, txt_packname and add_wp_edit_pack are looked up in this custom view, so it must be
        // set first.
        getSupportActionBar().setCustomView(R.layout.action_bar_for_edit_pack);
        getSupportActionBar().setBackgroundDrawable(getDrawable(R.drawable.gradient_home_toolbar));
        final View viewActionBar = getSupportActionBar().getCustomView();
        back = viewActionBar.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        txt_packname = viewActionBar.findViewById(R.id.txt_packname);
        // Read before fetch_stickers, which builds the folder path from it.
        pack = CommonPlace.editpack;
        fetch_stickers();

        txt_packname.setText(pack);
        add_wp_edit_pack = viewActionBar.findViewById(R.id.add_wp_edit_pack);
        add_wp_edit_pack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pack_name = txt_packname.getText().toString();
                // stickers_list is the same list the adapter deletes from, so deletions lower this count.
                // Every non-directory file in the folder counts as a sticker.
                if (stickers_list.size() < 3) {
                    Toast.makeText(edit_pack.this, getString(R.string.Add_atleast_), Toast.LENGTH_LONG).show();
                } else {
                    Add_wp();
                }

            }
        });

    }


    /**
     * Sends pack_name as both the id and the name with the provider authority. Request code 200 is
     * ignored by onActivityResult, and when no app handles the action, a toast says "error".
     */
    public void Add_wp() {
        Intent intent = new Intent();
        intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        intent.putExtra("sticker_pack_id", pack_name);
        intent.putExtra("sticker_pack_authority", "sticker.whatsapp.sticker_shopping.provider.StickerContentProvider");
        intent.putExtra("sticker_pack_name", pack_name);
        try {
            startActivityForResult(intent, 200);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(edit_pack.this, "error", Toast.LENGTH_LONG).show();
        }
    }

    public void init() {
        add_sticker = findViewById(R.id.add_sticker);
        add_sticker.setOnClickListener(this);
        sti_gv = findViewById(R.id.sti_gv);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Lists the pack folder, keeping only entries that are not directories; for example, a folder
     * with two images and one subfolder gives a list of two. When the folder is missing, listFiles
     * returns null and the grid is left unchanged.
     */
    public void fetch_stickers() {

        Log.d("Files", "Path: " + path);
        String str = getFilesDir() + "/stickers_asset/" + pack;
        Log.d("Files", "Path: " + str);
        File directory = new File(str);
        File[] files = directory.listFiles();
        if (files != null) {
            Log.d("Files", "Size: " + files.length);
            stickers_list = new ArrayList<>();
            for (int i = 0; i < files.length; i++) {
                if (!files[i].isDirectory())
                    stickers_list.add(files[i].getName());
            }

            sti_gv.setAdapter(new SingleAlbumAdapter(edit_pack.this, stickers_list, pack));
        }


    }

    /**
     * Re-reads the folder before super.onResume so stickers saved on other screens appear. On
     * first start the folder is read twice, once in onCreate and once here.
     */
    @Override
    protected void onResume() {
        fetch_stickers();
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Only add_sticker is registered with this listener, in init.
        if (v == add_sticker) {
            pack_name = txt_packname.getText().toString();
            openGallery();
        }
    }

    public void openGallery() {
        // Both storage permissions must already be granted. Otherwise three permissions are
        // requested, and the result handler opens the gallery when the first is granted.
        if (ContextCompat.checkSelfPermission(edit_pack.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(edit_pack.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            dispatchGalleryIntent();
        } else {
            ActivityCompat.requestPermissions(edit_pack.this,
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
        // Cancelled picks and request code 200 from Add_wp do nothing here.
        if (resultCode == RESULT_OK) {
            if (requestCode == GALLERY_RESULT) {

                Uri selectedImage = data.getData();

                // Decoded at full size. The image reaches MainActivity through the static
                // bitmap_edit field.
                bitmap_edit = Choose_image.Uri_to_Bitmap(this, selectedImage);
                if (bitmap_edit == null) {
                    Toast.makeText(this, "Image not loaded.", Toast.LENGTH_SHORT).show();
                    return;
                }

                Bundle bundle = new Bundle();
                // The call extra tells MainActivity that this screen started it.
                bundle.putString("call", calling_activity.call_edit_pack);
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);

            }


        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any code other than the storage and camera codes throws; the camera branch only shows a
        // toast.
        if (requestCode != CAMERA_PERMISSION_REQ_CODE) {
            if (requestCode != STORAGE_PERMISSION_REQ_CODE) {
                throw new IllegalArgumentException("Unexpected request code");
            }
            // Only the first result, READ_EXTERNAL_STORAGE, decides whether the gallery opens. An
            // interrupted request gives no results.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                dispatchGalleryIntent();
            } else {
                Toast.makeText(edit_pack.this, "Required storage permission not granted", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(edit_pack.this, "Required camera permission not granted", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Holds the same list instance it is given, so removals here change the activity's
     * stickers_list.
     */
    class SingleAlbumAdapter extends BaseAdapter {
        private Context activity;
        List<String> stickers;
        String pack;

        public SingleAlbumAdapter(Context a, List<String> stickers, String pack) {
            activity = a;
            this.stickers = stickers;
            this.pack = pack;
        }

        @Override
        public int getCount() {
            return stickers.size();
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
            if (convertView == null) {
                viewHolder = new SingleAlbumViewHolder();
                LayoutInflater inflater = LayoutInflater.from(activity);
                rowView = inflater.inflate(R.layout.edit_pack_item_design, parent, false);

                viewHolder.galleryImage = rowView
                        .findViewById(R.id.imag_my_art);
                viewHolder.delete = rowView.findViewById(R.id.delete);
                rowView.setTag(viewHolder);

            } else {

                viewHolder = (SingleAlbumViewHolder) convertView.getTag();

            }
            viewHolder.galleryImage.setId(position);
            // bound on every call so a recycled row deletes its current item
            viewHolder.delete
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The file path is path, then the pack folder, then the file name
                            // stored at this position.
                            File sticker_file = new File(path+"/"+pack+"/"+stickers.get(position));
                            try {
                                // Throws IOException if the file is already gone or cannot be
                                // deleted. In that case the entry stays in the list, and a toast says so.
                                FileUtils.forceDelete(sticker_file);
                                // The entry is removed only after the file is gone.
                                // notifyDataSetChanged then redraws the grid and rebinds each
                                // delete listener with the new positions. For example, deleting
                                // position 1 of [a, b, c] leaves [a, c], and the send button then
                                // sees a count of 2.
                                stickers.remove(position);
                            } catch (IOException e) {
                                Toast.makeText(activity, "Sticker not deleted", Toast.LENGTH_SHORT).show();
                            }
                            notifyDataSetChanged();
                        }
                    });

            try {
                // Any exception is caught, and the cell is returned without a new load.
                File file = new File(path + "/" + pack + "/" + stickers.get(position));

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
        ImageView galleryImage, delete;
    }
}
