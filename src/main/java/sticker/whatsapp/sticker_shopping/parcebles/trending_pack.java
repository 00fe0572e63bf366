/*
 * Wraps a single category string so it can travel in an Intent or Bundle as a Parcelable.
 * writeToParcel writes only Category and the Parcel constructor reads only Category, so any new
 * field must be added to both, in the same order.
 */
package sticker.whatsapp.sticker_shopping.parcebles;

import android.os.Parcel;
import android.os.Parcelable;

public class trending_pack implements Parcelable {

    public String Category;

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public trending_pack(String category) {

        this.Category = category;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(Category);
    }



    /**
     * Android calls createFromParcel to rebuild an instance, and newArray to get a typed array
     * whose slots start as null.
     */
    public static final Creator<trending_pack> CREATOR = new Creator<trending_pack>() {
        @Override
        public trending_pack createFromParcel(Parcel in) {
            return new trending_pack(in);
        }

        @Override
        public trending_pack[] newArray(int size) {
            return new trending_pack[size];
        }
    };

    protected trending_pack(Parcel in) {
        Category = in.readString();
    }


}
