/*
 * Turns each sticker category into a row showing its title from strings_category_new and a
 * horizontal list of its packs, built by a fresh StickerAdapter_4 that is given the row index.
 * Tapping a row's more view stores that row's index and title in CommonPlace static fields and
 * calls AppRater.goes(). It then opens Get_sub_catagory, either through InterstitialAds.AdShowQue
 * or directly with startActivity on the stored context.
 */
package sticker.whatsapp.sticker_shopping.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import sticker.example.rate_lib.AppRater;
import sticker.whatsapp.AddUtils.ConnectionDetector;
import sticker.whatsapp.AddUtils.InterstitialAds;
import sticker.whatsapp.R;
import sticker.whatsapp.sticker_shopping.activities.Get_sub_catagory;
import sticker.whatsapp.sticker_shopping.parcebles.StickerPack_category;
import sticker.whatsapp.utility.CommonPlace;

public class StickerAdapter_3 extends RecyclerView.Adapter<StickerAdapter_3.ViewHolder> {
    Context context;
    StickerPack_category[] stickerPacks_cate;
    ArrayList<String> strings_category_new;
    /**
     * Each new ViewHolder overwrites these fields with this adapter's context.
     */
    public Activity activity;
    public ConnectionDetector connection;
    /**
     * The array sets the row count and the list supplies titles by the same index, so the list
     * needs at least as many entries as the array or binding a later row throws
     * IndexOutOfBoundsException.
     */
    public StickerAdapter_3(Context context, StickerPack_category[] stickerPacks_cate, ArrayList<String> strings_category_new ) {
        this.context=context;
        this.stickerPacks_cate=stickerPacks_cate;
        this.strings_category_new=strings_category_new;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.items_all, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull StickerAdapter_3.ViewHolder holder, final int position) {

        holder.header.setText(strings_category_new.get(position));
        // A new inner adapter is built on every bind, including rebinds of recycled holders, so
        // the nested list always shows the packs at this position; the row index lets its taps
        // report their category.
        StickerAdapter_4 app_items_adapter = new StickerAdapter_4(stickerPacks_cate[position].getStickers_pack(),context, position);
        holder.main_item_app_recycler_view.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        holder.main_item_app_recycler_view.setAdapter(app_items_adapter);
    }

    @Override
    public int getItemCount() {
        return stickerPacks_cate.length  ;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView main_item_app_recycler_view;
        TextView header,sub_header,more;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            main_item_app_recycler_view = itemView.findViewById(R.id.main_item_app_recycler_view);
            more=itemView.findViewById(R.id.more);
            header=itemView.findViewById(R.id.header);
            sub_header=itemView.findViewById(R.id.sub_header);
            // The cast requires the adapter's context to be an Activity; any other Context throws
            // ClassCastException when the first holder is built.
            activity = (Activity) context;
            connection =new ConnectionDetector(context);

            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // getPosition() is read at tap time, so the stored index and title follow the
                    // row's current place in the list.
                    CommonPlace.createListStringseepos = getPosition();
                    CommonPlace.createListStringseecat = strings_category_new.get(getPosition());
                    AppRater.goes();
                    // AdShowQue is used only when the detector reports a connection and
                    // AdLoadedFlag is false; in every other case Get_sub_catagory starts directly.
                    if (connection.isConnectingToInternet()) {
                        if( !(InterstitialAds.AdLoadedFlag) ){
                            InterstitialAds.AdShowQue(context, activity, Get_sub_catagory.class,"");

                        }
                        else{
                            context.startActivity(new Intent(context, Get_sub_catagory.class));


                        }

                    }
                    else {
                        context.startActivity(new Intent(context, Get_sub_catagory.class));

                    }

                }
            });

        }
    }
}
