/*
 * Robolectric tests of the app's start: the splash leading to navigation, navigation's three pages
 * and the rate dialog shown on first launch, whose choices persist. Each test begins with
 * TestSupport.newProcess, so AppRater's launch count and other static state start from zero. The
 * button helper finds dialog buttons by their visible text, looked up through string resources.
 */
package sticker.whatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import sticker.whatsapp.saved.saved_packs;
import sticker.whatsapp.sticker_maker.activites.first_create;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void newProcess() throws Exception {
        TestSupport.newProcess();
    }

    /** The rate dialog's button with this text. */
    private static View button(View view, String text) {
        // This is a depth-first search: the first TextView whose text matches wins, and null comes
        // back when none does.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void splashWithoutAdSettingsOpensNavigationWithItsThreePages() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = TestSupport.nextStarted(splash);
        // Without ad settings, the splash goes straight to navigation.
        assertEquals(navigation.class.getName(), next.getComponent().getClassName());

        navigation main = Robolectric.buildActivity(navigation.class, next).setup().get();
        ViewPager pager = main.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Explore", pager.getAdapter().getPageTitle(0).toString());
        List<Class<?>> pages = new ArrayList<>();
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            pages.add(page.getClass());
        }
        // The fragments come back in pager order: explore, first_create, then saved_packs.
        assertEquals(List.of(explore.class, first_create.class, saved_packs.class), pages);
        // The bar title is compared after trimming, so surrounding spaces do not matter.
        assertEquals(main.getString(R.string.WhatsApp_Stickers), main.getSupportActionBar().getTitle().toString().trim());
        // the first launch asks for a rating
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void neverKeepsTheRateDialogAwayOnLaterLaunches() throws Exception {
        navigation main = TestSupport.start();
        Dialog rate = ShadowDialog.getLatestDialog();
        // Never closes the dialog and stores the choice.
        button(rate.getWindow().getDecorView(), main.getString(R.string.never)).performClick();
        assertFalse(rate.isShowing());

        // A second launch reads the stored choice; the latest dialog still being the old one shows
        // that no new rate dialog appeared.
        Robolectric.buildActivity(navigation.class).setup();
        assertEquals(rate, ShadowDialog.getLatestDialog());
    }

    @Test
    public void rateWithNoStoreAppStillStoresTheChoice() throws Exception {
        navigation main = TestSupport.start();
        // checkActivities(true) makes starting an unresolvable activity throw, so the Rate click
        // is tested with no store app.
        shadowOf(main.getApplication()).checkActivities(true);
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.Rate)).performClick();
        // The choice is the rate flag in the apprater preferences, and it is stored even though no
        // store opened.
        assertTrue(main.getSharedPreferences("apprater", 0).getBoolean("rate", false));
    }

    @Test
    public void backOnTheSplashOpensNavigationOnlyOnce() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Back is pressed before the splash's timer fires, so both the back press and the timer
        // could start navigation.
        splash.onBackPressed();
        // the splash's own timer (1 s) has fired by then
        Thread.sleep(2_500);
        // The real sleep lets the wall-clock timer expire, then idling runs whatever both paths
        // posted.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one navigation intent means the second trigger started nothing.
        assertEquals(List.of(navigation.class.getName()), TestSupport.names(TestSupport.started(splash)));
    }
}
