/*
 * Declares five int codes, 0 to 4, one per sticker action mode.
 */
package sticker.whatsapp.sticker_maker.stickers;

public interface ActionMode {

    int NONE = 0;
    int TRANS = 1;
    int ROTATE = 2;
    int ZOOM_SINGLE = 3;
    int ZOOM_MULTI = 4;
}
