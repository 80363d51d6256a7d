/*
 * Rebuilds LockPatternView.SavedState objects from a Parcel and makes typed arrays of them. The
 * two overridden Creator methods only delegate to the two public helpers below, which do the
 * construction.
 */
package com.renmelor.rongbeiwang.lockpattern.view;

import android.os.Parcel;
import android.os.Parcelable;

class SavedStateCreator implements Parcelable.Creator<LockPatternView.SavedState> {

	@Override
	public LockPatternView.SavedState createFromParcel(Parcel in) {
		return createSavedState(in);
	}

	@Override
	public LockPatternView.SavedState[] newArray(int size) {
		return newSavedStateArray(size);
	}

	public LockPatternView.SavedState createSavedState(Parcel in) {
		// All reading from the Parcel happens inside the SavedState constructor, so its read order
		// must match the order in which the state was written.
		return new LockPatternView.SavedState(in);
	}

	public LockPatternView.SavedState[] newSavedStateArray(int size) {
		// The new array holds only nulls; a negative size throws NegativeArraySizeException.
		return new LockPatternView.SavedState[size];
	}

}
