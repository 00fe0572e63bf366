/*
 * Classifies a device as a tablet when its physical screen diagonal, computed from pixel counts
 * and dots per inch, is at least 6 inches.
 */
package sticker.whatsapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;

public class check_device {
    @SuppressLint("LongLogTag")
    public static boolean isTablet(Context context) {

        boolean large = false;
        try {
            // Compute screen size
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Pixels divided by dpi give inches; for example 1080/420 ≈ 2.57 and 2340/420 ≈ 5.57
            // give a diagonal of about 6.14, so the device counts as large.
            float screenWidth = dm.widthPixels / dm.xdpi;
            float screenHeight = dm.heightPixels / dm.ydpi;
            double size = Math.sqrt(Math.pow(screenWidth, 2) +
                    Math.pow(screenHeight, 2));
            if (size >= 6)
                large=true;
        } catch(Throwable t) {

        }
        // Any failure while reading the metrics leaves the result false.
        return large;
    }
}
