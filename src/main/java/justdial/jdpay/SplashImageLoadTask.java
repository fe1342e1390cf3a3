/*
 * Loads the splash image off the main thread and puts it into Home's splash ImageView when done.
 * doInBackground sets JdPayApplication.isMerchantSet, finds the view and downloads the bitmap;
 * onPostExecute, on the main thread, scales and shows it.
 */
package justdial.jdpay;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.net.URL;

class SplashImageLoadTask extends AsyncTask<Void, Void, Void> {
	final Home home;
	Bitmap splashBitmap;
	ImageView splashImage;

	SplashImageLoadTask(Home home) {
		splashBitmap = null;
		this.home = home;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			// The flag is set before the download, so it is true even if the download fails.
			JdPayApplication.isMerchantSet = true;
			splashImage = (ImageView) home.findViewById(R.id.Splash_imageView);
			URL imageUrl = new URL(
					"https://wap.payments.example/jdpay/public/css/jdpay/images/splashscreen_jdpay.png");
			splashBitmap = BitmapFactory.decodeStream(imageUrl.openConnection()
					.getInputStream());
		} catch (Exception e) {
			// On failure splashBitmap stays null, and onPostExecute then sets a null bitmap,
			// leaving the view without an image.
			System.out.print("could not set bitmap");
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// FIT_XY stretches the bitmap to the view's bounds without keeping its aspect ratio.
		splashImage.setScaleType(ImageView.ScaleType.FIT_XY);
		splashImage.setImageBitmap(splashBitmap);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
