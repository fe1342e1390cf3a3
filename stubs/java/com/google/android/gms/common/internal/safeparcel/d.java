// Stand-in for the Play services SafeParcel writer (com.google.android.gms.common.internal.safeparcel.d, shrunk name).
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;

/**
 * Every field is written as its id, its length in bytes and its value; an object is a field
 * with id {@link b#OBJECT_HEADER} whose value is its fields.
 */
public class d {
    /** Opens an object; the returned position goes back to {@link #a(Parcel, int)}. */
    public static int a(Parcel parcel) {
        return begin(parcel, b.OBJECT_HEADER);
    }

    /** Closes the object opened at the given position by writing its length. */
    public static void a(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static void a(Parcel parcel, int id, int value) {
        int start = begin(parcel, id);
        parcel.writeInt(value);
        a(parcel, start);
    }

    /** A null string is left out unless writeNull is set, when it is written with length 0. */
    public static void a(Parcel parcel, int id, String value, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                a(parcel, begin(parcel, id));
            }
            return;
        }
        int start = begin(parcel, id);
        parcel.writeString(value);
        a(parcel, start);
    }

    private static int begin(Parcel parcel, int id) {
        // Play services writes 0xFFFF0000 | id here and packs short lengths into the header; this
        // stub always writes a bare id and a separate length int.
        parcel.writeInt(id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }
}
