/*
 * Builds a three-column grid of one pack's stickers. It resolves the pack name, lists the plain
 * files directly inside that pack's folder under filesDir/stickers_asset, and hands those file
 * names, with the pack name, to items_adapter.
 */
package sticker.whatsapp.saved.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import sticker.whatsapp.R;
import sticker.whatsapp.sticker_maker.pack_list_adapters.items_adapter;
import sticker.whatsapp.utility.CommonPlace;

/**
 * The stickers of one downloaded pack, named by the "PACK" extra or else by
 * CommonPlace.createListString.
 */
public class saved_all_stickers extends AppCompatActivity {

    RecyclerView rv_items;
    String pack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_all_stickers);
        pack = getIntent().getStringExtra("PACK");
        if (pack == null) {
            pack = CommonPlace.createListString;
        }
        getSupportActionBar().setTitle(pack);

        List<String> stickers = new ArrayList<>();
        // listFiles returns null when the folder is missing or unreadable. The list then stays
        // empty and the grid shows nothing.
        File[] files = new File(getFilesDir() + "/stickers_asset/" + pack).listFiles();
        if (files != null) {
            // Names keep the order that listFiles returns, which is unspecified, so the order of
            // the grid may differ between runs.
            for (File file : files) {
                // The tray folder try/ is not a sticker.
                if (!file.isDirectory()) {
                    stickers.add(file.getName());
                }
            }
        }
        rv_items = findViewById(R.id.rv_items);
        rv_items.setLayoutManager(new GridLayoutManager(this, 3));
        rv_items.setAdapter(new items_adapter(this, stickers, pack));
    }
}
