/*
 * Robolectric tests of moving a catalogue pack into WhatsApp: downloading it through
 * get_All_Images, adding it through an activity that answers WhatsAppStandIn.ACTION, serving it
 * from StickerContentProvider and checking the whitelist without WhatsApp. installWhatsApp and
 * addThroughWhatsApp are static and package-visible because SavedTest calls them as well. Tests
 * that start from a pack already on disk write it with TestSupport.pack before opening the detail
 * screen, so the button offers to add rather than to download.
 */
package sticker.whatsapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import sticker.whatsapp.sticker_shopping.activities.get_All_Images;
import sticker.whatsapp.sticker_shopping.provider.StickerContentProvider;
import sticker.whatsapp.wp_authority.WhitelistCheck;
import standin.WhatsAppStandIn;

/** Downloads a pack and adds it to WhatsApp. NATIVE graphics, so stickers are encoded as real WebP. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WhatsAppTest {

    @ClassRule
    public static Catalogue.Site site = new Catalogue.Site();

    @Before
    public void newProcess() throws Exception {
        TestSupport.newProcess();
    }

    /** WhatsApp installed: its activity takes ENABLE_STICKER_PACK and its whitelist provider answers. */
    static void installWhatsApp() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName whatsapp = new ComponentName(app, WhatsAppStandIn.class);
        // Registering the activity alone would not let the app's request resolve; the intent
        // filter on the action does, and the provider answers whitelist queries.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(whatsapp);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(whatsapp, new IntentFilter(WhatsAppStandIn.ACTION));
        Robolectric.setupContentProvider(WhatsAppStandIn.Whitelist.class, WhatsAppStandIn.WHITELIST_AUTHORITY);
    }

    /** Hands the app's request to the WhatsApp that resolves it and returns its answer to the app. */
    static int addThroughWhatsApp(Activity app) {
        // Takes the app's latest startActivityForResult request; if the app started none, reading
        // .intent throws.
        Intent request = shadowOf(app).getNextStartedActivityForResult().intent;
        // Checks that the request resolves to WhatsAppStandIn through the intent filter added in
        // installWhatsApp.
        assertEquals(WhatsAppStandIn.class.getName(), app.getPackageManager().resolveActivity(request, 0).activityInfo.name);
        // The activity gets a copy of the request, and its result code is set by the end of setup.
        WhatsAppStandIn whatsapp = Robolectric.buildActivity(WhatsAppStandIn.class, new Intent(request)).setup().get();
        int result = shadowOf(whatsapp).getResultCode();
        // Delivers the result to the app as if WhatsApp had returned it.
        shadowOf(app).receiveResult(request, result, null);
        return result;
    }

    private static get_All_Images openCats() throws InterruptedException {
        navigation main = TestSupport.start();
        explore page = Catalogue.feed(main);
        // Clicks the first pack of the first category, which the tests expect to be cats.
        TestSupport.item(Catalogue.packsOf(page, 0), 0).performClick();
        // get(0) is the oldest screen started, the detail screen for that pack.
        return Robolectric.buildActivity(get_All_Images.class, TestSupport.started(main).get(0)).setup().get();
    }

    private static byte[] head(File file) throws Exception {
        // The first 12 bytes hold the WebP RIFF header: "RIFF", a four-byte size, then "WEBP".
        return Arrays.copyOfRange(Files.readAllBytes(file.toPath()), 0, 12);
    }

    @Test
    public void downloadingAPackSavesWebpStickersAndTheTrayThenOffersToAddIt() throws Exception {
        get_All_Images details = openCats();
        Button add = details.findViewById(R.id.add_wp);
        assertEquals(details.getString(R.string.download), add.getText().toString());

        add.performClick();
        // Each round advances the main looper clock by a second so delayed posts run; the wait
        // ends when the button shows the add label, or fails after 20 s.
        TestSupport.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return add.getText().toString().equals(details.getString(R.string.Add_to_wp));
        }, 20_000);
        assertEquals("Downloaded", ShadowToast.getTextOfLatestToast());
        File pack = new File(details.getFilesDir(), "stickers_asset/cats");
        for (int i = 1; i <= 3; i++) {
            File sticker = new File(pack, i + ".webp");
            byte[] head = head(sticker);
            // Bytes 0 to 3 and 8 to 11 are the two RIFF tags, so the file is real WebP and not
            // just named .webp.
            assertEquals("RIFF", new String(head, 0, 4, "US-ASCII"));
            assertEquals("WEBP", new String(head, 8, 4, "US-ASCII"));
            // Decoding proves the file is a readable image 512 pixels wide.
            assertEquals(512, BitmapFactory.decodeFile(sticker.getPath()).getWidth());
        }
        // The tray is kept as a PNG under try/ and decodes at 96 pixels high.
        assertEquals(96, BitmapFactory.decodeFile(new File(pack, "try/tray.png").getPath()).getHeight());
    }

    @Test
    public void addingADownloadedPackGoesThroughWhatsAppAndShowsAdded() throws Exception {
        installWhatsApp();
        // The pack is on disk before the screen opens, so the button starts out offering to add.
        TestSupport.pack(RuntimeEnvironment.getApplication(), "cats", 3);
        get_All_Images details = openCats();
        Button add = details.findViewById(R.id.add_wp);
        assertEquals(details.getString(R.string.Add_to_wp), add.getText().toString());

        add.performClick();
        assertEquals(Activity.RESULT_OK, addThroughWhatsApp(details));
        // taken records the provider authority and pack identifier that WhatsAppStandIn accepted.
        assertTrue(WhatsAppStandIn.taken.contains(StickerContentProvider.AUTHORITY + "/cats"));
        // The button label switches to the added text once the result comes back.
        assertEquals(details.getString(R.string.Added_to_wp), add.getText().toString());
    }

    @Test
    public void theProviderServesAPackMadeOnDisk() throws Exception {
        TestSupport.pack(RuntimeEnvironment.getApplication(), "cats", 3);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri base = Uri.parse("content://" + StickerContentProvider.AUTHORITY);
        try (Cursor all = resolver.query(Uri.withAppendedPath(base, "metadata"), null, null, null, null)) {
            // metadata with no identifier lists every pack, and the one folder on disk gives one
            // row.
            assertEquals(1, all.getCount());
        }
        try (Cursor one = resolver.query(Uri.withAppendedPath(base, "metadata/cats"), null, null, null, null)) {
            assertTrue(one.moveToFirst());
            assertEquals("cats", one.getString(one.getColumnIndexOrThrow("sticker_pack_name")));
            assertEquals("tray.png", one.getString(one.getColumnIndexOrThrow("sticker_pack_icon")));
            // Each pack row carries 13 columns.
            assertEquals(13, one.getColumnCount());
        }
        String[] names = new String[3];
        try (Cursor stickers = resolver.query(Uri.withAppendedPath(base, "stickers/cats"), null, null, null, null)) {
            // Sticker row order is not checked, so the names are sorted before comparing.
            for (int i = 0; stickers.moveToNext(); i++) {
                names[i] = stickers.getString(stickers.getColumnIndexOrThrow("sticker_file_name"));
            }
        }
        Arrays.sort(names);
        assertArrayEquals(new String[]{"1.webp", "2.webp", "3.webp"}, names);
        for (String file : List.of("2.webp", "tray.png")) {
            try (InputStream in = resolver.openInputStream(Uri.withAppendedPath(base, "stickers_asset/cats/" + file))) {
                // 0x89 is the first byte of the PNG signature; TestSupport.pack writes PNG data
                // even into the .webp files, so both files start with it.
                assertEquals(0x89, in.read());
            }
        }
    }

    @Test
    public void withoutWhatsAppNoPackIsWhitelisted() throws Exception {
        TestSupport.pack(RuntimeEnvironment.getApplication(), "cats", 3);
        // Without installWhatsApp no whitelist provider is registered, and the check returns
        // false.
        assertFalse(WhitelistCheck.isWhitelisted(RuntimeEnvironment.getApplication(), "cats"));
    }
}
