package sticker.whatsapp.sticker_shopping.parcebles;

import java.util.List;

/**
 * One sticker of a pack: its file name in the pack's folder and its emojis. Kept plain, since
 * Hawk stores it through Gson.
 */
public class Sticker {

    public String imageFileName;
    public List<String> emojis;

    public Sticker(String imageFileName, List<String> emojis) {
        this.imageFileName = imageFileName;
        this.emojis = emojis;
    }

    public String getImageFileName() {
        return imageFileName;
    }
}
