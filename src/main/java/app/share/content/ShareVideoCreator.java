/*
 * Parcelable creator that rebuilds a ShareVideo through its parcel constructor and allocates typed
 * arrays of the requested size.
 */
package app.share.content;

import android.os.Parcel;
import android.os.Parcelable;

public final class ShareVideoCreator implements Parcelable.Creator<ShareVideo> {
    public ShareVideo createFromParcel(Parcel in) {
        return new ShareVideo(in);
    }

    public ShareVideo[] newArray(int size) {
        return new ShareVideo[size];
    }
}
