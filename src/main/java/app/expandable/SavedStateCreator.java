/*
 * Rebuilds ExpandableSavedState from a Parcel and makes typed arrays of it for the Android
 * framework.
 */
package app.expandable;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedStateCreator implements Parcelable.Creator<ExpandableSavedState> {

	@Override
	public ExpandableSavedState createFromParcel(Parcel in) {
		return new ExpandableSavedState(in);
	}

	@Override
	public ExpandableSavedState[] newArray(int size) {
		return new ExpandableSavedState[size];
	}

}
