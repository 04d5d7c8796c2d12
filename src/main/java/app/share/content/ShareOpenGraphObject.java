/*
 * OpenGraph object whose values live in the inherited Bundle, with its type stored under the
 * og:type key. Instances come from the builder, which copies its Bundle, or from a parcel. The
 * builder's copyFrom merges all of another object's values and then sets the type again.
 * readFromParcel uses copyFrom to unpack an object stored as a nested parcelable.
 */
package app.share.content;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Describes an OpenGraph Object entity to be used for sharing and other model objects.
 */
public final class ShareOpenGraphObject extends ShareOpenGraphValueContainer<ShareOpenGraphObject, ShareOpenGraphObject.ShareOpenGraphObjectBuilder> {
    public static final Parcelable.Creator<ShareOpenGraphObject> CREATOR = new ShareOpenGraphObjectCreator();

    public String getType() {
        return getString("og:type");
    }

    public ShareOpenGraphObject(ShareOpenGraphObjectBuilder builder) {
        super(builder);
    }

    public ShareOpenGraphObject(Parcel parcel) {
        super(parcel);
    }

    /**
     * Builder for the {@link app.share.content.ShareOpenGraphObject}
     * class
     */
    public static final class ShareOpenGraphObjectBuilder extends ShareOpenGraphValueContainerBuilder<ShareOpenGraphObject, ShareOpenGraphObjectBuilder> {
        public ShareOpenGraphObjectBuilder setType(String type) {
            putString("og:type", type);
            return this;
        }

        public ShareOpenGraphObject build() {
            return new ShareOpenGraphObject(this);
        }

        public ShareOpenGraphObjectBuilder copyFrom(ShareOpenGraphObject object) {
            // A null source, such as an absent nested parcelable, leaves the builder unchanged.
            if (object == null) {
                return this;
            }
            // Merges every key from a copy of the source Bundle. Builder keys that the source
            // lacks are kept, and keys that match are overwritten.
            super.putAll(object);
            // Writes og:type from the source again; putAll above already copied that key, so the
            // stored value stays the same, including when it is null.
            return setType(object.getType());
        }

        public ShareOpenGraphObjectBuilder readFromParcel(Parcel parcel) {
            return copyFrom((ShareOpenGraphObject) parcel.readParcelable(ShareOpenGraphObject.class.getClassLoader()));
        }
    }
}
