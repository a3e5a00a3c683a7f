/*
 * Parcels to nothing: writeToParcel writes no data and createFromParcel returns a fresh instance,
 * so a typed list of 3 Comments comes back as 3 empty objects.
 */
package whty.app.netread.entity.netread;

import android.os.Parcel;
import android.os.Parcelable;

import whty.app.netread.base.BaseEntity;

/**
 * 批注信息。Dto parcels its list with writeTypedList/createTypedArrayList; no member is read.
 */
public class Comments extends BaseEntity implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Android finds a Parcelable's creator through this public static final field named CREATOR.
     */
    public static final Creator<Comments> CREATOR = new Creator<Comments>() {
        @Override
        public Comments createFromParcel(Parcel in) {
            return new Comments();
        }

        @Override
        public Comments[] newArray(int size) {
            return new Comments[size];
        }
    };
}
