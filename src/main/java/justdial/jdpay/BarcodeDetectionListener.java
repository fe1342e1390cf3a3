/*
 * Receives barcode detections from a Google Play Services vision detector and hands any non-empty
 * batch to the scanner activity's handler as a BarcodeResultPoster, so the result is processed on
 * that handler's thread.
 */
package justdial.jdpay;

import android.util.SparseArray;

class BarcodeDetectionListener
    implements com.google.android.gms.vision.Detector.Processor<com.google.android.gms.vision.barcode.Barcode>
{

    final QR_scanner_Activity_gms activity;

    BarcodeDetectionListener(QR_scanner_Activity_gms activity)
    {
        this.activity = activity;
    }

    @Override
    public void receiveDetections(com.google.android.gms.vision.Detector.Detections<com.google.android.gms.vision.barcode.Barcode> detections)
    {
        SparseArray<com.google.android.gms.vision.barcode.Barcode> barcodes = detections.getDetectedItems();
        // Frames with no barcode are dropped here, which is why the poster can read index 0.
        if(barcodes.size() != 0)
            activity.handler.post(new BarcodeResultPoster(this, barcodes));
    }
}
