// The app's start under Robolectric, its host here: the stand-in server serves stubs/site, SplashActivity
// fetches the ad settings and opens navigation, and the screen navigation shows is written to
// target/start.png. Run it with: mvn test -Dtest=StartApp
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import sticker.whatsapp.SplashActivity;
import sticker.whatsapp.navigation;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        try (HttpsStandIn server = new HttpsStandIn(new File("stubs/site"))) {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Intent next = null;
            // The loop idles the main looper and sleeps 20 ms per pass until SplashActivity has
            // started a screen, giving up after 15 seconds.
            for (long end = System.currentTimeMillis() + 15_000; next == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(splash).getNextStartedActivity();
            }
            if (next == null) {
                throw new AssertionError("SplashActivity opened nothing");
            }
            navigation main = Robolectric.buildActivity(navigation.class, next).setup().visible().get();
            shadowOf(Looper.getMainLooper()).idle();
            View screen = main.getWindow().getDecorView();
            Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(shot));
            File png = new File("target/start.png");
            try (OutputStream out = new FileOutputStream(png)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("SplashActivity opened " + next.getComponent().getShortClassName() + "; its screen is in " + png);
        }
    }
}
