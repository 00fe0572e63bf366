/*
 * Shows the sticker image files of one pack in a RecyclerView, one ImageView row per file name,
 * each loaded by Glide. The constructor fixes the root folder, onBindViewHolder joins the root,
 * the pack identifier and the list entry into a file path, and the item count follows the list
 * size.
 */
package sticker.whatsapp.sticker_maker.pack_list_adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

import sticker.whatsapp.R;

public class items_adapter extends RecyclerView.Adapter<items_adapter.ViewHolder>{

    Context context ;
    /**
     * File names only, not paths. The list reference is held as given, so later changes to it by
     * the caller show up here.
     */
    List<String> stickers_list ;
    String path , identifier ;

    public items_adapter(Context context, List<String> stickers_list,String identifier) {
        this.context = context;
        this.stickers_list = stickers_list;
        this.identifier = identifier ;
        // Same root as pack_list_adapter. A pack's files live in <files
        // dir>/stickers_asset/<identifier>/.
        path = context.getFilesDir() + "/"+"stickers_asset" ;
    }

    @NonNull
    @Override
    public items_adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_design,parent,false) ;
        ViewHolder viewHolder = new ViewHolder(view) ;
        return viewHolder ;
    }

    @Override
    public void onBindViewHolder(@NonNull items_adapter.ViewHolder holder, int position) {
        // For example, identifier "cats" and entry "a.webp" give <files
        // dir>/stickers_asset/cats/a.webp.
        File sticker = new File(path+"/"+identifier+"/"+stickers_list.get(position)) ;
        Glide.with(context).load(sticker.getPath()).into(holder.item_image);
    }

    @Override
    public int getItemCount() {
        return stickers_list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView item_image ;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            item_image = itemView.findViewById(R.id.item_image) ;
        }
    }
}
