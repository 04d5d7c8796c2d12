/*
 * createFromParcel hands the parcel to SharePhoto's constructor, and newArray returns an empty
 * array of the size asked for.
 */
package app.share.content;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a SharePhoto from its parcel.
 */
public final class SharePhotoCreator implements Parcelable.Creator<SharePhoto> {
    public SharePhoto createFromParcel(Parcel in) {
        return new SharePhoto(in);
    }

    public SharePhoto[] newArray(int size) {
        return new SharePhoto[size];
    }
}
