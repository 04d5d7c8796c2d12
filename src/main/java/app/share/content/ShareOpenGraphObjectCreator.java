/*
 * Parcelable creator that rebuilds a ShareOpenGraphObject through its parcel constructor and
 * allocates typed arrays of the requested size.
 */
package app.share.content;

import android.os.Parcel;
import android.os.Parcelable;

public final class ShareOpenGraphObjectCreator implements Parcelable.Creator<ShareOpenGraphObject> {
    public ShareOpenGraphObject createFromParcel(Parcel in) {
        return new ShareOpenGraphObject(in);
    }

    public ShareOpenGraphObject[] newArray(int size) {
        return new ShareOpenGraphObject[size];
    }
}
