/*
 * Answers WhatsApp's sticker queries from the packs that laod_all_stickerpackes holds. query turns
 * the URI into a match code. The metadata path builds one row per pack, either all packs or only
 * the one named by the last path segment. The stickers path lists one pack's file names with their
 * emojis. Both paths get their packs by constructing laod_all_stickerpackes and then reading its
 * static stickerPacks list. openAssetFile maps a stickers_asset URI to a file under the app's
 * files directory. getType reports a MIME type for each match code.
 */
package sticker.whatsapp.sticker_shopping.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import sticker.whatsapp.sticker_maker.activites.laod_all_stickerpackes;
import sticker.whatsapp.sticker_shopping.parcebles.Sticker;
import sticker.whatsapp.sticker_shopping.parcebles.StickerPack;

/**
 * Serves the packs under filesDir/stickers_asset, as laod_all_stickerpackes reads them, to
 * WhatsApp by its sticker contract: metadata of all packs or one, the stickers of one, and each
 * file (the tray lives in the pack's try/ folder).
 */
public class StickerContentProvider extends ContentProvider {

    /**
     * Must equal the authority WhatsApp is given. WhitelistCheck builds its query with this
     * constant, and EditorTest checks that the add-to-WhatsApp intent carries exactly this string.
     */
    public static final String AUTHORITY = "sticker.whatsapp.sticker_shopping.provider.StickerContentProvider";

    private static final int METADATA = 1;
    private static final int METADATA_SINGLE_PACK = 2;
    private static final int STICKERS = 3;
    private static final int STICKERS_ASSET = 4;

    /**
     * Each '*' matches exactly one path segment. So metadata/x gives METADATA_SINGLE_PACK,
     * stickers/x gives STICKERS and stickers_asset/x/y gives STICKERS_ASSET. Anything else, such
     * as metadata/x/y, is NO_MATCH.
     */
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "metadata", METADATA);
        MATCHER.addURI(AUTHORITY, "metadata/*", METADATA_SINGLE_PACK);
        MATCHER.addURI(AUTHORITY, "stickers/*", STICKERS);
        MATCHER.addURI(AUTHORITY, "stickers_asset/*/*", STICKERS_ASSET);
    }

    /**
     * The order must line up with the values in metadata's addRow: 13 column names for 13 values,
     * matched by position.
     */
    private static final String[] METADATA_COLUMNS = {"sticker_pack_identifier", "sticker_pack_name",
            "sticker_pack_publisher", "sticker_pack_icon", "android_play_store_link", "ios_app_download_link",
            "sticker_pack_publisher_email", "sticker_pack_publisher_website", "sticker_pack_privacy_policy_website",
            "sticker_pack_license_agreement_website", "image_data_version", "whatsapp_will_not_cache_stickers",
            "animated_sticker_pack"};

    @Override
    public boolean onCreate() {
        // Set up here because Android creates a provider before the Application's onCreate, so
        // nothing else in the process may have initialised Hawk yet.
        Hawk.init(getContext()).build();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (MATCHER.match(uri)) {
            case METADATA:
                return metadata(null);
            case METADATA_SINGLE_PACK:
                // The last segment is the pack identifier. For example, metadata/cats yields only
                // the row of the pack whose identifier is "cats", or an empty cursor when there is
                // none.
                return metadata(uri.getLastPathSegment());
            case STICKERS:
                MatrixCursor cursor = new MatrixCursor(new String[]{"sticker_file_name", "sticker_emoji"});
                // An unknown identifier gives an empty cursor that still has both columns, rather
                // than an error.
                StickerPack pack = findPack(uri.getLastPathSegment());
                if (pack != null) {
                    for (Sticker sticker : pack.getStickers()) {
                        // Emojis are joined with a bare comma, so [a, b] becomes "a,b" and an
                        // empty list becomes an empty string.
                        cursor.addRow(new Object[]{sticker.imageFileName, TextUtils.join(",", sticker.emojis)});
                    }
                }
                return cursor;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    private Cursor metadata(String identifier) {
        MatrixCursor cursor = new MatrixCursor(METADATA_COLUMNS);
        for (StickerPack pack : loadPacks()) {
            // A null identifier keeps every pack. Otherwise only packs whose identifier equals the
            // argument are added.
            if (identifier == null || identifier.equals(pack.identifier)) {
                // The iOS link is empty and image_data_version is fixed at "1". The last two
                // values are 0, meaning WhatsApp may cache the stickers and the pack is not
                // animated.
                cursor.addRow(new Object[]{pack.identifier, pack.name, pack.publisher, pack.trayImageFile,
                        laod_all_stickerpackes.android_play_link, "", pack.publisherEmail, pack.publisherWebsite,
                        pack.privacyPolicyWebsite, pack.licenseAgreementWebsite, "1", 0, 0});
            }
        }
        return cursor;
    }

    private List<StickerPack> loadPacks() {
        // The new instance is never kept. The call is made for its constructor, after which the
        // static stickerPacks list is returned.
        new laod_all_stickerpackes(getContext());
        return laod_all_stickerpackes.stickerPacks;
    }

    private StickerPack findPack(String identifier) {
        for (StickerPack pack : loadPacks()) {
            // Returns the first match in list order, so a later pack with the same identifier is
            // never served.
            if (pack.identifier.equals(identifier)) {
                return pack;
            }
        }
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        if (MATCHER.match(uri) != STICKERS_ASSET) {
            throw new FileNotFoundException("Unknown URI: " + uri);
        }
        // Segment 0 is "stickers_asset", segment 1 is the pack folder and segment 2 is the file
        // name. For example, stickers_asset/mine/1.webp maps to
        // filesDir/stickers_asset/mine/1.webp.
        List<String> segments = uri.getPathSegments();
        File pack = new File(getContext().getFilesDir() + "/stickers_asset", segments.get(1));
        File file = new File(pack, segments.get(2));
        // A name that is not found beside the stickers, such as the tray mine.png, is retried
        // under try/. If that file is absent too, ParcelFileDescriptor.open throws
        // FileNotFoundException.
        if (!file.isFile()) {
            file = new File(pack, "try/" + segments.get(2));
        }
        // Offset 0 with UNKNOWN_LENGTH hands the reader the whole file from its start, read-only.
        return new AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 0, AssetFileDescriptor.UNKNOWN_LENGTH);
    }

    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case METADATA:
            case METADATA_SINGLE_PACK:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + ".metadata";
            case STICKERS:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + ".stickers";
            case STICKERS_ASSET:
                // Only names ending in .png are reported as image/png; every other asset name, the
                // stickers included, is reported as WebP.
                return uri.getLastPathSegment().endsWith(".png") ? "image/png" : "image/webp";
            default:
                return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The provider only reads: insert, delete and update all refuse with
        // UnsupportedOperationException.
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }
}
