/*
 * Abstract base for shareable content. It holds a content Uri, people ids, place, page and ref
 * strings, and a hashtag. The parcel constructor and writeToParcel must keep the same field order,
 * because subclasses read and write their own fields after these. An empty people list is read
 * back as null. The hashtag is always rebuilt through its builder, so an absent one still gives a
 * ShareHashtag, with a null tag.
 */
package app.share.content;

import android.net.Uri;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ShareContent<P extends ShareContent, E> implements ShareModel {
    public final Uri contentUrl;
    public final List<String> peopleIds;
    public final String placeId;
    public final String pageId;
    public final String ref;
    public final ShareHashtag shareHashtag;

    public ShareContent(Parcel parcel) {
        this.contentUrl = parcel.readParcelable(Uri.class.getClassLoader());
        this.peopleIds = readPeopleIds(parcel);
        this.placeId = parcel.readString();
        this.pageId = parcel.readString();
        this.ref = parcel.readString();
        // Read order must match writeToParcel: the Uri, the string list, three strings, then the
        // hashtag as a parcelable.
        this.shareHashtag = new ShareHashtag.ShareHashtagBuilder().readHashtag(parcel).build();

    }

    /**
     * Get the {@link Uri} to be shared
     */
    public Uri getContentUrl() {
        return this.contentUrl;
    }

    /**
     * Gets a hashtag to be used with the shared content.
     */
    public ShareHashtag getShareHashtag() {
        return this.shareHashtag;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.contentUrl, 0);
        dest.writeStringList(this.peopleIds);
        dest.writeString(this.placeId);
        dest.writeString(this.pageId);
        dest.writeString(this.ref);
        // Written as a parcelable so that ShareHashtagBuilder.readHashtag can read it back in the
        // constructor.
        dest.writeParcelable(this.shareHashtag, 0);
    }

    public final List<String> readPeopleIds(Parcel parcel) {
        List<String> peopleIds = new ArrayList();
        parcel.readStringList(peopleIds);
        // An empty list from the parcel becomes null rather than an empty list; a non-empty list
        // is wrapped as unmodifiable.
        if (peopleIds.size() == 0) {
            return null;
        }
        return Collections.unmodifiableList(peopleIds);
    }

    public int describeContents() {
        return 0;
    }
}
