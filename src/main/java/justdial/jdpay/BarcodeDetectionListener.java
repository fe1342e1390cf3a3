package justdial.jdpay;

import android.util.SparseArray;

/**
 * Passes only non-empty detection results on to the activity.
 */
class BarcodeDetectionListener
    implements com.google.android.gms.d.i<com.google.android.gms.d.a.a>
{

    final QR_scanner_Activity_gms activity;

    BarcodeDetectionListener(QR_scanner_Activity_gms qr_scanner_activity_gms)
    {
        activity = qr_scanner_activity_gms;
    }

    @Override
    public void a(com.google.android.gms.d.h<com.google.android.gms.d.a.a> detections)
    {
        SparseArray<com.google.android.gms.d.a.a> sparsearray = detections.a();
        // Frames with no barcodes are dropped, so the activity never sees an empty array.
        if(sparsearray.size() != 0)
            activity.handler.post(new BarcodeResultPoster(this, sparsearray));
    }
}
