/*
 * Shows one category's sticker packs as cards, each with a tray image loaded by Glide from a
 * server path built from the pack identifier and tray file name, the pack name and its sticker
 * count. A tap stores the outer category index given at construction and the tapped card's index
 * in CommonPlace, calls AppRater.goes(), and opens get_All_Images. A click counter shared by all
 * cards of one adapter cycles through 0, 1 and 2, so only the first tap of each three can go
 * through InterstitialAds.AdShowQue; the other taps start the activity directly.
 */
package sticker.whatsapp.sticker_shopping.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.List;

import sticker.example.rate_lib.AppRater;
import sticker.whatsapp.AddUtils.ConnectionDetector;
import sticker.whatsapp.AddUtils.InterstitialAds;
import sticker.whatsapp.R;
import sticker.whatsapp.sticker_shopping.activities.get_All_Images;
import sticker.whatsapp.sticker_shopping.parcebles.StickerPack;
import sticker.whatsapp.utility.CommonPlace;

public class StickerAdapter_4 extends RecyclerView.Adapter<StickerAdapter_4.ViewHolder> {
    /**
     * Shared by every holder of this adapter: each ViewHolder constructor replaces both, casting
     * the context to Activity, so the context must be an Activity.
     */
    public Activity activity;
    public ConnectionDetector connection;
    Context context;
    List<StickerPack> stickerPacks_cate;
    /**
     * pos is the category row index from StickerAdapter_3 and never changes; clickcount belongs to
     * the adapter, so taps on different cards in the same row advance one shared counter.
     */
    int pos,clickcount=0;

    public StickerAdapter_4(List<StickerPack> stickerPacks_cate, Context context, int position ) {
        this.context=context;
        this.stickerPacks_cate=stickerPacks_cate;
        this.pos=position;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_catagory_design, parent, false));
    }

    @Override
    @SuppressLint("SetTextI18n")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onBindViewHolder(@NonNull final StickerAdapter_4.ViewHolder holder, final int position) {
        // Example: identifier abc and tray file my_tray.png give a path ending in abc/my tray.png,
        // because every underscore in the tray file name becomes a space while the identifier is
        // left as is.
        String base = "https://stickers.example/whatsapp_stickers/sticker_packs/" + stickerPacks_cate.get(position).getIdentifier();
        Glide.with(context).load(base + "/" + stickerPacks_cate.get(position).getTrayImageFile().replace("_", " "))
                .into(holder.imag_my_art);
        holder.text_my_art.setText(stickerPacks_cate.get(position).getName());
        // The text is the size of the pack's sticker list followed by the localized Stickers
        // string, e.g. 12 Stickers for a pack of twelve.
        holder.my_size.setText(stickerPacks_cate.get(position).getStickers().size() + " " +
                context.getString(R.string.Stickers));
    }

    @Override
    public int getItemCount() {
        return stickerPacks_cate.size();
    }

    // Draws the loaded bitmap centred on a 96x96 transparent canvas.
    class BitmapRequestListener implements RequestListener<Bitmap> {
        BitmapRequestListener() {
        }

        @Override
        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
            Bitmap newResource = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
            Matrix matrix = new Matrix();
            Canvas canvas = new Canvas(newResource);
            canvas.drawColor(0);
            matrix.postTranslate((canvas.getWidth() / 2) - (resource.getWidth() / 2), (canvas.getHeight() / 2) - (resource.getHeight() / 2));
            canvas.drawBitmap(resource, matrix, null);
            return false;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
            return false;
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imag_my_art;
        TextView text_my_art, my_size;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imag_my_art = itemView.findViewById(R.id.imag_my_art);
            my_size = itemView.findViewById(R.id.my_size);
            text_my_art = itemView.findViewById(R.id.text_my_art);
            activity = (Activity) context;
            connection =new ConnectionDetector(context);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both indices are written before any branch, so they are set on every tap,
                    // not just on those that reach the ad path.
                    CommonPlace.creatposseeall=pos;
                    CommonPlace.creatposinseall=getPosition();

                    AppRater.goes();
                    // Tap one sets the counter to 1 and runs the connection and ad check; tap two
                    // sets 2 and tap three resets it to 0, and both of those start get_All_Images
                    // directly, so the check returns on the fourth tap.
                    if(clickcount==0){
                        clickcount = 1;
                        if (connection.isConnectingToInternet()) {
                            // AdShowQue runs only when online with AdLoadedFlag false; when online
                            // with the flag true, or when offline, the activity starts straight
                            // away.
                            if( !(InterstitialAds.AdLoadedFlag) ){
                                InterstitialAds.AdShowQue(context, activity, get_All_Images.class,"");
                            }
                            else{
                                context.startActivity(new Intent(context,get_All_Images.class));

                            }
                        }
                        else {
                            context.startActivity(new Intent(context,get_All_Images.class));

                        }

                    }
                    else if(clickcount==1){clickcount = 2;

                        context.startActivity(new Intent(context,get_All_Images.class));

                    }

                    else if(clickcount==2){clickcount = 0;

                        context.startActivity(new Intent(context,get_All_Images.class));

                    }

                }
            });

        }
    }
}
