package sticker.whatsapp.saved;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import sticker.whatsapp.R;
import sticker.whatsapp.explore;
import sticker.whatsapp.saved.saved_list_adapters.saved_list_adapter;

/**
 * Lists the downloaded catalogue packs: the folders under filesDir/stickers_asset whose names are
 * in explore.pack_names (first_create lists the others).
 */
public class saved_packs extends Fragment {

    RecyclerView rv_pack_list;
    List<String> downloaded_packs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.saved_packs, container, false);
        rv_pack_list = view.findViewById(R.id.rv_pack_list);
        rv_pack_list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Built here, after onCreateView, and rebuilt on return, e.g. from WhatsApp or a download,
        // so new packs and ticks appear.
        show_packs();
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // The pager may call this before the view exists; onResume builds the list then.
        if (visible && rv_pack_list != null) {
            show_packs();
        }
    }

    public void show_packs() {
        downloaded_packs = new ArrayList<>();
        File[] files = new File(getContext().getFilesDir() + "/stickers_asset").listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory() && explore.pack_names.contains(file.getName())) {
                    downloaded_packs.add(file.getName());
                }
            }
        }
        rv_pack_list.setAdapter(new saved_list_adapter(getContext(), downloaded_packs));
    }
}
