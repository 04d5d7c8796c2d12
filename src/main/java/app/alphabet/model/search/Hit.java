package app.alphabet.model.search;

import java.io.Serializable;

/**
 * A word of an alphabet game: its media id and texts (InfoS1, InfoS2) and its parent's text and
 * media id.
 */
public class Hit implements Serializable {
    public int mediaId;
    public String mediaInfo1, mediaInfo2, parentInfo;
    public int parentMediaId;

    public Hit(int mediaId, String mediaInfo1, String mediaInfo2, String parentInfo, int parentMediaId) {
        this.mediaId = mediaId;
        this.mediaInfo1 = mediaInfo1;
        this.mediaInfo2 = mediaInfo2;
        this.parentInfo = parentInfo;
        this.parentMediaId = parentMediaId;
    }

    /**
     * The strings are shared, but String is immutable, so changing the copy's fields never touches
     * the original.
     */
    public Hit(Hit other) {
        this(other.mediaId, other.mediaInfo1, other.mediaInfo2, other.parentInfo, other.parentMediaId);
    }

    public int getMediaId() { return mediaId; }

    /**
     * getWord reads mediaInfo1. No getter carries that field's own name.
     */
    public String getWord() { return mediaInfo1; }

    public String getMediaInfo2() { return mediaInfo2; }

    public String getParentInfo() { return parentInfo; }

    public int getParentMediaId() { return parentMediaId; }
}
