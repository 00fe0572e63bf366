// Stand-in for WhatsApp's side of the sticker contract: an activity for ENABLE_STICKER_PACK that reads
// the named pack through the authority it is given (metadata, stickers, every file) and takes it when
// it has 3 to 30 stickers and a tray, and a provider answering the whitelist query for the packs taken.
// Tests register both with Robolectric; the app's manifest does not name them.
package standin;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WhatsAppStandIn extends Activity {

    public static final String ACTION = "com.whatsapp.intent.action.ENABLE_STICKER_PACK";
    public static final String WHITELIST_AUTHORITY = "com.whatsapp.provider.sticker_whitelist_check";

    /** authority + "/" + identifier of every pack taken. */
    public static final Set<String> taken = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String authority = getIntent().getStringExtra("sticker_pack_authority");
        String identifier = getIntent().getStringExtra("sticker_pack_id");
        boolean ok;
        // Any failure while reading the pack, such as a file the provider cannot open, counts as a
        // refusal and ends in RESULT_CANCELED.
        try {
            ok = readPack(authority, identifier);
        } catch (Exception e) {
            ok = false;
        }
        if (ok) {
            taken.add(authority + "/" + identifier);
        }
        setResult(ok ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    private boolean readPack(String authority, String identifier) throws Exception {
        ContentResolver resolver = getContentResolver();
        Uri base = Uri.parse("content://" + authority);
        String tray;
        try (Cursor metadata = resolver.query(Uri.withAppendedPath(base, "metadata/" + identifier), null, null, null, null)) {
            if (metadata == null || !metadata.moveToFirst()) {
                return false;
            }
            tray = metadata.getString(metadata.getColumnIndexOrThrow("sticker_pack_icon"));
        }
        List<String> files = new ArrayList<>();
        try (Cursor stickers = resolver.query(Uri.withAppendedPath(base, "stickers/" + identifier), null, null, null, null)) {
            while (stickers != null && stickers.moveToNext()) {
                files.add(stickers.getString(stickers.getColumnIndexOrThrow("sticker_file_name")));
            }
        }
        if (files.size() < 3 || files.size() > 30 || tray == null) {
            return false;
        }
        files.add(tray);
        // A file passes once a single byte can be read from it, so its format and image size are
        // never looked at here, unlike WhatsApp, which checks the sticker images themselves.
        for (String file : files) {
            try (InputStream in = resolver.openInputStream(Uri.withAppendedPath(base, "stickers_asset/" + identifier + "/" + file))) {
                if (in.read() < 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /** content://com.whatsapp.provider.sticker_whitelist_check/is_whitelisted?authority=..&identifier=.. */
    public static class Whitelist extends ContentProvider {

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"result"});
            String key = uri.getQueryParameter("authority") + "/" + uri.getQueryParameter("identifier");
            cursor.addRow(new Object[]{taken.contains(key) ? 1 : 0});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
