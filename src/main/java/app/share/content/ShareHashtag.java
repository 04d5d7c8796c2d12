/*
 * Parcelable model holding one hashtag string, built either from its builder or straight from a
 * parcel. The builder can copy from another ShareHashtag or read one stored as a nested
 * parcelable. A null source leaves the builder's current value unchanged. The parcel form is just
 * the string, so writeToParcel and the parcel constructor match.
 */
package app.share.content;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model object used to encapsulate a shared hashtag.
 */
public class ShareHashtag implements ShareModel {
    public static final Parcelable.Creator<ShareHashtag> CREATOR = new ShareHashtagCreator();
    public final String hashtag;

    public String getHashtag() {
        return this.hashtag;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.hashtag);
    }

    public ShareHashtag(ShareHashtagBuilder builder) {
        this.hashtag = builder.hashtag;
    }

    public int describeContents() {
        return 0;
    }

    public ShareHashtag(Parcel parcel) {
        this.hashtag = parcel.readString();
    }

    /**
     * Builder for creating {@link app.share.content.ShareHashtag} objects.
     */
    public static class ShareHashtagBuilder implements ShareModelBuilder<ShareHashtag, ShareHashtagBuilder> {
        public String hashtag;

        public ShareHashtagBuilder setHashtag(String hashtag) {
            this.hashtag = hashtag;
            return this;
        }

        public ShareHashtagBuilder setShareHashtag(ShareHashtag shareHashtag) {
            // A null source keeps any hashtag already set, so reading an absent parcelable still
            // builds an object carrying the builder's existing value.
            if (shareHashtag == null) {
                return this;
            }
            return setHashtag(shareHashtag.getHashtag());
        }

        public ShareHashtagBuilder readHashtag(Parcel parcel) {
            // Expects the hashtag to have been written with writeParcelable, as ShareContent does,
            // not as a bare string.
            return setShareHashtag((ShareHashtag) parcel.readParcelable(ShareHashtag.class.getClassLoader()));
        }

        public ShareHashtag build() {
            return new ShareHashtag(this);
        }
    }
}
