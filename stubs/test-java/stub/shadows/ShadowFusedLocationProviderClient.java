// Robolectric shadow standing in for Google Play services' fused location provider
// (com.google.android.gms.location.FusedLocationProviderClient, play-services-location 17), written for
// this app's tests. No Play services app exists under Robolectric, so its client never answers; this one
// relays the device's own LocationManager (shadowed by Robolectric: a test sets the location there):
// the last known GPS location at once, then every location the device reports, to the app's callback.
// Register with @Config(shadows = {ShadowFusedLocationProviderClient.class, ShadowSettingsClient.class}).
package stub.shadows;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;

@Implements(className = "com.google.android.gms.location.FusedLocationProviderClient", isInAndroidSdk = false)
public class ShadowFusedLocationProviderClient {

    @Implementation
    protected Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        final Looper target = looper == null ? Looper.getMainLooper() : looper;
        Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (last != null)
            deliver(callback, target, last);
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                deliver(callback, target, location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        }, target);
        return Tasks.forResult(null);
    }

    @Implementation
    protected Task<Void> removeLocationUpdates(LocationCallback callback) {
        return Tasks.forResult(null);
    }

    private static void deliver(final LocationCallback callback, Looper looper, final Location location) {
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            }
        });
    }
}
