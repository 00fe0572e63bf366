/*
 * Holds one banner entry's five text fields and lets Android pass it between components as a
 * Parcel. writeToParcel writes identifier, name, Category, Banner_image and sub_cat in that order,
 * and the Parcel constructor reads them back in the same order, so the two must always change
 * together. CREATOR is what Android uses to rebuild instances, and getCREATOR simply returns it.
 */
package sticker.whatsapp.sticker_shopping.parcebles;

import android.os.Parcel;
import android.os.Parcelable;

public class Banner_pack  implements Parcelable {

    public String identifier;

    public String name;

    public String Category;

    public String Banner_image;

    public String sub_cat;

    public String getSub_cat() {
        return sub_cat;
    }

    public void setSub_cat(String sub_cat) {
        this.sub_cat = sub_cat;
    }



    /**
     * The category argument is stored in Category and image in Banner_image. Any argument may be
     * null, since Parcel.writeString accepts null.
     */
    public Banner_pack(String identifier, String name, String category,String image,String sub_cat) {
        this.identifier = identifier;
        this.name = name;
        this.Category = category;
        this.Banner_image=image;
        this.sub_cat=sub_cat;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        this.Category = category;
    }

    public String getBanner_image() {
        return Banner_image;
    }

    public void setBanner_image(String banner_image) {
        this.Banner_image = banner_image;
    }

    public static Creator<Banner_pack> getCREATOR() {
        return CREATOR;
    }


    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {

        // The order of these writes is the parcel layout. Reordering them without changing the
        // Parcel constructor shifts every value, for example putting name into identifier.
        dest.writeString(identifier);
        dest.writeString(name);
        dest.writeString(Category);
        dest.writeString(Banner_image);
        dest.writeString(sub_cat);

    }
    public static final Creator<Banner_pack> CREATOR = new Creator<Banner_pack>() {
        public Banner_pack createFromParcel(android.os.Parcel source) {
            return new Banner_pack(source);
        }
        public Banner_pack[] newArray(int size) {
            return new Banner_pack[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel wrote. Because it is protected, outside code gets
     * instances from a Parcel through CREATOR.
     */
    protected Banner_pack(android.os.Parcel in) {
        identifier = in.readString();
        name = in.readString();
        Category = in.readString();
        Banner_image=in.readString();
        sub_cat=in.readString();

    }

}
