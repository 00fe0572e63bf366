/*
 * Lists the sticker packs of one category in a grid. The category index and name come from
 * CommonPlace.createListStringseepos and createListStringseecat, which must be set before this
 * screen opens. The index selects an entry of explore.stickerPacks_cate, whose pack list feeds
 * SingleAlbumAdapter. A tap stores the category and pack indices back into CommonPlace and opens
 * get_All_Images, and a click counter that cycles through three values decides when the ad path is
 * tried. A banner ad is requested on creation.
 */
package sticker.whatsapp.sticker_shopping.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

import sticker.whatsapp.AddUtils.ConnectionDetector;
import sticker.whatsapp.AddUtils.InterstitialAds;
import sticker.whatsapp.R;
import sticker.whatsapp.explore;
import sticker.whatsapp.sticker_shopping.parcebles.StickerPack;
import sticker.whatsapp.utility.CommonPlace;

public class Get_sub_catagory extends AppCompatActivity {

    ImageView back, search;
    String Category;
    int pos;
    GridView grid_sub_category;
    TextView txt_header;
    public ConnectionDetector connection;
    public Activity activity;
    private AdView mAdView;
    /**
     * Cycles through 0, 1 and 2 across taps; it belongs to this activity instance and starts again
     * at 0 when the activity is recreated.
     */
    int clickcount=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_sub_catagory);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        mAdView = findViewById(R.id.adViewseall);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        activity = this;
        connection = new ConnectionDetector(Get_sub_catagory.this);
        search = findViewById(R.id.search);
        back = findViewById(R.id.back);
        search.setVisibility(View.GONE);
        grid_sub_category = findViewById(R.id.grid_sub_category);
        txt_header = findViewById(R.id.txt_header);
        pos=CommonPlace.createListStringseepos;
        Category=CommonPlace.createListStringseecat;

        // Capitalizes the first letter for the header, so "animals" becomes "Animals"; an empty
        // category name makes substring throw.
        String Categorys=Category.substring(0,1).toUpperCase()+Category.substring(1);
        txt_header.setText(Categorys);

        grid_sub_category.setAdapter(new SingleAlbumAdapter(Get_sub_catagory.this, explore.stickerPacks_cate[pos].getStickers_pack(),pos,Category));

        // Every second opening of a pack may show an interstitial ad first
        grid_sub_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int posinseall, long l) {
                // The category and pack indices are stored in CommonPlace before the next screen
                // starts, because the Intent carries no extras.
                CommonPlace.creatposseeall=pos;
                CommonPlace.creatposinseall=posinseall;
                // Taps run in a cycle of three: the first opens the pack directly, the second may
                // take the ad path, and the third opens directly and resets, so taps 2, 5, 8 and
                // so on are the ones that can reach the ad path.
                if (clickcount == 0) {
                    clickcount = 1;
                    startActivity(new Intent(Get_sub_catagory.this, get_All_Images.class));
                } else if (clickcount == 1) {
                    clickcount = 2;
                    if (connection.isConnectingToInternet()) {
                        // When InterstitialAds.AdLoadedFlag is false, the target class goes to
                        // InterstitialAds.AdShowQue and this code starts nothing itself; when the
                        // flag is true, or when there is no connection, get_All_Images opens
                        // directly.
                        if (!InterstitialAds.AdLoadedFlag) {
                            InterstitialAds.AdShowQue(Get_sub_catagory.this, activity,get_All_Images.class,"");
                        } else {
                            startActivity(new Intent(Get_sub_catagory.this, get_All_Images.class));
                        }
                    } else {
                        startActivity(new Intent(Get_sub_catagory.this, get_All_Images.class));
                    }
                } else if (clickcount == 2) {
                    clickcount = 0;
                    startActivity(new Intent(Get_sub_catagory.this, get_All_Images.class));
                }
            }
        });


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }


    /**
     * Keeps a row's views so a reused row skips the findViewById lookups.
     */
    class SingleAlbumViewHolder {
        TextView text_my_art, text_my_art_size;
        ImageView galleryImage;
    }


    class SingleAlbumAdapter extends BaseAdapter {
        private Context activity;
        List<StickerPack> stickerPacks_cate;
        int pos;
        String Category;

        public SingleAlbumAdapter(Context activity, List<StickerPack> stickerPacks_cate, int pos, String Category) {
            this.activity = activity;
            this.stickerPacks_cate=stickerPacks_cate;
            this.pos=pos;
            this.Category=Category;
        }

        @Override
        public int getCount() {
            return stickerPacks_cate.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the pack.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            SingleAlbumViewHolder holder = null;
            // A new row is inflated only when the grid has none to reuse; a reused row brings its
            // holder along in its tag.
            if (convertView == null) {
                holder = new SingleAlbumViewHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.sub_catagory_design, parent, false);

                holder.galleryImage = convertView.findViewById(R.id.imag_my_art);
                holder.text_my_art= convertView.findViewById(R.id.text_my_art);
                holder.text_my_art_size= convertView.findViewById(R.id.my_size);

                convertView.setTag(holder);
            } else {
                holder = (SingleAlbumViewHolder) convertView.getTag();
            }

            holder.galleryImage.setId(position);
            holder.text_my_art.setText(stickerPacks_cate.get(position).getName());
            // The count is read through explore.stickerPacks_cate[pos], the same list this adapter
            // was built from, so a pack of 12 stickers shows "12 Stickers".
            holder.text_my_art_size.setText(explore.stickerPacks_cate[pos].getStickers_pack().get(position).getStickers().size()+" Stickers");


            // The pack's identifier names its folder, e.g. pack "cats" with tray file "tray.png" gives
            // .../sticker_packs/cats/tray.png.
            String urldisplay ="https://stickers.example/whatsapp_stickers/sticker_packs/"+stickerPacks_cate.get(position).getIdentifier()+"/";
            Glide.with(activity).load(urldisplay+stickerPacks_cate.get(position).getTrayImageFile()).into(holder.galleryImage);

            return convertView;
        }


    }


}
