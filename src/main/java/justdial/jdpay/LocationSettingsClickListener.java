/*
 * Handles a location prompt's button on Contactinfo_Activity. It marks that location was requested
 * and opens the system location settings. When the GPS state has changed or a location is still
 * pending, it also starts location updates on the activity. If neither fine nor coarse permission
 * is granted, it asks for permission instead.
 */
package justdial.jdpay;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

class LocationSettingsClickListener implements DialogInterface.OnClickListener {
    final Contactinfo_Activity activity;

    LocationSettingsClickListener(final Contactinfo_Activity activity) {

        this.activity = activity;

    }

    public void onClick(DialogInterface dialog, int which) {
        // Set before startActivity, so the flag is already true when the activity regains focus
        // from settings.
        activity.locationRequested = true;
        activity.startActivity(new Intent(
                Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        // Until the GPS provider state changes or a location arrives, onResume fetches the location
        // on the return from settings
        if (activity.gpsEnabled == activity.locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER)
                && activity.locationPending == false) return;

        if (activity.locationManager != null) {

            // Permission is asked only when both fine and coarse are denied. The answer arrives in
            // the activity's permission callback with request code 2, and no updates start on this
            // path.
            if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION}, 2);

            } else {
                // GPS updates need fine permission, so this is skipped when only coarse is
                // granted. A minimum time and distance of 0 deliver every fix to the activity as
                // the listener.
                if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                    activity.locationManager.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER, 0, 0, activity);
                // Runs whether or not the GPS request above was made.
                activity.requestLocationFromProviders();

            }
        }
    }
}
