/*
 * Runs on the scanner activity's handler and finishes one scan: it stops the camera, stores the
 * first barcode's raw text as scannedValue, then calls handleScanResult.
 */
package justdial.jdpay;

import android.util.SparseArray;

class BarcodeResultPoster
    implements Runnable
{

    final BarcodeDetectionListener listener;
    final SparseArray barcodes;

    BarcodeResultPoster(BarcodeDetectionListener listener, SparseArray barcodes)
    {
        this.listener = listener;
        this.barcodes = barcodes;
    }

    @Override
    public void run()
    {
        listener.activity.cameraSource.stop();
        // Only the first entry is used; any other barcodes in the same batch are ignored.
        listener.activity.scannedValue = ((com.google.android.gms.vision.barcode.Barcode) barcodes.valueAt(0)).rawValue;
        listener.activity.handleScanResult();
    }
}
