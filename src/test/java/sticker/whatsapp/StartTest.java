package sticker.whatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import sticker.whatsapp.saved.saved_packs;
import sticker.whatsapp.sticker_maker.activites.first_create;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashWithoutAdSettingsOpensNavigationWithItsThreePages() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = TestSupport.nextStarted(splash);
        assertEquals(navigation.class.getName(), next.getComponent().getClassName());

        navigation main = Robolectric.buildActivity(navigation.class, next).setup().get();
        ViewPager pager = main.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Explore", pager.getAdapter().getPageTitle(0).toString());
        List<Class<?>> pages = new ArrayList<>();
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            pages.add(page.getClass());
        }
        assertEquals(List.of(explore.class, first_create.class, saved_packs.class), pages);
        assertEquals(main.getString(R.string.WhatsApp_Stickers), main.getSupportActionBar().getTitle().toString().trim());
        // the first launch asks for a rating
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
