// Stand-in for the Play services SafeParcel parse error (com.google.android.gms.common.internal.safeparcel.c, shrunk name).
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;

public class c extends RuntimeException {
    public c(String message, Parcel parcel) {
        super(message + " Parcel: pos=" + parcel.dataPosition() + " size=" + parcel.dataSize());
    }
}
