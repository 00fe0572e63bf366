/*
 * Holds one pack's catalogue fields, its tray file name and its stickers. The constructor fills
 * every field except the sticker list, which is attached afterwards through setStickers.
 * StickerContentProvider reads the public fields directly when it builds rows, and reaches the
 * list through getStickers.
 */
package sticker.whatsapp.sticker_shopping.parcebles;

import java.util.List;

/**
 * A sticker pack: the catalogue's fields, its tray file name and its stickers. Kept plain, since
 * Hawk stores it through Gson.
 */
public class StickerPack {

    public String identifier;
    public String name;
    public String category;
    public String publisher;
    public String trayImageFile;
    public String publisherEmail;
    public String publisherWebsite;
    public String privacyPolicyWebsite;
    public String licenseAgreementWebsite;
    /**
     * Left null by the constructor. The provider's stickers query loops over this list, so any
     * pack it serves needs its list set first.
     */
    private List<Sticker> stickers;

    public StickerPack(String identifier, String name, String category, String publisher, String trayImageFile, String publisherEmail, String publisherWebsite, String privacyPolicyWebsite, String licenseAgreementWebsite) {
        this.identifier = identifier;
        this.name = name;
        this.category = category;
        this.publisher = publisher;
        this.trayImageFile = trayImageFile;
        this.publisherEmail = publisherEmail;
        this.publisherWebsite = publisherWebsite;
        this.privacyPolicyWebsite = privacyPolicyWebsite;
        this.licenseAgreementWebsite = licenseAgreementWebsite;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public String getTrayImageFile() {
        return trayImageFile;
    }

    public List<Sticker> getStickers() {
        return stickers;
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list show through
     * getStickers.
     */
    public void setStickers(List<Sticker> stickers) {
        this.stickers = stickers;
    }
}
