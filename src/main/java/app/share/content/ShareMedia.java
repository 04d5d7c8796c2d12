/*
 * Abstract parcelable media base whose whole state is one Bundle. The Bundle is read from the
 * parcel on construction and written back by writeToParcel.
 */
package app.share.content;

import android.os.Bundle;
import android.os.Parcel;

public abstract class ShareMedia implements ShareModel {
    public final Bundle mediaBundle;

    public ShareMedia(Parcel in) {
        this.mediaBundle = in.readBundle();
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeBundle(this.mediaBundle);
    }
}
