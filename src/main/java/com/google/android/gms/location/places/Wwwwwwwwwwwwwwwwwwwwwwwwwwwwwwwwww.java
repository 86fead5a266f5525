/*
 * Rebuilds a PlaceReport from a Parcel. It reads tagged fields until the end position returned by
 * fl, then hands that position back to fl and constructs the report. Fields 1 to 4 give an int and
 * three strings. Unknown ids are skipped, and fields that are absent stay 0 or null.
 */
package com.google.android.gms.location.places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.fl;

public final class Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(final Parcel parcel) {
		final int validateObjectHeader = fl.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(parcel);
		int n = 0;
		String firstString = null;
		String secondString = null;
		String thirdString = null;
		while (parcel.dataPosition() < validateObjectHeader) {
			final int fieldHeader = parcel.readInt();
			// The field id is the low 16 bits of the header; a header whose low half is 3 fills
			// secondString.
			switch (0xFFFF & fieldHeader) {
				default:
					// Unknown ids are passed to fl with their header so the loop can go on to the
					// next field.
					fl.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(parcel, fieldHeader);
					continue;
				case 1:
					n = fl.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(parcel, fieldHeader);
					continue;
				case 2:
					firstString = fl.Wwwwwwwwwwwwwwwwwwwwwwwwwwww(parcel, fieldHeader);
					continue;
				case 3:
					secondString = fl.Wwwwwwwwwwwwwwwwwwwwwwwwwwww(parcel, fieldHeader);
					continue;
				case 4:
					thirdString = fl.Wwwwwwwwwwwwwwwwwwwwwwwwwwww(parcel, fieldHeader);
					continue;
			}
		}
		fl.Wwwwwwwwwwwwwwwwwwwwww(parcel, validateObjectHeader);
		return new PlaceReport(n, firstString, secondString, thirdString);
	}

	@Override
	public final Object[] newArray(final int n) {
		return new PlaceReport[n];
	}
}
