package com.google.android.gms.d.a;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.b;
import com.google.android.gms.common.internal.safeparcel.c;
import com.google.android.gms.common.internal.safeparcel.d;

public class z implements Parcelable.Creator {
    // Writes fields 1 and 2 as ints and field 3 as a string.
    static void a(j record, Parcel parcel, int i) {
        // Opens a length-prefixed object header; the position it returns is passed back to the closing
        // d.a call to fill in the length once all fields are written.
        int headerStart = d.a(parcel);
        // Field ids 1–3 must match the cases in the reader below, or values land in the wrong
        // fields.
        d.a(parcel, 1, record.a);
        d.a(parcel, 2, record.b);
        d.a(parcel, 3, record.c, false);
        d.a(parcel, headerStart);
    }

    public j a(Parcel parcel) {
        String third = null;
        int end = b.b(parcel);
        int second = 0;
        int first = 0;
        while (parcel.dataPosition() < end) {
            int header = b.a(parcel);
            // Unknown ids go to the default branch and are skipped, so data with extra fields
            // still reads.
            switch (b.a(header)) {
                case 1:
                    first = b.d(parcel, header);
                    break;
                case 2:
                    second = b.d(parcel, header);
                    break;
                case 3:
                    third = b.h(parcel, header);
                    break;
                default:
                    b.b(parcel, header);
                    break;
            }
        }
        // Reading must stop exactly at the declared end; going past it throws c.
        if (parcel.dataPosition() == end) {
            return new j(first, second, third);
        }
        throw new c(new StringBuilder(37).append("Overread allowed size end=").append(end).toString(), parcel);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return a(parcel);
    }

    public j[] a(int size) {
        return new j[size];
    }

    @Override
    public Object[] newArray(int size) {
        return a(size);
    }
}
