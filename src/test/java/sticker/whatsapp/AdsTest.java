/*
 * Checks how the fetched ad settings decide what the splash screen shows and what the Create_pack
 * button opens. Each test first rewrites the settings JSON on the class's served site, varying
 * three switches: all ads, the home full-screen ad and the inner full-screen ad. It then builds
 * the screen under Robolectric. Results are read from the HTML last loaded into a WebView and from
 * the activities recorded as started.
 */
package sticker.whatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import java.io.IOException;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sticker.whatsapp.sticker_maker.activites.Choose_image;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * One served site for the whole class. adSettings overwrites its settings file at the start of
     * each test, before any screen fetches it.
     */
    @ClassRule
    public static TestSupport.Site site = new TestSupport.Site();

    /**
     * Writes one contacts entry and one code entry. Only all_ad_status, full_home_ad_stat and
     * full_inner_ad_stat vary; every other switch is "0". The two HTML bodies contain "Home ad"
     * and "Inner ad" for the assertions to find.
     */
    private static void adSettings(String all, String home, String inner) throws IOException {
        TestSupport.write(site.getRoot(), "api.adconfig.example/allcontacts.php", "{\"contacts\":[{\"all_ad_status\":\"" + all
                + "\",\"full_home_ad_stat\":\"" + home + "\",\"home_half_ad_stat\":\"0\",\"banner_ad_stat\":\"0\",\"Other_ad_stat\":\"0\","
                + "\"full_inner_ad_stat\":\"" + inner + "\",\"in_page_ad_stat\":\"0\",\"exit_ad_stat\":\"0\"}],"
                + "\"contactscode\":[{\"home_full_ad\":\"<p>Home ad</p>\",\"banner_ad\":\"\",\"full_screen_inner\":\"<p>Inner ad</p>\","
                + "\"inpage\":\"\",\"other_code\":\"\",\"notification\":\"\",\"exit_ad\":\"\",\"home_half_ad\":\"\"}]}");
    }

    @Test
    public void splashShowsTheHomeAdAndItsSkipOpensNavigation() throws Exception {
        adSettings("1", "1", "0");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        WebView web = splash.findViewById(R.id.splashscrwebview);
        // The home ad loads only after the settings arrive, so the test waits up to ten seconds
        // for the WebView to load something.
        TestSupport.idleUntil(() -> shadowOf(web).getLastLoadData() != null, 10_000);
        assertTrue(shadowOf(web).getLastLoadData().data.contains("Home ad"));
        // While the ad is showing, the splash must not move on by itself; navigation starts only
        // from the skip button.
        assertNull(shadowOf(splash).getNextStartedActivity());

        splash.findViewById(R.id.skipwebsplash).performClick();
        assertEquals(navigation.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The fetched home switch is also kept on GlobalClass.
        assertEquals("1", ((GlobalClass) splash.getApplication()).getfull_home_ad_stat());
    }

    @Test
    public void withTheInnerAdOnWebactOpensOverTheScreenAndSkipLandsOnIt() throws Exception {
        adSettings("1", "0", "1");
        navigation main = TestSupport.start();
        // Fragment 1 of navigation is the first_create page, and its Create_pack button is the one
        // being tested.
        main.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.Create_pack).performClick();

        List<Intent> screens = TestSupport.started(main);
        // With the inner switch on, Choose_image is started first and Webact second, so the ad
        // sits on top. Skipping finishes Webact, which uncovers Choose_image.
        assertEquals(List.of(Choose_image.class.getName(), Webact.class.getName()), TestSupport.names(screens));
        Intent ad = screens.get(1);
        Webact webact = Robolectric.buildActivity(Webact.class, ad).setup().get();
        assertTrue(shadowOf((WebView) webact.findViewById(R.id.butonfull)).getLastLoadData().data.contains("Inner ad"));
        webact.findViewById(R.id.skipweb).performClick();
        assertTrue(webact.isFinishing());
    }

    @Test
    public void withTheInnerAdOffTheScreenOpensDirectly() throws Exception {
        adSettings("1", "0", "0");
        navigation main = TestSupport.start();
        main.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.Create_pack).performClick();

        // With the inner switch at "0", only Choose_image is started.
        assertEquals(List.of(Choose_image.class.getName()), TestSupport.names(TestSupport.started(main)));
    }

    @Test
    public void aStatusThatIsNoNumberLeavesTheHomeAdOff() throws Exception {
        // An empty all_ad_status cannot be read as a number, so the home ad stays off even though
        // its own switch is "1". The splash goes straight to navigation, and its WebView never
        // loads anything.
        adSettings("", "1", "0");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(navigation.class.getName(), TestSupport.nextStarted(splash).getComponent().getClassName());
        assertNull(shadowOf((WebView) splash.findViewById(R.id.splashscrwebview)).getLastLoadData());
    }
}
