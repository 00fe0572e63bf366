/*
 * Carries one sticker name as a Parcelable so it can travel in a Parcel between Android
 * components. writeToParcel writes the single string, and CREATOR's createFromParcel calls the
 * protected Parcel constructor, which reads it back in the same order. describeContents reports no
 * special contents.
 */
package sticker.whatsapp.sticker_maker.sticker_makers;

import android.os.Parcel;
import android.os.Parcelable;

public class stickers_to_make_s implements Parcelable {


    private String sticker_name ;

    public stickers_to_make_s(String sticker_name) {
        this.sticker_name = sticker_name;
    }

    public String getSticker_name() {
        return sticker_name;
    }

    public void setSticker_name(String sticker_name) {
        this.sticker_name = sticker_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sticker_name);
    }

    public static final Parcelable.Creator<stickers_to_make_s> CREATOR = new Parcelable.Creator<stickers_to_make_s>() {
        public stickers_to_make_s createFromParcel(Parcel in) {
            return new stickers_to_make_s(in);
        }

        public stickers_to_make_s[] newArray(int size) {
            return new stickers_to_make_s[size];
        }
    };

    /**
     * Leaves sticker_name null. Parcel writes and reads a null string back as null.
     */
    public stickers_to_make_s() {
    }

    protected stickers_to_make_s(Parcel in) {
        this.sticker_name = in.readString();
    }
}
