/*
 * Parcelable OpenGraph story that adds an OpenGraph object and a preview property name to the
 * shared content fields. writeToParcel writes the base fields, then the object as a nested
 * parcelable, then the name. The parcel constructor reads them back in that same order.
 */
package app.share.content;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Describes a sharable OpenGraph story.
 */
public final class ShareOpenGraphContent extends ShareContent<ShareOpenGraphContent, Object> {
    public static final Parcelable.Creator<ShareOpenGraphContent> CREATOR = new ShareOpenGraphContentCreator();

    public ShareOpenGraphObject getOpenGraphObject() {
        return this.openGraphObject;
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.openGraphObject, 0);
        dest.writeString(this.previewPropertyName);
    }

    public int describeContents() {
        return 0;
    }

    public ShareOpenGraphContent(Parcel in) {
        super(in);
        // Copies the nested object into a fresh builder. When the parcel holds none, the built
        // object is empty rather than null.
        this.openGraphObject = new ShareOpenGraphObject
                .ShareOpenGraphObjectBuilder()
                .readFromParcel(in)
                .build();

        this.previewPropertyName = in.readString();
    }

    public final ShareOpenGraphObject openGraphObject;

    public final String previewPropertyName;
}
