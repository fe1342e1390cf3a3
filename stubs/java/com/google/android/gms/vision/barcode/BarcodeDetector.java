// Stand-in for the Google Play services vision BarcodeDetector (com.google.android.gms.vision.barcode.BarcodeDetector).
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/** Decodes QR codes with zxing; it knows no other format. */
public class BarcodeDetector extends Detector<Barcode> {
    private final int formats;

    private BarcodeDetector(int formats) {
        this.formats = formats;
    }

    @Override
    protected SparseArray<Barcode> detect(int[] pixels, int width, int height) {
        SparseArray<Barcode> barcodes = new SparseArray<Barcode>();
        if (formats != 0 && (formats & Barcode.QR_CODE) == 0) {
            return barcodes;
        }
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            // At most one QR code per frame is found, always under key 0, while the real detector
            // can return several codes from one frame.
            Result result = new QRCodeReader().decode(bitmap);
            barcodes.append(0, new Barcode(result.getText()));
        } catch (ReaderException e) {
            // No readable QR code in this frame: the processor gets an empty array.
        }
        return barcodes;
    }

    public static class Builder {
        private int formats;

        public Builder(Context context) {
        }

        public Builder setBarcodeFormats(int formats) {
            this.formats = formats;
            return this;
        }

        public BarcodeDetector build() {
            return new BarcodeDetector(formats);
        }
    }
}
