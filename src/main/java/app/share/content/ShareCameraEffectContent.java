/*
 * Parcelable value container that can only be built from a parcel. Its constructor passes the
 * parcel to the base class, which reads the Bundle, and CREATOR rebuilds instances through
 * ShareCameraEffectContentCreator.
 */
package app.share.content;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Value container that is only read from a parcel.
 */
public final class ShareCameraEffectContent extends ShareOpenGraphValueContainer<ShareCameraEffectContent, ShareOpenGraphValueContainer.ShareOpenGraphValueContainerBuilder> {
    public static final Parcelable.Creator<ShareCameraEffectContent> CREATOR = new ShareCameraEffectContentCreator();

    public ShareCameraEffectContent(Parcel parcel) {
        super(parcel);
    }
}
