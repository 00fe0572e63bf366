/*
 * Lists the created sticker packs, one row per name in created_packs. Binding a row scans the
 * stickers_asset folder for the folder with that name, counts its regular files, and shows the
 * name with the count above a nested horizontal items_adapter of those files. The edit icon stores
 * the pack name in CommonPlace.editpack and opens edit_pack, passing through
 * InterstitialAds.AdShowQue when online and AdLoadedFlag is false. The delete icon opens a
 * full-screen confirm dialog whose yes button removes the pack folder from disk, removes the name
 * from the shared created_packs list in place, and redraws every row.
 */
package sticker.whatsapp.sticker_maker.pack_list_adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

import sticker.whatsapp.AddUtils.ConnectionDetector;
import sticker.whatsapp.AddUtils.InterstitialAds;
import sticker.whatsapp.R;
import sticker.whatsapp.explore;
import sticker.whatsapp.sticker_maker.activites.edit_pack;
import sticker.whatsapp.utility.CommonPlace;

public class pack_list_adapter extends RecyclerView.Adapter<pack_list_adapter.ViewHolder> {

    Context context;
    String path;
    /**
     * Rebuilt on every bind, so it only holds the files of the row bound last.
     */
    List<String> stickers_list;
    List<String> created_packs;
    public Activity activity;
    public ConnectionDetector connection;

    public pack_list_adapter(Context context, List<String> created_packs) {
        this.context = context;
        this.created_packs = created_packs;
        path = context.getFilesDir() + "/" + "stickers_asset";
    }

    @NonNull
    @Override
    public pack_list_adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pack_list_design, parent, false);
        pack_list_adapter.ViewHolder viewHolder = new pack_list_adapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull pack_list_adapter.ViewHolder holder, int position) {

        File directory = new File(path);
        // listFiles returns null when the folder is missing or is not a directory. In that case
        // nothing is set and the holder keeps whatever it showed before.
        File[] files = directory.listFiles();
        if (files != null) {
            Log.d("Files", "Size: " + files.length);
            stickers_list = new ArrayList<>();
            for (int i = 0; i < files.length; i++) {
                Log.d("Files", "Size: " + files[i].getName() + "::"+ explore.pack_names);
                // Only the entry whose name equals this row's pack name is read. If none matches,
                // stickers_list stays empty and the row shows a count of 0.
                if (files[i].getName().equals(created_packs.get(position))) {
                    File inner_dir = new File(path+ "/" + created_packs.get(position));
                    File[] inner_files = inner_dir.listFiles();
                    for (int ii = 0; ii < inner_files.length; ii++) {
                        // Subfolders are skipped, so the count and the nested list hold regular
                        // files only.
                        if (!inner_files[ii].isDirectory()) {
                            stickers_list.add(inner_files[ii].getName());
                        }
                    }

                }
            }
            // For example, pack "cats" holding three files shows "cats 3 " followed by the
            // R.string.Stickers text.
            holder.pack_name.setText(created_packs.get(position) + " " + stickers_list.size() + " " + context.getString(R.string.Stickers));

            holder.rv_items.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            // A new nested adapter is made on each bind, fed the freshly built list and the pack
            // name as its folder identifier.
            holder.rv_items.setAdapter(new items_adapter(context, stickers_list, created_packs.get(position)));
        }
    }

    @Override
    public int getItemCount() {
        return created_packs.size();
    }

    /**
     * Listeners are attached once per holder and read getPosition() when clicked, so they act on
     * whichever pack the holder shows at that moment.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView pack_name;
        RecyclerView rv_items;
        ImageView delete_pack;
        ImageView edit_pack_im ;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rv_items = itemView.findViewById(R.id.rv_items);
            pack_name = itemView.findViewById(R.id.pack_name);
            delete_pack = itemView.findViewById(R.id.delete_pack);
            edit_pack_im = itemView.findViewById(R.id.edit_pack);
            // The cast requires the adapter's context to be an Activity. Both fields are
            // overwritten by every holder created.
            activity = (Activity) context;
            connection = new ConnectionDetector(context);

            edit_pack_im.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pack name is stored before any screen starts, so edit_pack can find
                    // which pack to open.
                    CommonPlace.editpack = created_packs.get(getPosition()) ;
                    // edit_pack is opened directly when offline, or when online with AdLoadedFlag
                    // already true. Only the online case with the flag false goes through
                    // AdShowQue, with edit_pack as its target.
                    if (connection.isConnectingToInternet()) {
                        if (!InterstitialAds.AdLoadedFlag) {
                            InterstitialAds.AdShowQue(context, activity, edit_pack.class, "");
                        } else {
                            context.startActivity(new Intent(context,edit_pack.class));
                        }
                    } else {
                        context.startActivity(new Intent(context,edit_pack.class));
                    }
                }
            });

            delete_pack.setOnClickListener(new View.OnClickListener() {
                // Context.getDrawable(int), used below, needs API 21.
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onClick(View v) {
                    Dialog dialog = new Dialog(context);
                    dialog.setContentView(R.layout.delete_pack_dailog);
                    // Back press or a touch outside also closes the dialog, leaving the pack
                    // untouched.
                    dialog.setCancelable(true);

                    Button no = dialog.findViewById(R.id.btn_no);
                    Button yes = dialog.findViewById(R.id.btn_yes);

                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is read at click time, so the folder removed is the one
                            // this row shows now.
                            File pack_to_delete = new File(path + "/" + created_packs.get(getPosition()));
                            try {
                                // deleteDirectory removes the folder and its contents. Any
                                // IOException is dropped, and the list removal below still runs.
                                FileUtils.deleteDirectory(pack_to_delete);
                            } catch (IOException ignored) {
                            }
                            dialog.dismiss();
                            // Removes the name from the same list object the caller passed in, so
                            // the caller's list shrinks too.
                            created_packs.remove(getPosition());
                            // Rebinds every row, which re-scans the disk for each pack.
                            notifyDataSetChanged();
                        }
                    });
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    // Fills the screen by editing the window's own attributes.
                    WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    dialog.getWindow().setAttributes(layoutParams);
                    dialog.getWindow().setBackgroundDrawable(context.getDrawable(R.drawable.dialog_trans_black));
                    dialog.show();
                }
            });
        }
    }
}
