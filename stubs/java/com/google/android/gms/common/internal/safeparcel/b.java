// Stand-in for the Play services SafeParcel reader (com.google.android.gms.common.internal.safeparcel.b, shrunk name).
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;

/** Reads what {@link d} writes: each field is its id (the header), its length, its value. */
public class b {
    static final int OBJECT_HEADER = 0x4F45;

    /** Reads a field's header. */
    public static int a(Parcel parcel) {
        return parcel.readInt();
    }

    /** The field id in a header. */
    public static int a(int header) {
        return header & 0xFFFF;
    }

    /** Reads an object's header and returns the position where the object ends. */
    public static int b(Parcel parcel) {
        int header = a(parcel);
        int size = parcel.readInt();
        int start = parcel.dataPosition();
        if (a(header) != OBJECT_HEADER) {
            throw new c("Expected object header. Got 0x" + Integer.toHexString(header), parcel);
        }
        int end = start + size;
        if (size < 0 || end > parcel.dataSize()) {
            throw new c("Size read is invalid start=" + start + " end=" + end, parcel);
        }
        return end;
    }

    /** Skips the field with the given header. */
    public static void b(Parcel parcel, int header) {
        int size = parcel.readInt();
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    public static int d(Parcel parcel, int header) {
        // Play services packs short lengths into the header's upper 16 bits, so its int fields
        // carry no separate length; this stub always reads one as its own int.
        int size = parcel.readInt();
        if (size != 4) {
            throw new c("Expected size 4 got " + size + " for field 0x" + Integer.toHexString(header), parcel);
        }
        return parcel.readInt();
    }

    public static String h(Parcel parcel, int header) {
        int size = parcel.readInt();
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        String value = parcel.readString();
        parcel.setDataPosition(start + size);
        return value;
    }
}
