/*
 * Ties the scanner's camera source to the preview surface's life. When the surface is created, it
 * either starts the camera into cameraView or, without the camera permission, asks for it with
 * request code 1 and leaves the camera off. It stops the camera when the surface is destroyed and
 * ignores size changes.
 */
package justdial.jdpay;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.SurfaceHolder;

import java.io.IOException;

class CameraSurfaceCallback
    implements SurfaceHolder.Callback
{

    final QR_scanner_Activity_gms activity;

    CameraSurfaceCallback(QR_scanner_Activity_gms activity)
    {
        this.activity = activity;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void surfaceCreated(SurfaceHolder holder)
    {
        try
        {
            // Ask for the camera permission first; start the camera only once it is granted.
            if (android.support.v4.content.ContextCompat.checkSelfPermission(activity.appContext, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED)
            {
                if (activity.shouldShowRequestPermissionRationale("android.permission.CAMERA"))
                {
                }
                activity.requestPermissions(new String[] {
                    "android.permission.CAMERA"
                }, 1);
            }
            else
            {
                // cameraReady is set only after start returns; if start throws IOException, the
                // flag keeps its earlier value.
                activity.cameraSource.start(activity.cameraView.getHolder());
                activity.cameraReady = true;
            }
        }
        catch (IOException e)
        {
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        // Called on every surface teardown, whether or not the camera was started.
        activity.cameraSource.stop();
    }
}
