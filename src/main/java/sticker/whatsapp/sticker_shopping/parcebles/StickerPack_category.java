/*
 * Groups a list of StickerPack items under a category label, with a name and a total size kept
 * alongside. It is a plain in-memory holder and is not Parcelable.
 */
package sticker.whatsapp.sticker_shopping.parcebles;

import java.util.List;

public class StickerPack_category {
    public String name;
    public String category;
    private List<StickerPack> stickers_pack;
    /**
     * Holds whatever setTotalSize is given. Nothing here sums it from the stickers_pack list.
     */
    private long totalSize;
    int position;

    public StickerPack_category() {
    }
    /**
     * Sets only category and the list, so name stays null and totalSize stays 0 until they are
     * set.
     */
    public StickerPack_category(String category,List<StickerPack> stickers_pack) {
        this.stickers_pack = stickers_pack;
        this.category = category;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public List<StickerPack> getStickers_pack() {
        return stickers_pack;
    }

    public void setStickers_pack(List<StickerPack> stickers_pack) {
        this.stickers_pack = stickers_pack;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

}
