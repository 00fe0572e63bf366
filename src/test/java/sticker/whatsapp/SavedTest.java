/*
 * Robolectric tests of the page that navigation shows as its third pager page, which lists
 * downloaded packs and is driven through real clicks on its rows. Each test starts from savedPage.
 * It runs SplashActivity to get navigation's intent, writes packs into the app's files folder,
 * builds navigation and switches the pager to page 2. The controller is kept in a field so tests
 * can pause and resume the page or read what it started. Tests that add a pack first call
 * WhatsAppTest.installWhatsApp so the add request has an activity to resolve to.
 */
package sticker.whatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import sticker.whatsapp.saved.activities.saved_all_stickers;
import sticker.whatsapp.sticker_shopping.provider.StickerContentProvider;

import standin.WhatsAppStandIn;

@RunWith(RobolectricTestRunner.class)
public class SavedTest {

    @ClassRule
    public static Catalogue.Site site = new Catalogue.Site();

    @Before
    public void newProcess() throws Exception {
        // Static fields survive from one test to the next in the same JVM, so they are cleared
        // before each test.
        TestSupport.newProcess();
    }

    /**
     * Set by savedPage; tests use it to pause and resume navigation and to read the intents it
     * started.
     */
    private ActivityController<navigation> controller;

    /** The downloaded-packs page, with the pack cats downloaded and the catalogue loaded. */
    private RecyclerView savedPage() throws Exception {
        // The splash's next intent is reused, so navigation starts with whatever the app's own
        // start hands it.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = TestSupport.nextStarted(splash);
        // Packs are written after the splash but before navigation is built, so the page finds
        // them when it first loads.
        TestSupport.pack(splash.getApplication(), "cats", 3);
        // Two folders are written, yet the tests expect a single row, so the folder named mine is
        // not listed.
        TestSupport.pack(splash.getApplication(), "mine", 3);
        controller = Robolectric.buildActivity(navigation.class, next).setup();
        Catalogue.feed(controller.get());
        ((ViewPager) controller.get().findViewById(R.id.viewpager)).setCurrentItem(2);
        // Idling lets the pager create and lay out the third fragment before its view is read.
        shadowOf(Looper.getMainLooper()).idle();
        // get(2) relies on the fragment manager listing the pages in pager order, which StartTest
        // checks.
        return controller.get().getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.rv_pack_list);
    }

    /**
     * Reads which drawable resource set the edit_pack icon, so a test can tell the add icon from
     * the added tick.
     */
    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.edit_pack)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aDownloadedPackShowsItsCountPreviewAndAddedStateOnceWhatsAppTookIt() throws Exception {
        WhatsAppTest.installWhatsApp();
        RecyclerView packs = savedPage();
        // There is one row for two folders, and its title joins the pack name with the count of
        // three files written.
        assertEquals(1, packs.getAdapter().getItemCount());
        View row = TestSupport.item(packs, 0);
        assertEquals("cats 3 Stickers", ((TextView) row.findViewById(R.id.pack_name)).getText().toString());
        assertEquals(3, ((RecyclerView) row.findViewById(R.id.rv_items)).getAdapter().getItemCount());
        assertEquals(R.drawable.ic_add_wp, icon(row));

        // The click starts a request for a result, which addThroughWhatsApp answers.
        row.findViewById(R.id.edit_pack).performClick();
        assertEquals(Activity.RESULT_OK, WhatsAppTest.addThroughWhatsApp(controller.get()));
        // Pausing and resuming makes the page refresh, so the row picks up the added state; the
        // row is fetched again afterwards.
        controller.pause().resume();
        assertEquals(R.drawable.tick_added_saved, icon(TestSupport.item(packs, 0)));
    }

    @Test
    public void openingAPackEitherWayShowsItsStickers() throws Exception {
        RecyclerView packs = savedPage();
        View row = TestSupport.item(packs, 0);
        // The LIN area and the whole row both open the sticker list, and started() returns the
        // intents oldest first.
        row.findViewById(R.id.LIN).performClick();
        row.performClick();

        List<Intent> opened = TestSupport.started(controller.get());
        assertEquals(List.of(saved_all_stickers.class.getName(), saved_all_stickers.class.getName()), TestSupport.names(opened));
        for (Intent intent : opened) {
            // Each intent gets its own activity, to show that both carry the cats pack and its
            // three stickers.
            saved_all_stickers stickers = Robolectric.buildActivity(saved_all_stickers.class, intent).setup().get();
            assertEquals("cats", stickers.getSupportActionBar().getTitle().toString());
            assertEquals(3, ((RecyclerView) stickers.findViewById(R.id.rv_items)).getAdapter().getItemCount());
        }
    }

    @Test
    public void deletingAPackAsksThenRemovesItsFolderAndRow() throws Exception {
        RecyclerView packs = savedPage();
        TestSupport.item(packs, 0).findViewById(R.id.delete_pack).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // This is the path TestSupport.pack writes to, so the folder exists before the answer is
        // confirmed.
        File folder = new File(controller.get().getFilesDir(), "stickers_asset/cats");
        assertTrue(folder.exists());

        ask.findViewById(R.id.btn_yes).performClick();
        assertFalse(folder.exists());
        assertEquals(0, packs.getAdapter().getItemCount());
    }

    @Test
    public void aRowReusedForAnotherPackShowsAndSendsThatPacksState() throws Exception {
        // cats is marked as taken before the page loads, so it shows the tick, while dogs, written
        // later, does not.
        WhatsAppTest.installWhatsApp();
        WhatsAppStandIn.taken.add(StickerContentProvider.AUTHORITY + "/cats");
        RecyclerView packs = savedPage();
        TestSupport.pack(controller.get(), "dogs", 3);
        // The resume reloads the list so the dogs folder written after the first load appears.
        controller.pause().resume();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) packs.getAdapter();
        // Row order is not fixed, so cats' position is read from the first title: if row 0 reads
        // "dogs 3 Stickers", cats is 1 and dogs is 0.
        int cats = ((TextView) TestSupport.item(packs, 0).findViewById(R.id.pack_name)).getText().toString().startsWith("cats") ? 0 : 1;
        RecyclerView.ViewHolder row = packs.findViewHolderForAdapterPosition(cats);
        assertEquals(R.drawable.tick_added_saved, icon(row.itemView));

        // the list reuses the added pack's row for dogs, then the row bound to dogs for cats
        adapter.onBindViewHolder(row, 1 - cats);
        // Binding dogs must replace the tick left by cats with the add icon.
        assertEquals(R.drawable.ic_add_wp, icon(row.itemView));
        adapter.onBindViewHolder(row, cats);
        // cats is already added, so the click starts nothing; if the row still held dogs' state,
        // it would start the add request.
        row.itemView.findViewById(R.id.edit_pack).performClick();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
