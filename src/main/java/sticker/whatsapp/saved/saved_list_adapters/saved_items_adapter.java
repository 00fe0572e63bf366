/*
 * Shows a preview strip of up to four sticker images from one saved pack, loading each file from
 * the app's private files directory with Glide. saved_list_adapter creates one of these for each
 * pack row and passes in the pack's folder name, the row position and the full pack list. Tapping
 * any thumbnail opens saved_all_stickers for that pack, through InterstitialAds.AdShowQue when
 * online and no ad is loaded, and directly otherwise.
 */
package sticker.whatsapp.saved.saved_list_adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

import sticker.whatsapp.AddUtils.ConnectionDetector;
import sticker.whatsapp.AddUtils.InterstitialAds;
import sticker.whatsapp.R;
import sticker.whatsapp.saved.activities.saved_all_stickers;
import sticker.whatsapp.utility.CommonPlace;

public class saved_items_adapter extends RecyclerView.Adapter<saved_items_adapter.ViewHolder> {

    Context context;
    List<String> stickers_list,created_packs;
    /**
     * path is the root folder holding every pack. identifier names this pack's subfolder under it.
     */
    String path,identifier;
    public Activity activity;
    public ConnectionDetector connection;
    /**
     * Fixed when the adapter is built, so every thumbnail in this strip selects the same entry of
     * created_packs.
     */
    int created_pos;

    public saved_items_adapter(Context context, List<String> stickers_list,String identifier,int pos,List<String> created_packs) {
        this.context = context;
        this.stickers_list = stickers_list;
        this.identifier = identifier;
        this.created_pos = pos;
        this.created_packs = created_packs;
        path= context.getFilesDir()+"/stickers_asset";
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.saved_item_design, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // For example, identifier "pack1" and entry "a.webp" resolve to <files
        // dir>/stickers_asset/pack1/a.webp.
        File file = new File(path+"/"+identifier+"/"+stickers_list.get(position) );

        Glide.with(context).load(file.getPath()).into(holder.item_image);
    }

    @Override
    public int getItemCount() {
        // Caps the preview at four. A list of seven shows items 0 to 3, a list of two shows both,
        // and an empty list shows nothing.
        if(stickers_list.size()>4) {
            return 4;
        }else{
            return stickers_list.size();
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView item_image;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            item_image =itemView.findViewById(R.id.item_image);
            // Every new holder overwrites these fields. The context must be an
            // Activity, or this cast throws.
            activity = (Activity) context;
            connection=new ConnectionDetector(context);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The intents below carry no extras, so the chosen pack reaches the next
                    // screen only through this static field. It must therefore be set before
                    // either start call.
                    CommonPlace.createListString = created_packs.get(created_pos);

                    // AdShowQue gets the target class only when online and AdLoadedFlag is false.
                    // In every other case the screen starts at once.
                    if(connection.isConnectingToInternet()) {
                        if (!InterstitialAds.AdLoadedFlag) {

                            InterstitialAds.AdShowQue(context, activity, saved_all_stickers.class, "");
                        } else {
                            context.startActivity(new Intent(context, saved_all_stickers.class));
                        }
                    }else{

                        context.startActivity(new Intent(context, saved_all_stickers.class));

                    }

                }
            });

        }
    }
}
