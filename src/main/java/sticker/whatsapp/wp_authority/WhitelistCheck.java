package sticker.whatsapp.wp_authority;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import sticker.whatsapp.sticker_shopping.provider.StickerContentProvider;

/**
 * Asks WhatsApp's whitelist provider whether it has added a pack of this app.
 */
public class WhitelistCheck {

    private static final String WHITELIST_AUTHORITY = "com.whatsapp.provider.sticker_whitelist_check";

    /**
     * False when WhatsApp does not answer, as when it is not installed.
     */
    public static boolean isWhitelisted(Context context, String identifier) {
        Uri uri = new Uri.Builder().scheme("content").authority(WHITELIST_AUTHORITY).appendPath("is_whitelisted")
                .appendQueryParameter("authority", StickerContentProvider.AUTHORITY)
                .appendQueryParameter("identifier", identifier).build();
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            return cursor != null && cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndexOrThrow("result")) == 1;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
