/*
 * Callbacks for a StickerView: an edit call, a Bitmap request, a delete event and a Sticker
 * getter.
 */
package sticker.whatsapp.sticker_maker.stickers;

import android.content.Context;
import android.graphics.Bitmap;

public interface OnStickerActionListener {
    Bitmap getStiker(StickerView stickerView, Context context);
    void onEdit(StickerView stickerView, Context context);
    void onDelete();
    Sticker getSticker_view();
}
