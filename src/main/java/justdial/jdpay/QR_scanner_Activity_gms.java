/*
 * Scans QR codes with the Play services vision camera source and forwards a newly seen value to
 * payment_activity. onCreate builds a QR-only BarcodeDetector feeding a CameraSource and gives the
 * SurfaceView a CameraSurfaceCallback. Detections arrive off the UI thread and are posted to it.
 * There a value that differs from scannedValue stops the camera and calls handleScanResult, which
 * stores the raw value in JdPayApplication.scannedQrCode and picks the next screen. onPause and
 * onResume stop and restart the camera through cameraPaused.
 */
package justdial.jdpay;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.SurfaceView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;

public class QR_scanner_Activity_gms extends Activity {

	SurfaceView cameraView;
	CameraSource cameraSource;
	TextView infoTextView;
	String scannedValue = "";
	/**
	 * cameraPaused marks a camera stopped by a scan or by onPause; detections are dropped while
	 * cameraReady is false, and nothing in this class sets it.
	 */
	boolean cameraPaused = false, cameraReady = false;
	Context appContext;
	Handler handler = new Handler();

	/**
	 * Called on the UI thread after the camera is stopped. The two employee QR screens both lead
	 * to Employee_post_tag_qr, and every other current screen leads to Self_Payment_Post_qr_scan.
	 */
	public void handleScanResult() {
		scannedValue.substring(0,
				Math.min(scannedValue.length(), 4));
		JdPayApplication.scannedQrCode =  scannedValue;
		    if(JdPayApplication.currentScreen==AppScreen.Employee_tag_qr ||JdPayApplication.currentScreen==AppScreen.Employee_post_tag_qr )
		    {
		    	JdPayApplication.currentScreen = AppScreen.Employee_post_tag_qr;
		    }
		    else
		    {
				JdPayApplication.currentScreen = AppScreen.Self_Payment_Post_qr_scan;
		    }
			startActivity(new Intent(this, payment_activity.class));
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_qr_scanner_activity_gms);
		getActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#2F4D8D")));
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		cameraView = (SurfaceView) findViewById(R.id.cameraView);
		infoTextView = (TextView) findViewById(R.id.infoTextView);
		appContext = this.getApplicationContext();

		// Restricting the detector to QR_CODE keeps other barcode formats from reaching the
		// processor.
		BarcodeDetector barcodeDetector =new BarcodeDetector.Builder(this).setBarcodeFormats(Barcode.QR_CODE).build();

		cameraSource =new CameraSource.Builder(this, barcodeDetector)
				.setAutoFocusEnabled(true)
				.build();

		cameraView.getHolder().addCallback(new CameraSurfaceCallback(this));

		// The processor receives every frame's detections on the detector's worker thread.
		barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {

			@Override
			public void receiveDetections(Detector.Detections<Barcode> detections) {

				if (!cameraReady)
					return;

				final SparseArray<Barcode> barcodes =detections.getDetectedItems();
				if (barcodes.size() != 0) {

					// Posting to the text view moves the comparison and the camera stop onto the
					// UI thread, where scannedValue and the screen change are handled.
					infoTextView.post(new Runnable() {
						public void run() {
							// Only the first barcode in the frame is used, and a value equal to
							// the stored one is ignored, so later frames of the same code do not
							// start a second screen.
							if (!scannedValue.equals(barcodes.valueAt(0).rawValue)) {
								// Setting cameraPaused before stopping lets onResume restart the
								// camera when the user returns to this activity.
								cameraPaused = true;
								cameraSource.stop();
								scannedValue = barcodes.valueAt(0).rawValue;
								handleScanResult();
							}
						}
					});
				}
			}

			public void release() {

			}
		});
	}

	protected void onResume() {

		super.onResume();

		try {
			if (ContextCompat.checkSelfPermission(this,Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
				// The camera restarts only while the CAMERA permission is held and after a pause;
				// the first start on a new instance is left to the surface callback.
				if (cameraSource == null || cameraPaused) {
					cameraPaused = false;
					cameraSource.start(cameraView.getHolder());

				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onPause() {

		super.onPause();

		// The null check lets onPause run even if onCreate failed before the camera source was
		// built.
		if (cameraSource != null) {
			cameraSource.stop();
			cameraPaused = true;

		}
	}


	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {

		switch (requestCode) {

		// Only request code 1 is handled here, and a grant must be the only result; other codes go
		// to the superclass.
		case 1: {
			if (grantResults.length == 1
			&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// On grant, this activity is started again so its surface can start the camera
				// now that the permission is held.
				startActivity(new Intent(this,QR_scanner_Activity_gms.class));
			} else {
				Toast.makeText(this, "Camera disabled", Toast.LENGTH_SHORT)
				.show();
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("Cannot proceed without accessing camera. Please enable and try again.");
				builder.setTitle("JDPay");
				builder.setPositiveButton("OK",new OpenMerchantSelectClickListener(this));
				builder.setCancelable(false);
				// The dialog cannot be dismissed by back or by tapping outside, so OK is its only
				// exit.
				builder.create().show();
			}
			return;
		}

		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		}

	}

	@Override
	public void onBackPressed() {

		// Back returns to payment_activity from the web search screen and to
		// User_Merchant_Select_Activity from every other screen.
		if(JdPayApplication.currentScreen==AppScreen.Self_Payment_WebSearch)
		startActivity(new Intent(this, payment_activity.class));
		else
		startActivity(new Intent(this, User_Merchant_Select_Activity.class));
	}

}
