/*
 * Parcelable creator that rebuilds a ShareHashtag from its string through the parcel constructor
 * and allocates typed arrays of the requested size.
 */
package app.share.content;

import android.os.Parcel;
import android.os.Parcelable;

public final class ShareHashtagCreator implements Parcelable.Creator<ShareHashtag> {
    public ShareHashtag createFromParcel(Parcel in) {
        return new ShareHashtag(in);
    }

    public ShareHashtag[] newArray(int size) {
        return new ShareHashtag[size];
    }
}
