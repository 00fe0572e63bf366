/*
 * Shows banner images loaded by Glide from a server path built from each Banner_pack's
 * Banner_image, and turns a tap into navigation. When the banner's sub_cat string is exactly
 * "true", it finds the banner category in strings_category_new and opens Get_sub_catagory.
 * Otherwise it also finds the banner's pack among explore.stickerPacks of that category and opens
 * get_All_Images. Both paths store the chosen indices in CommonPlace static fields, call
 * AppRater.goes(), and put Call_in.calling_other under the key call in the intent.
 */
package sticker.whatsapp.sticker_shopping.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import sticker.example.rate_lib.AppRater;
import sticker.whatsapp.Call_in;
import sticker.whatsapp.R;
import sticker.whatsapp.explore;
import sticker.whatsapp.sticker_shopping.activities.Get_sub_catagory;
import sticker.whatsapp.sticker_shopping.activities.get_All_Images;
import sticker.whatsapp.sticker_shopping.parcebles.Banner_pack;
import sticker.whatsapp.utility.CommonPlace;

public class banner_adapter_json extends RecyclerView.Adapter<banner_adapter_json.ViewHolder> {

    Context context;
    ArrayList<Banner_pack> banner_packs;
    ArrayList<String> strings_category_new;
    /**
     * Rebuilt for each matching category during a non-sub-category tap; it holds identifiers of
     * that category's packs in explore.stickerPacks order.
     */
    List<String> identifiers ;

    public banner_adapter_json(Context context, ArrayList<String> strings_category_new, ArrayList<Banner_pack> banner_packs) {
        this.context = context;
        this.banner_packs = banner_packs;
        this.strings_category_new=strings_category_new;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_first_view, parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String base="https://stickers.example/whatsapp_stickers/banner_packs/"+banner_packs.get(position).Banner_image;
        Glide.with(context).load(base).into(holder.pop_item_image);
    }

    @Override
    public int getItemCount() {
        return banner_packs.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView pop_item_image;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            pop_item_image=itemView.findViewById(R.id.pop_item_image);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // This is a string comparison: any value other than exactly true, including
                    // True, takes the else branch, and a null sub_cat throws NullPointerException.
                    if(banner_packs.get(getPosition()).sub_cat.equals("true")){
                        Bundle bundle = new Bundle();
                        // The match ignores case and the loop does not stop at the first hit, so
                        // the last matching index wins; if nothing matches, the CommonPlace fields
                        // keep their earlier values.
                        for(int ii=0;ii<strings_category_new.size();ii++){
                            if(banner_packs.get(getPosition()).Category.equalsIgnoreCase(strings_category_new.get(ii))){
                                CommonPlace.createListStringseepos=ii;
                                CommonPlace.createListStringseecat=banner_packs.get(getPosition()).Category;
                            }
                        }
                        bundle.putInt("call", Call_in.calling_other);
                        Intent intent = new Intent(context, Get_sub_catagory.class);
                        intent.putExtras(bundle);
                        AppRater.goes();
                        context.startActivity(intent);
                    }
                    else {
                        Bundle bundle = new Bundle();
                        for(int o=0;o<strings_category_new.size();o++){
                            if(banner_packs.get(getPosition()).Category.equalsIgnoreCase(strings_category_new.get(o))){
                                identifiers = new ArrayList<>();

                                // Unlike the outer loop, this match uses equals and so is
                                // case-sensitive; a pack whose category differs only in case is
                                // left out and shifts later indices.
                                for(int p=0;p<explore.stickerPacks.size();p++){
                                    if((explore.stickerPacks.get(p).category).equals(banner_packs.get(getPosition()).Category)){
                                        identifiers.add(explore.stickerPacks.get(p).identifier);
                                    }
                                }

                                // The stored index is the pack's rank within its category, not
                                // within explore.stickerPacks. Example: categories A, B, A with
                                // the banner naming the third pack give identifiers of packs 0 and
                                // 2, so creatposinseall becomes 1.
                                for(int jj=0;jj<identifiers.size();jj++){

                                    if(identifiers.get(jj).equals(banner_packs.get(getPosition()).identifier)){
                                        CommonPlace.creatposinseall=jj;
                                    }
                                }
                                // If the identifier is not found, creatposinseall keeps its
                                // earlier value while creatposseeall still takes the category
                                // index.
                                CommonPlace.creatposseeall=o;
                            }
                        }
                        bundle.putInt("call", Call_in.calling_other);
                        Intent intent = new Intent(context, get_All_Images.class);
                        intent.putExtras(bundle);
                        AppRater.goes();
                        context.startActivity(intent);
                    }

                }
            });

        }
    }

}
