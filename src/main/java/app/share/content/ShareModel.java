package app.share.content;

import android.os.Parcelable;

/**
 * Base interface for parcelable share models.
 */
public interface ShareModel extends Parcelable {
}
