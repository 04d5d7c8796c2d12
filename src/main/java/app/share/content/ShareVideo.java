package app.share.content;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Describes a video to share.
 */
public final class ShareVideo extends ShareContent<ShareVideo, Object> {
    public static final Parcelable.Creator<ShareVideo> CREATOR = new ShareVideoCreator();

    public final String videoUrl;

    /**
     * Gets the video URL.
     *
     * @return URL of the video.
     */
    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The deprecated fields are still written so the layout stays base fields, description,
        // title, local Uri, video URL.
        super.writeToParcel(dest, flags);
        dest.writeString(this.contentDescription);
        dest.writeString(this.contentTitle);
        dest.writeParcelable(this.localUrl, 0);
        dest.writeString(this.videoUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must read in the same order writeToParcel writes, after the base fields; otherwise every
     * later field is misread.
     */
    public ShareVideo(Parcel parcel) {
        super(parcel);
        this.contentDescription = parcel.readString();
        this.contentTitle = parcel.readString();
        this.localUrl = (Uri) parcel.readParcelable(Uri.class.getClassLoader());
        this.videoUrl = parcel.readString();
    }

    /**
     * Provides a description to go along with the content being shared
     */
    @Deprecated
    public final String contentDescription;
    /**
     * Provides a title to go along with the content being shared
     */
    @Deprecated
    public final String contentTitle;
    /**
     * Local Uri of the video.
     */
    @Deprecated
    public final Uri localUrl;
}
