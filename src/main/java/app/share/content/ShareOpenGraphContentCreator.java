/*
 * Parcelable creator that rebuilds ShareOpenGraphContent through its parcel constructor and
 * allocates typed arrays of the requested size.
 */
package app.share.content;

import android.os.Parcel;
import android.os.Parcelable;

public final class ShareOpenGraphContentCreator implements Parcelable.Creator<ShareOpenGraphContent> {
    public ShareOpenGraphContent createFromParcel(Parcel in) {
        return new ShareOpenGraphContent(in);
    }

    public ShareOpenGraphContent[] newArray(int size) {
        return new ShareOpenGraphContent[size];
    }
}
