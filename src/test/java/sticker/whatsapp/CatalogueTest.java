/*
 * Drives the explore tab against the catalogue that Catalogue.Site serves: categories Love and
 * Fun, the packs cats, dogs and birds, and two banners. Most tests start navigation, then have
 * explore fed by running GetStickers and GetBanner with explore as the callback. They then click a
 * category row, pack, banner or sticker. opened checks that exactly one screen was started and
 * builds it from its intent. Other tests cover failed and broken fetches, the banner scroll
 * handler, and the separate cache file each fetch keeps.
 */
package sticker.whatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sticker.whatsapp.sticker_shopping.activities.Get_sub_catagory;
import sticker.whatsapp.sticker_shopping.activities.get_All_Images;
import sticker.whatsapp.task.GetBanner;
import sticker.whatsapp.task.GetStickers;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    @ClassRule
    public static Catalogue.Site site = new Catalogue.Site();

    /**
     * Every test begins from TestSupport.newProcess, so what one test leaves behind is not seen by
     * the next.
     */
    @Before
    public void newProcess() throws Exception {
        TestSupport.newProcess();
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) TestSupport.item(list, position).findViewById(id)).getText().toString();
    }

    /** The one screen the click opened, built as Android would. */
    private static <T extends android.app.Activity> T opened(android.app.Activity from, Class<T> screen) {
        // TestSupport.started takes the screens recorded so far, so each call sees only those
        // started since the previous call. The assertion demands exactly one.
        List<Intent> started = TestSupport.started(from);
        assertEquals(List.of(screen.getName()), TestSupport.names(started));
        // Built from the recorded intent, so the new screen reads the same extras the click put
        // there.
        return Robolectric.buildActivity(screen, started.get(0)).setup().get();
    }

    /**
     * The count is checked twice. It appears as text, the number followed by the Stickers string
     * (4 gives "4 Stickers"), and as the grid's item count.
     */
    private static void assertDetails(get_All_Images details, String name, int count) {
        assertEquals(name, ((TextView) details.findViewById(R.id.txt_1)).getText().toString());
        assertEquals(count + details.getString(R.string.Stickers), ((TextView) details.findViewById(R.id.txt_2)).getText().toString());
        assertEquals(count, ((GridView) details.findViewById(R.id.grid_all_images)).getAdapter().getCount());
    }

    @Test
    public void exploreListsEachCategoryWithItsPacksAndTheBanners() throws Exception {
        explore page = Catalogue.feed(TestSupport.start());
        RecyclerView rows = Catalogue.rows(page);
        // Categories appear in catalogue order, Love before Fun. Love holds cats and dogs, so its
        // packs row has 2 entries, and its second entry, Dogs, shows "4 Stickers".
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("Love", text(rows, 0, R.id.header));
        assertEquals("Fun", text(rows, 1, R.id.header));
        RecyclerView love = Catalogue.packsOf(page, 0);
        assertEquals(2, love.getAdapter().getItemCount());
        assertEquals("Cats", text(love, 0, R.id.text_my_art));
        assertEquals("4 Stickers", text(love, 1, R.id.my_size));
        // Both banners are listed: the one naming a pack and the one naming a category.
        assertEquals(2, Catalogue.banners(page).getAdapter().getItemCount());
    }

    @Test
    public void moreOpensTheCategoryGridOfItsPacks() throws Exception {
        navigation main = TestSupport.start();
        explore page = Catalogue.feed(main);
        TestSupport.item(Catalogue.rows(page), 0).findViewById(R.id.more).performClick();

        Get_sub_catagory grid = opened(main, Get_sub_catagory.class);
        assertEquals("Love", ((TextView) grid.findViewById(R.id.txt_header)).getText().toString());
        GridView packs = grid.findViewById(R.id.grid_sub_category);
        assertEquals(2, packs.getAdapter().getCount());
        // the pack's tray icon, from the pack's folder on the server
        ImageView icon = (ImageView) ((ViewGroup) packs.getAdapter().getView(1, null, packs)).getChildAt(0);
        // The tray icon downloads in the background, so the test waits up to ten seconds for it
        // before clicking.
        TestSupport.idleUntil(() -> icon.getDrawable() != null, 10_000);
        // Position 1 is Dogs, Love's second pack, so the details screen shows that name and 4
        // stickers.
        packs.performItemClick(null, 1, 1);
        assertDetails(opened(grid, get_All_Images.class), "Dogs", 4);
    }

    @Test
    public void aPackInARowOpensItsDetails() throws Exception {
        navigation main = TestSupport.start();
        explore page = Catalogue.feed(main);
        // Row 1 is Fun, whose only pack is Birds with 3 stickers.
        TestSupport.item(Catalogue.packsOf(page, 1), 0).performClick();
        assertDetails(opened(main, get_All_Images.class), "Birds", 3);
    }

    @Test
    public void aBannerNamingAPackOpensThatPackWhateverCategoryWasOpenedBefore() throws Exception {
        navigation main = TestSupport.start();
        explore page = Catalogue.feed(main);
        // Birds is opened first and its screen is then discarded. This checks that the banner
        // naming dogs, a Love pack, is not steered by the category opened last.
        TestSupport.item(Catalogue.packsOf(page, 1), 0).performClick();
        TestSupport.started(main);

        TestSupport.item(Catalogue.banners(page), 0).performClick();
        assertDetails(opened(main, get_All_Images.class), "Dogs", 4);
    }

    @Test
    public void aBannerNamingACategoryOpensItsGrid() throws Exception {
        navigation main = TestSupport.start();
        explore page = Catalogue.feed(main);
        // Banner 1 has an empty identifier and sub_cat "true", so it opens the grid of category
        // Fun with its single pack.
        TestSupport.item(Catalogue.banners(page), 1).performClick();

        Get_sub_catagory grid = opened(main, Get_sub_catagory.class);
        assertEquals("Fun", ((TextView) grid.findViewById(R.id.txt_header)).getText().toString());
        assertEquals(1, ((GridView) grid.findViewById(R.id.grid_sub_category)).getAdapter().getCount());
    }

    @Test
    public void aStickerOpensThePreviewOnItWithItsDotMarked() throws Exception {
        navigation main = TestSupport.start();
        explore page = Catalogue.feed(main);
        // Love's second pack is Dogs with 4 stickers, which is why the preview below has 4 dots.
        TestSupport.item(Catalogue.packsOf(page, 0), 1).performClick();
        get_All_Images details = opened(main, get_All_Images.class);

        ((GridView) details.findViewById(R.id.grid_all_images)).performItemClick(null, 2, 2);
        // The preview is shown as a tagged dialog fragment that may appear after the click
        // returns, so the test waits up to five seconds for the tag.
        TestSupport.idleUntil(() -> details.getSupportFragmentManager().findFragmentByTag("fragment_dialog") != null, 5_000);
        DialogFragment preview = (DialogFragment) details.getSupportFragmentManager().findFragmentByTag("fragment_dialog");
        assertTrue(preview.getDialog().isShowing());
        // Grid position 2 opens the pager on page 2, and only dot 2 gets the active drawable.
        assertEquals(2, ((ViewPager) preview.getView().findViewById(R.id.hot_deal_view_pager)).getCurrentItem());
        LinearLayout dots = preview.getView().findViewById(R.id.SliderDots);
        assertEquals(4, dots.getChildCount());
        for (int i = 0; i < 4; i++) {
            int dot = shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
            assertEquals(i == 2 ? R.drawable.active_dots : R.drawable.non_active_dots, dot);
        }
    }

    @Test
    public void aFailedFetchLeavesExploreEmpty() throws Exception {
        // Both addresses name a file the site does not serve. Each fetch therefore fails, and
        // neither list ever gets an adapter.
        explore page = Catalogue.feed(TestSupport.start(), Catalogue.PACKS + "missing.json", Catalogue.PACKS + "missing.json");
        assertNull(Catalogue.rows(page).getAdapter());
        assertNull(Catalogue.banners(page).getAdapter());
    }

    @Test
    public void theBannerScrollStopsWithExploresView() throws Exception {
        navigation main = TestSupport.start();
        explore page = Catalogue.feed(main);
        // Feeding explore queues message 0 on its handler, and detaching the fragment must remove
        // it.
        assertTrue(page.handler.hasMessages(0));
        main.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        assertFalse(page.handler.hasMessages(0));
    }

    @Test
    public void theCatalogueAndTheBannersEachKeepTheirOwnCopyThroughAFailedFetch() throws Exception {
        navigation main = TestSupport.start();
        List<Boolean> changed = new ArrayList<>();
        // The lambda records only the second argument, whether the fetch reported newly downloaded
        // data.
        GetStickers.Callbacks answers = (result, newlydownloaded, calls) -> changed.add(newlydownloaded);
        // Two rounds of each fetch against unchanged files, then one banner fetch of a file the
        // site does not serve, for five answers in all.
        for (int run = 0; run < 2; run++) {
            TestSupport.finish(new GetStickers(main, answers, Catalogue.CATALOGUE).execute());
            TestSupport.finish(new GetBanner(main, answers, Catalogue.BANNERS).execute());
        }
        TestSupport.finish(new GetBanner(main, answers, Catalogue.PACKS + "missing.json").execute());

        // Every one of the five answers is false, the failed fetch included.
        assertEquals(List.of(false, false, false, false, false), changed);
        File banners = new File(site.getRoot(), "stickers.example/whatsapp_stickers/banners.json");
        // The app file sticker_packs still equals the served banners.json. So the failed banner
        // fetch kept the earlier copy, and GetStickers, which caches in "catalogue", left this
        // file alone.
        assertEquals(Files.readString(banners.toPath()), Files.readString(main.getFileStreamPath("sticker_packs").toPath(), StandardCharsets.UTF_8));
    }

    @Test
    public void anAnswerThatBreaksOffEndsTheFetchWithNothing() throws Exception {
        navigation main = TestSupport.start();
        // droppedAnswer gives an address whose answer stops partway. Both tasks must give up and
        // leave both lists without adapters.
        explore page = Catalogue.feed(main, TestSupport.droppedAnswer(), TestSupport.droppedAnswer());
        assertNull(Catalogue.rows(page).getAdapter());
        assertNull(Catalogue.banners(page).getAdapter());
    }
}
