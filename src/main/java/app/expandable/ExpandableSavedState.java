/*
 * Saved view state that carries an int position and a float offset through a Parcel, along with
 * the state of the superclass.
 */
package app.expandable;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class ExpandableSavedState extends View.BaseSavedState {

	public int position;

	public float offset;

	public ExpandableSavedState(Parcel in) {
		super(in);
		// Must read in the same order that writeToParcel writes: position first, then offset.
		position = in.readInt();
		offset = in.readFloat();
	}

	public ExpandableSavedState(Parcelable superState) {
		super(superState);
	}

	public void setPosition(int value) {
		position = value;
	}

	public int getPosition() {
		return position;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeInt(position);
		out.writeFloat(offset);
	}

	/**
	 * Android uses CREATOR to rebuild instances from a Parcel.
	 */
	public static final Creator<ExpandableSavedState> CREATOR = new SavedStateCreator();

}
