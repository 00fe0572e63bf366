/*
 * Lists the sticker packs the user has saved, with one row for each name in created_packs. Each
 * bind scans the stickers_asset folder for that row's pack and collects the names of its plain
 * files. It shows the pack name with that count and hands the list to a nested saved_items_adapter
 * as a horizontal preview. WhitelistCheck decides whether the row offers a button that asks
 * WhatsApp to add the pack. Taps open saved_all_stickers, passing the pack either as a "PACK"
 * extra or through CommonPlace.createListString. The delete button removes the pack's folder and
 * its list entry after a confirmation dialog, changing the list passed to the constructor in
 * place.
 */
package sticker.whatsapp.saved.saved_list_adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

import sticker.example.rate_lib.AppRater;
import sticker.whatsapp.AddUtils.ConnectionDetector;
import sticker.whatsapp.AddUtils.InterstitialAds;
import sticker.whatsapp.R;
import sticker.whatsapp.explore;
import sticker.whatsapp.saved.activities.saved_all_stickers;
import sticker.whatsapp.utility.AppPreferances;
import sticker.whatsapp.utility.CommonPlace;
import sticker.whatsapp.wp_authority.WhitelistCheck;

public class saved_list_adapter extends RecyclerView.Adapter<saved_list_adapter.ViewHolder> {

    Context context;
    /**
     * Rebuilt on each bind and handed to that row's preview adapter. Because the field is shared
     * by all rows, each bind replaces it.
     */
    List<String> stickers_list;
    List<String> created_packs;
    /**
     * Holds the whitelist result of the most recent bind only.
     */
    Boolean isAdded;
    String path ;
    public Activity activity;
    public ConnectionDetector connection;
    AppPreferances appPreferances;
    public saved_list_adapter(Context context, List<String> created_packs) {
        this.context = context;
        this.created_packs = created_packs;
        // Root folder. Each pack is a subfolder named after its entry in created_packs.
        path= context.getFilesDir()+"/stickers_asset";
        appPreferances=new AppPreferances(context);

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.saved_list_design, parent, false));
    }
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        File f = new File(path);
        // listFiles returns null if the folder is missing or cannot be read. In that case nothing
        // in the row is set on this bind.
        File file[] = f.listFiles();

        if(file!=null) {
            Log.d("Files", "Size: " + file.length);
            stickers_list = new ArrayList<>();
            // Walks every entry in the root, looking for the one named like this row's pack. In
            // the match, plain files are collected and subfolders are skipped. For example, pack1
            // holding a.webp, b.webp and a folder tray gives a count of 2.
            for (int i = 0; i < file.length; i++) {
                Log.d("Files", "Size: " + file[i].getName()+"::"+explore.pack_names);

                if (file[i].getName().equals(created_packs.get(position))) {
                    File images[] = new File(path + "/" + created_packs.get(position)).listFiles();

                    for (int j = 0; j < images.length; j++) {
                        if (!images[j].isDirectory()) {
                            stickers_list.add(images[j].getName());
                        }
                    }
                }
            }

            // For example, "pack1 2 Stickers", with the last word taken from the string resource.
            holder.pack_name.setText(created_packs.get(position)+" "+stickers_list.size()+" "+context.getString(R.string.Stickers)   );
            // A whitelisted pack shows the tick and gets no listener. Any other pack shows the
            // add image and gets a listener that asks WhatsApp to add it. Both are set, as the
            // row may be recycled from the other kind.
            isAdded = WhitelistCheck.isWhitelisted(context, created_packs.get(position));
            if (isAdded.equals(true)) {
                holder.edit_pack_im.setImageDrawable(context.getDrawable(R.drawable.tick_added_saved));
                holder.edit_pack_im.setOnClickListener(null);

            } else {
                holder.edit_pack_im.setImageDrawable(context.getDrawable(R.drawable.ic_add_wp));

                holder.edit_pack_im.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent();
                        // The pack id and the pack name extras both carry the folder name. The
                        // authority extra names the content provider that serves the packs.
                        intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
                        intent.putExtra("sticker_pack_id", created_packs.get(position) );
                        intent.putExtra("sticker_pack_authority", "sticker.whatsapp.sticker_shopping.provider.StickerContentProvider");
                        intent.putExtra("sticker_pack_name", created_packs.get(position));

                        try {
                            ((Activity) context).startActivityForResult(intent, 200);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(context, "error", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
            // A new layout manager and preview adapter are set on each bind, so a recycled row
            // shows only the current pack. The bind position becomes the preview's fixed
            // created_pos.
            holder.rv_items.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            holder.rv_items.setAdapter(new saved_items_adapter(context, stickers_list, created_packs.get(position), position, created_packs));

            // A tap on the preview list itself calls AppRater.goes() and passes the pack as the
            // "PACK" extra, with no ad step.
            holder.rv_items.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, saved_all_stickers.class);
                    Bundle bundle = new Bundle();
                    AppRater.goes();
                    bundle.putString("PACK", created_packs.get(position));
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return created_packs.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView pack_name;
        public ImageView edit_pack_im,delete_pack;
        public RecyclerView rv_items;
        LinearLayout LIN;
        public ViewHolder(@NonNull final View itemView) {
            super(itemView);
            // Each holder overwrites these fields. The context must be an Activity.
            activity = (Activity) context;
            connection=new ConnectionDetector(context);
            rv_items = itemView.findViewById(R.id.rv_items);
            pack_name = itemView.findViewById(R.id.pack_name);
            delete_pack = itemView.findViewById(R.id.delete_pack);
            edit_pack_im = itemView.findViewById(R.id.edit_pack);
            LIN=itemView.findViewById(R.id.LIN);
            // Follows the same ad-or-direct path as the thumbnails, plus AppRater.goes(). The pack
            // is read with getPosition() at tap time rather than from the bind position.
            LIN.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonPlace.createListString = created_packs.get(getPosition());
                    AppRater.goes();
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

            // A tap on the whole row passes the pack name as the "PACK" extra rather than through
            // the static field, with no ad step.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,saved_all_stickers.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("PACK",created_packs.get(getPosition()));
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

            delete_pack.setOnClickListener(new View.OnClickListener() {
                // Context.getDrawable(int), used below for the dialog background, exists only from
                // API 21.
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onClick(View v) {

                    // Only btn_yes deletes anything. btn_no and a cancel just close the dialog.
                    final Dialog dialog = new Dialog(context);
                    dialog.setContentView(R.layout.delete_pack_dailog);
                    dialog.setCancelable(true);
                    Button btn_no = dialog.findViewById(R.id.btn_no);
                    Button btn_yes = dialog.findViewById(R.id.btn_yes);
                    btn_yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The folder path is read from getPosition() before the entry is
                            // removed below. If deletion throws IOException, the empty catch lets
                            // the remaining steps run anyway.
                            File file = new File(path+"/"+created_packs.get(getPosition()) );
                            try {
                                FileUtils.deleteDirectory(file);
                            } catch (IOException e) {
                            }
                            dialog.dismiss();
                            created_packs.remove(getPosition());
                            // Rebinds every row, and each rebind rescans the folder for its pack.
                            notifyDataSetChanged();
                        }
                    });
                    btn_no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    // Stretches the dialog window to fill the screen with a translucent
                    // background. This is applied before show().
                    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                    params.height = WindowManager.LayoutParams.MATCH_PARENT;
                    dialog.getWindow().setAttributes(params);
                    dialog.getWindow().setBackgroundDrawable(context.getDrawable(R.drawable.dialog_trans_black));
                    dialog.show();

                }
            });


        }
    }
}
