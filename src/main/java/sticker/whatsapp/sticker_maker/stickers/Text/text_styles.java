package sticker.whatsapp.sticker_maker.stickers.Text;

/**
 * The text tool's font styles: asset paths for Typeface.createFromAsset (DejaVu fonts, copied from
 * Debian's fonts-dejavu-core).
 */
public class text_styles {

    public static String[] fonts = {
            "fonts/DejaVuSans.ttf",
            "fonts/DejaVuSans-Bold.ttf",
            "fonts/DejaVuSerif.ttf",
            "fonts/DejaVuSansMono.ttf",
    };
}
