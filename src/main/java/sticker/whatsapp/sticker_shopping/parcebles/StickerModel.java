package sticker.whatsapp.sticker_shopping.parcebles;

/**
 * Element type of explore's stickerModels list, which nothing fills yet.
 */
public class StickerModel {
}
