// Stand-in for the Google Play services vision Barcode (com.google.android.gms.vision.barcode.Barcode).
package com.google.android.gms.vision.barcode;

public class Barcode {
    public static final int QR_CODE = 256;

    public String rawValue;

    Barcode(String rawValue) {
        this.rawValue = rawValue;
    }
}
