/*
 * Parcelable creator that rebuilds ShareCameraEffectContent through its parcel constructor and
 * allocates typed arrays of the requested size.
 */
package app.share.content;

import android.os.Parcel;
import android.os.Parcelable;

public final class ShareCameraEffectContentCreator
        implements Parcelable.Creator<ShareCameraEffectContent> {
    public ShareCameraEffectContent createFromParcel(Parcel in) {
        return new ShareCameraEffectContent(in);
    }

    public ShareCameraEffectContent[] newArray(int size) {
        return new ShareCameraEffectContent[size];
    }
}
