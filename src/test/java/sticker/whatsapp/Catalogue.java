package sticker.whatsapp;

import android.os.AsyncTask;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;

import sticker.whatsapp.task.GetBanner;
import sticker.whatsapp.task.GetStickers;

/**
 * A catalogue on the HTTPS stand-in: categories Love (cats, dogs) and Fun (birds), a banner naming
 * the pack dogs and one naming the category Fun. explore's own addresses are hidden and fail here,
 * so its own tasks are run against these files, with explore as their callback.
 */
final class Catalogue {

    static final String PACKS = "https://stickers.example/whatsapp_stickers/sticker_packs/";
    static final String CATALOGUE = "https://stickers.example/whatsapp_stickers/catalogue.json";
    static final String BANNERS = "https://stickers.example/whatsapp_stickers/banners.json";

    /** The HTTPS stand-in serving this catalogue while the test class runs (a @ClassRule). */
    static final class Site extends TestSupport.Site {
        @Override
        protected void before() throws Throwable {
            super.before();
            write(getRoot());
        }
    }

    private static void write(File root) throws IOException {
        File site = new File(root, "stickers.example/whatsapp_stickers");
        StringBuilder packs = new StringBuilder();
        packs.append(pack(site, "cats", "Cats", "Love", 3)).append(',');
        packs.append(pack(site, "dogs", "Dogs", "Love", 4)).append(',');
        packs.append(pack(site, "birds", "Birds", "Fun", 3));
        TestSupport.write(site, "catalogue.json", "{\"android_play_link\":\"\",\"stickerpacks\":[" + packs + "]}");
        TestSupport.write(site, "banners.json", "{\"bannerpacks\":["
                + "{\"identifier\":\"dogs\",\"name\":\"Dogs\",\"category\":\"Love\",\"Banner_image\":\"dogs.png\",\"sub_cat\":\"false\"},"
                + "{\"identifier\":\"\",\"name\":\"Fun\",\"category\":\"Fun\",\"Banner_image\":\"fun.png\",\"sub_cat\":\"true\"}]}");
        TestSupport.writePng(new File(site, "banner_packs/dogs.png"), 64, 32, 0xFF3366CC);
        TestSupport.writePng(new File(site, "banner_packs/fun.png"), 64, 32, 0xFFCC6633);
    }

    private static String pack(File site, String identifier, String name, String category, int count) throws IOException {
        File folder = new File(site, "sticker_packs/" + identifier);
        TestSupport.writePng(new File(folder, "tray.png"), 96, 96, 0xFF00AA00);
        StringBuilder stickers = new StringBuilder();
        for (int i = 1; i <= count; i++) {
            TestSupport.writePng(new File(folder, i + ".png"), 512, 512, 0xFF0000FF);
            stickers.append(i > 1 ? "," : "").append("{\"image_file\":\"").append(PACKS).append(identifier).append('/').append(i).append(".png\"}");
        }
        return "{\"identifier\":\"" + identifier + "\",\"name\":\"" + name + "\",\"category\":\"" + category
                + "\",\"publisher\":\"Test\",\"tray_image\":\"" + PACKS + identifier + "/tray.png\",\"publisher_emial\":\"\","
                + "\"publisher_website\":\"\",\"privacy_policy\":\"\",\"licence_aggrement_website\":\"\",\"stickers\":[" + stickers + "]}";
    }

    /** Feeds explore this catalogue and forgets the screens started so far (explore's permission request). */
    static explore feed(navigation main) throws InterruptedException {
        explore page = feed(main, CATALOGUE, BANNERS);
        TestSupport.started(main);
        return page;
    }

    /** Runs explore's own tasks on these addresses and waits until explore has shown both answers. */
    static explore feed(navigation main, String catalogue, String banners) throws InterruptedException {
        explore page = (explore) main.getSupportFragmentManager().getFragments().get(0);
        AsyncTask<?, ?, ?> packs = new GetStickers(main, page, catalogue).execute();
        AsyncTask<?, ?, ?> banner = new GetBanner(main, page, banners).execute();
        TestSupport.finish(packs, banner);
        return page;
    }

    static RecyclerView rows(explore page) {
        return page.getView().findViewById(R.id.recyclerView);
    }

    static RecyclerView banners(explore page) {
        return page.getView().findViewById(R.id.baneer_recycler);
    }

    /** The packs row of one category. */
    static RecyclerView packsOf(explore page, int category) {
        return TestSupport.item(rows(page), category).findViewById(R.id.main_item_app_recycler_view);
    }
}
